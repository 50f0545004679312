/*
 * Robolectric tests of three ad slots: the charge screen's ChargeAd, the home HomeBannerAd and the
 * boost card. Each slot is filled by ads placed through cacheNativeAd, or, with nothing cached,
 * falls back after SunmobiLib.load answers every request with onAdError. Each test builds the real
 * activity and reads the slot's text and image views. It then checks which container is visible
 * and which views were handed over for registration. Images arrive on Universal Image Loader
 * threads, so every image check goes through waitFor. The first test also holds the loader paused
 * across an activity's destruction, so a late image meets a released slot.
 */
package com.syrania.battery.view.ad;

import static com.syrania.battery.ad.AdManagerTest.cacheNativeAd;
import static com.syrania.battery.ad.AdManagerTest.isCached;
import static com.syrania.battery.ad.AdManagerTest.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.AppTestCase;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.ad.AdConfig.AdType;
import com.syrania.battery.ad.AdManager;
import com.syrania.battery.chargescreen.ChargingScreenActivity;
import com.syrania.battery.home.HomeTabActivity;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AdSlotsTest extends AppTestCase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** UIL loads on its own threads and answers on the main looper. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls at most 250 times with 20 ms sleeps, so a load gets about 5 s. Idling the main
        // looper each round runs the callbacks the loader posted there; without it done would
        // never turn true.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last poll.
        assertTrue(done.call());
        // Advances the main looper's clock by one second, so tasks posted with a delay after the
        // load also run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Callers wait for a drawable first: a null drawable throws here, as does any drawable that is
     * not a BitmapDrawable.
     */
    private static int imageWidth(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void nativeAdFillsChargeScreenButNotOnceReleased() throws Exception {
        // The returned list is compared later with the slot's container, which checks that exactly
        // that one view was registered.
        List<Object> registered = cacheNativeAd(AdType.CHARGE_BANNER, writePng(tmp.newFile("a.png")));
        // setup() takes the activity through create, start and resume, and the texts are read
        // right after it without any wait.
        ActivityController<ChargingScreenActivity> screen = Robolectric.buildActivity(ChargingScreenActivity.class).setup();
        ChargeAd ad = (ChargeAd) screen.get().findViewById(R.id.charge_ad);
        assertEquals("Name abs3", ad.mAdTitle.getText().toString());
        assertEquals("About abs3", ad.mAdDes.getText().toString());
        assertEquals("Have a look", ad.mAdAction.getText().toString());
        // The texts are already set, but the image comes through the loader, hence the wait before
        // measuring it.
        waitFor(() -> ad.mAdImage.getDrawable() != null);
        assertEquals(60, imageWidth(ad.mAdImage));
        assertEquals(View.VISIBLE, ad.mAdContainer.getVisibility());
        assertEquals(View.INVISIBLE, ad.mDefaultFt.getVisibility());
        assertEquals(Collections.singletonList(ad.mAdContainer), registered);
        screen.pause().stop().destroy();

        // the next image load waits until the screen is gone
        String late = writePng(tmp.newFile("b.png"));
        cacheNativeAd(AdType.CHARGE_BANNER, late);
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().pause();
        screen = Robolectric.buildActivity(ChargingScreenActivity.class).setup();
        ChargeAd released = (ChargeAd) screen.get().findViewById(R.id.charge_ad);
        screen.pause().stop().destroy();
        // Only now may the held load finish, with the slot already released by destroy.
        ImageLoader.getInstance().resume();
        // Waits until isCached reports the late image, then the sleep and idle give any pending
        // display callback time to reach the main looper before the released view is checked.
        waitFor(() -> isCached(late));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Both asserts hold only if the released slot ignored the late image: no drawable, and a
        // container still invisible.
        assertNull(released.mAdImage.getDrawable());
        assertEquals(View.INVISIBLE, released.mAdContainer.getVisibility());
    }

    @Test
    public void nativeAdsFillHomeBannerAndBoostCard() throws Exception {
        // One PNG serves both placements, so both image views are checked against the same width.
        String image = writePng(tmp.newFile("c.png"));
        AdManager.getInstance().init();
        List<Object> bannerViews = cacheNativeAd(AdType.HOME_BANNER, image);
        List<Object> cardViews = cacheNativeAd(AdType.SAVER_BANNER, image);
        Activity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        HomeBannerAd banner = (HomeBannerAd) home.findViewById(R.id.home_banner_ad);
        assertEquals("About abs1", banner.mAdTitle.getText().toString());
        // The card's title view may not exist right after setup, so the wait also covers its
        // appearance, not just the banner image.
        waitFor(() -> banner.mAdImage.getDrawable() != null && home.findViewById(R.id.op_ad_title_tv) != null);
        assertEquals(60, imageWidth(banner.mAdImage));
        assertEquals(View.VISIBLE, banner.mAdContainer.getVisibility());

        TextView title = (TextView) home.findViewById(R.id.op_ad_title_tv);
        assertEquals("Name abs2", title.getText().toString());
        assertEquals(60, imageWidth((ImageView) home.findViewById(R.id.op_ad_banner_iv)));
        assertEquals(Collections.singletonList(banner.mAdContainer), bannerViews);
        // The card registered the title's parent layout, not the title itself, as its single ad
        // view.
        assertEquals(Collections.singletonList(title.getParent()), cardViews);
    }

    @Test
    public void noFillFallsBackToExpressViewsBesideDefaultAds() throws Exception {
        // No native ad is cached here, so every slot takes the no-fill path. apply() updates the
        // in-memory preferences at once, so the activities built next already see the promotion
        // switch and the abs2 and abs3 entries.
        PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance()).edit()
                .putString("promotion", "on")
                .putString("business_data", "{\"abs2\":{\"title\":\"Saver promo\",\"url\":\"http://promo.example/saver\"},"
                        + "\"abs3\":{\"title\":\"Charge promo\"}}")
                .apply();
        ChargeAd ad = (ChargeAd) Robolectric.buildActivity(ChargingScreenActivity.class).setup().get().findViewById(R.id.charge_ad);
        // The charge slot's default view takes its title from the abs3 entry, which has no url.
        assertEquals("Charge promo", ((TextView) ad.findViewById(R.id.def_title)).getText().toString());
        // The express view is added as the slot's last child, after the default content.
        assertTrue(ad.getChildAt(ad.getChildCount() - 1) instanceof NativeExpressAdView);
        assertEquals(View.INVISIBLE, ad.mDefaultFt.getVisibility());

        Activity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        HomeBannerAd banner = (HomeBannerAd) home.findViewById(R.id.home_banner_ad);
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof NativeExpressAdView);
        ViewGroup boostAds = (ViewGroup) home.findViewById(R.id.ob_ad_container);
        // The boost card puts its express view first in ob_ad_container.
        assertTrue(boostAds.getChildAt(0) instanceof NativeExpressAdView);
        // The card's view made again (detached, then attached) takes the same express view.
        Fragment card = home.getFragmentManager().findFragmentById(R.id.saver_ad_container);
        // commitNow runs each transaction at once, so the old view is gone and the new one built
        // before the lookup below.
        home.getFragmentManager().beginTransaction().detach(card).commitNow();
        home.getFragmentManager().beginTransaction().attach(card).commitNow();
        // Looked up again because attach built a new view tree.
        boostAds = (ViewGroup) home.findViewById(R.id.ob_ad_container);
        assertTrue(boostAds.getChildAt(0) instanceof NativeExpressAdView);
        View boostDefault = home.findViewById(R.id.def_root_fl);
        // Clicking the card's default view starts an ACTION_VIEW intent for the abs2 url;
        // getNextStartedActivity reads it from the application's shadow.
        boostDefault.performClick();
        Intent opened = shadowOf(BatteryApp.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://promo.example/saver", opened.getDataString());
    }
}
