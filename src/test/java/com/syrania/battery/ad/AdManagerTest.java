/*
 * Tests how AdManager chooses between the native SDK path and the inner ad according to its rate.
 * Results records what a slot would receive. cacheNativeAd reaches the provider map by reflection,
 * injects one native ad as a preload would, and waits until UIL's memory cache holds its image so
 * the next loadAd can serve it.
 */
package com.syrania.battery.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.syrania.battery.AppTestCase;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.ad.AdConfig.AdType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sun.Ad;
import com.sun.SunNativeAd;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AdManagerTest extends AppTestCase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Keeps the results a slot would get. */
    static final class Results extends ArrayList<NativeAdData> implements AdListener2 {
        @Override
        public void onAdResult(boolean success, NativeAdData data) {
            // Each result appends one entry, null for a failure, so results.get(n) is the outcome
            // of the n-th load.
            add(success ? data : null);
        }

        @Override
        public void onAdClicked() {
        }
    }

    /** Writes a 60x30 PNG and returns its file: URI. */
    public static String writePng(File file) throws Exception {
        // A real PNG written by ImageIO that UIL can decode; the file: URI makes the loader read
        // it from disk instead of the network.
        ImageIO.write(new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return "file://" + file.getAbsolutePath();
    }

    /**
     * Hands type's BatMobiNativeAd (made by a load if missing) one native ad while no slot waits,
     * as a preload gets it, and waits for its image in UIL's memory cache; the next native load
     * reuses it. Returns the views showAd will register for it.
     */
    public static List<Object> cacheNativeAd(AdType type, String imageUri) throws Exception {
        Field field = AdManager.class.getDeclaredField("providers");
        field.setAccessible(true);
        Map<?, ?> providers = (Map<?, ?>) field.get(AdManager.getInstance());
        // When the map has no provider for the type, a first load creates one, and its result goes
        // to a throwaway Results.
        if (providers.get(type) == null) {
            AdManager.getInstance().loadAd(type, new Results(), null);
        }
        // The name carries the type, so a served ad can be matched to its slot: CHARGE_BANNER
        // gives Name abs3.
        Ad ad = new Ad("Name " + type, "About " + type, null,
                Collections.singletonMap("1200x627", Collections.singletonList(imageUri)));
        List<Object> registered = new ArrayList<>();
        ((BatMobiNativeAd) providers.get(type)).onAdLoadFinish(new SunNativeAd(Collections.singletonList(ad)) {
            @Override
            public void registerView(Object view, Ad ad) {
                // Collects every view the provider registers for the ad; this list is what
                // cacheNativeAd returns.
                registered.add(view);
            }
        });
        // Advances the main looper one second so work posted by onAdLoadFinish runs and the image
        // load starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Up to 250 polls of 20 ms, about 5 seconds, for the loader threads to cache the bitmap.
        for (int i = 0; i < 250 && !isCached(imageUri); i++) {
            Thread.sleep(20);
        }
        assertTrue(isCached(imageUri));
        // the preload's display step, posted right after caching, would cancel a slot's later load
        Thread.sleep(100);
        // Runs the display step now, while no slot is waiting, so it cannot cancel a later load.
        shadowOf(Looper.getMainLooper()).idle();
        return registered;
    }

    public static boolean isCached(String imageUri) {
        // UIL keys its memory cache by URI plus size, so this finds the image at any cached size.
        return !MemoryCacheUtils.findCachedBitmapsForImageUri(imageUri, ImageLoader.getInstance().getMemoryCache()).isEmpty();
    }

    @Test
    public void loadAdTakesNativePathAtRate0AndInnerAt100() throws Exception {
        Results results = new Results();
        AdManager manager = AdManager.getInstance();
        // No "admob" pref: rate 0, so the native SDK is asked; it has no fill, so the inner ad comes.
        manager.loadAd(AdType.CHARGE_BANNER, results, null);
        // One result so far, of type 1, the inner ad that the no-fill path gives.
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getType());

        cacheNativeAd(AdType.CHARGE_BANNER, writePng(tmp.newFile("a.png")));
        // The same slot type again, now with a native ad cached: type 0, carrying the injected
        // name.
        manager.loadAd(AdType.CHARGE_BANNER, results, null);
        assertEquals(0, results.get(1).getType());
        assertEquals("Name abs3", results.get(1).getName());

        // The rate pref is stored as 100 and reloaded into AdManager, so the third load skips the
        // native path and gets the inner ad, type 1.
        PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance()).edit().putInt("admob", 100).apply();
        manager.loadAdmobRate();
        manager.loadAd(AdType.CHARGE_BANNER, results, null);
        assertEquals(1, results.get(2).getType());
    }
}
