/*
 * Drives AdConfig's three fetches against a local MockWebServer that is set as the JVM HTTP proxy,
 * so the app's plain-http requests reach it whatever host they name. The dispatcher chooses a body
 * by path. Each test first waits for the startup fetch by polling AdConfig's fetching flags, may
 * change the answer, then clears the last-fetch times and calls refreshConfig to fetch again. The
 * answer fields are volatile because server threads read them while the test thread sets them, and
 * restoreAnswers puts them back after each test.
 */
package com.syrania.battery.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syrania.battery.AppTestCase;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.ad.defaults.AdContent;
import com.syrania.battery.ad.defaults.DefaultAdManager;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The ad server is a MockWebServer reached as the HTTP proxy, as the app reaches its stand-in. */
public class AdConfigTest extends AppTestCase {
    /**
     * Read as HOME_BANNER on (abs1) and SAVER_BANNER off (abs2); of the sps shares, the first, 70,
     * is stored in prefs under its own key and the second, 30, is taken by AdManager.
     */
    private static final String ADCTL = "{\"abs1\":\"on\",\"abs2\":\"off\",\"promotion\":\"on\",\"sps\":[{\"batmobi\":70},{\"admob\":30}]}";
    private static final String PROMOTE = "{\"key\":\"p1\",\"abs1\":{\"title\":\"T1\",\"desc\":\"D1\",\"icon\":\"http://img.example/1.png\",\"url\":\"http://go.example/1\"}}";
    private static final String NOTIFICATION = "{\"key\":\"n1\",\"url\":\"http://go.example/n\",\"msg\":{\"title\":\"Hello\",\"body\":\"World\"}}";

    private static MockWebServer server;
    /**
     * Tests replace this so the next fetch gets a different ad-control answer.
     */
    private static volatile String adctl = ADCTL;
    /** While set, the server drops each connection without an answer. */
    private static volatile boolean down;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (down) {
                    // The server reads the request and then closes the socket, so the client sees
                    // an I/O failure rather than an HTTP error code.
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
                String line = request.getRequestLine();
                // Matched on the request line, so query strings don't matter; every other path
                // gets NOTIFICATION.
                return new MockResponse().setBody(line.contains("/common/adctl/v1?") ? adctl
                        : line.contains("/common/promote/v1?") ? PROMOTE : NOTIFICATION);
            }
        });
        server.start();
        // Set in @BeforeClass, before Robolectric creates the app for the first test, so even the
        // startup fetch goes through the server.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Cleared so that later test classes in the same JVM connect directly again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    @After
    public void restoreAnswers() {
        adctl = ADCTL;
        down = false;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance());
    }

    private static void awaitFetches() throws InterruptedException {
        AdConfig config = AdConfig.getInstance();
        long deadline = System.currentTimeMillis() + 10000;
        // Loops while any fetch is still in flight, checking every 20 ms and failing after 10
        // seconds.
        while (config.fetchingConfig || config.fetchingPromotion || config.fetchingNotification) {
            assertTrue("fetch timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Waits for the fetch the app started, then fetches again as if 4 hours had passed. */
    private static void refetch() throws InterruptedException {
        awaitFetches();
        // Removing the three last-time keys makes every fetch due again; commit completes before
        // refreshConfig runs.
        prefs().edit().remove("last_fetch_time").remove("last_business_time").remove("last_noti_time").commit();
        AdConfig.getInstance().refreshConfig();
        awaitFetches();
    }

    private static int admobRate() throws Exception {
        // Read by reflection with access forced, because the test has no getter for this rate.
        Field field = AdManager.class.getDeclaredField("admobRate");
        field.setAccessible(true);
        return field.getInt(AdManager.getInstance());
    }

    @Test
    public void startupFetchStoresAdConfigAndAdManagerTakesAdmobRate() throws Exception {
        // The startup fetch is served the default ADCTL answer.
        awaitFetches();
        assertTrue(AdConfig.isAdEnabled(AdConfig.AdType.HOME_BANNER));
        assertFalse(AdConfig.isAdEnabled(AdConfig.AdType.SAVER_BANNER));
        assertTrue(AdConfig.isPromotionEnabled());
        assertEquals(70, prefs().getInt("batmobi", -1));
        assertEquals(30, admobRate());

        // abs1 off, promotion off and a single share of 80: the stored settings and AdManager's
        // rate must follow this new answer.
        adctl = "{\"abs1\":\"off\",\"promotion\":\"off\",\"sps\":[{\"admob\":80}]}";
        refetch();
        assertFalse(AdConfig.isAdEnabled(AdConfig.AdType.HOME_BANNER));
        assertFalse(AdConfig.isPromotionEnabled());
        assertEquals(80, admobRate());
    }

    @Test
    public void promotionGivesDefaultAdOnlyForItsTypeAndWhilePromotionIsOn() throws Exception {
        awaitFetches();
        // The promotion's key is stored under business_key once it is fetched.
        assertEquals("p1", prefs().getString("business_key", null));
        AdContent content = DefaultAdManager.getInstance().getDefaultAd(AdConfig.AdType.HOME_BANNER);
        assertEquals("T1", content.getTitle());
        assertEquals("D1", content.getDescription());
        assertEquals("http://img.example/1.png", content.getIconUrl());
        // The promotion only has an abs1 entry, so SAVER_BANNER gets no default ad.
        assertNull(DefaultAdManager.getInstance().getDefaultAd(AdConfig.AdType.SAVER_BANNER));
        // A click opens the promotion's url, seen as the next activity the app started, with that
        // url as its data.
        content.clickHandler.onClick();
        assertEquals("http://go.example/1",
                shadowOf(BatteryApp.getInstance()).getNextStartedActivity().getDataString());

        // Turning only promotion off is enough to stop the default ad after the next fetch.
        adctl = "{\"promotion\":\"off\"}";
        refetch();
        assertNull(DefaultAdManager.getInstance().getDefaultAd(AdConfig.AdType.HOME_BANNER));
    }

    @Test
    public void notificationIsPostedOnceForANewKey() throws Exception {
        // The notification from the startup fetch is posted asynchronously, so the test polls the
        // shadow manager for up to 10 seconds.
        NotificationManager manager = (NotificationManager) BatteryApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        long deadline = System.currentTimeMillis() + 10000;
        List<Notification> posted;
        while ((posted = shadowOf(manager).getAllNotifications()).isEmpty()) {
            assertTrue("no notification", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        assertEquals(1, posted.size());
        assertEquals("Hello", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("n1", prefs().getString("noti_key", null));

        // Cancelled and fetched again with the same key n1; because the key was already seen,
        // nothing new may be posted.
        manager.cancelAll();
        refetch();
        // A fixed pause, because no flag marks the post itself; 300 ms gives a late post time to
        // appear.
        Thread.sleep(300);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void serverDownClearsFetchingAndWaitsFourHours() throws Exception {
        // With the server down, refetch must still finish: each fetch has to clear its flag and
        // record its time.
        down = true;
        long before = System.currentTimeMillis();
        refetch();
        for (String key : new String[]{"last_fetch_time", "last_business_time", "last_noti_time"}) {
            // Each last time is written even when the fetch fails, so a failure is not retried
            // before the period passes.
            assertTrue(key, prefs().getLong(key, 0) >= before);
        }

        AdConfig config = AdConfig.getInstance();
        // The times were just written, so nothing is due and no fetch starts; the flags are
        // checked straight away.
        config.refreshConfig();
        assertFalse(config.fetchingConfig || config.fetchingPromotion || config.fetchingNotification);
    }
}
