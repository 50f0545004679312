/*
 * Drives the app from its launcher entry through the splash screen to the home screen, then
 * exercises each row of the side-drawer menu and the two settings switches under Robolectric. The
 * main looper is advanced by hand with idle, so delayed posts, drawer animations and click results
 * happen only when a helper idles it. Activities asked for with startActivity are not launched but
 * queued on the application shadow, where nextStarted takes them one at a time. The menu test runs
 * its rows in order, and later rows rely on state left by earlier ones, such as the store package
 * installed between the two Rate us clicks.
 */
package com.syrania.battery.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.syrania.battery.AppTestCase;
import com.syrania.battery.R;
import com.syrania.battery.chargescreen.ChargingScreenActivity;
import com.syrania.battery.manager.NotifyManager;
import com.syrania.battery.manager.ServiceLocator;
import com.syrania.battery.onekeyboost.ShortcutBoostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

public class HomeTest extends AppTestCase {
    /**
     * One application instance shared by all helpers; its shadow holds the queue of started
     * activity intents, and its package manager receives the installed store package.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the paused main looper's clock by millis and runs every task that falls due, so
     * posted delays pass without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts what the launcher starts, lets the splash time run out and opens the screen it asked for. */
    private HomeTabActivity launchHome() throws Exception {
        // The activity class comes from the launcher intent itself, so the test fails if the
        // launcher entry stops being the splash screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(splash instanceof SplashActivity);
        // peek leaves the queue untouched; nothing may be started before the splash delay has
        // passed.
        assertNull(shadowOf(app).peekNextStartedActivity());
        idle(SplashActivity.SPLASH_DELAY_MS);
        // get removes the intent, so later nextStarted calls see only what the menu clicks start.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(HomeTabActivity.class, next).setup().get();
    }

    /** Runs frames until the drawer's slide ends; Robolectric draws none, so computeScroll stands for each frame's draw. */
    private static void settle(HomeTabActivity home) {
        // 60 frames of 16 ms advance about 960 ms, enough for the drawer to open or close fully
        // before isDrawerOpen is checked.
        for (int i = 0; i < 60; i++) {
            idle(16);
            home.drawerLayout.computeScroll();
        }
    }

    /** Opens the drawer with the menu button, clicks row {@code position} and checks the drawer ends closed. */
    private void clickMenu(HomeTabActivity home, int position, String title) {
        home.findViewById(R.id.menu_btn).performClick();
        settle(home);
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.START));
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.menu_rv);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would fail here; the drawer is fully open at this point, so the rows used are laid out.
        TextView row = (TextView) menu.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(title, row.getText().toString());
        row.performClick();
        settle(home);
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));
    }

    /**
     * Takes the one activity intent a click started and fails if a second is queued behind it, so
     * each menu row must start exactly one screen.
     */
    private Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        return intent;
    }

    @Test
    public void splashLeadsHomeWhoseMenuEntriesDoTheirJobs() throws Exception {
        HomeTabActivity home = launchHome();

        clickMenu(home, 0, "Settings");
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Pinning is checked through the shortcut service rather than the started queue; the
        // pinned intent carries the same shortcut_click extra that ShortcutBoostTest launches the
        // boost screen with.
        clickMenu(home, 1, "Create shortcut");
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        Intent shortcut = pinned.get(0).getIntent();
        assertEquals(ShortcutBoostActivity.class.getName(), shortcut.getComponent().getClassName());
        assertTrue(shortcut.hasExtra("shortcut_click"));

        // Clears earlier log lines so only those written by this click can satisfy the check
        // below.
        ShadowLog.clear();
        clickMenu(home, 2, "Check for updates");
        assertFalse(ShadowLog.getLogsForTag("UpdateChecker").isEmpty());

        // Without the store app the web page opens; with it, the store app is targeted.
        clickMenu(home, 3, "Rate us");
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.syrania.battery", web.getDataString());
        assertNull(web.getPackage());
        // Installing a package under the store's name is enough for the package manager shadow to
        // report the store app as present on the next click.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        clickMenu(home, 3, "Rate us");
        Intent market = nextStarted();
        assertEquals("market://details?id=com.syrania.battery", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());

        clickMenu(home, 4, "About");
        Intent about = nextStarted();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Version 1.6", ((TextView) aboutActivity.findViewById(R.id.version_tv)).getText().toString());
    }

    @Test
    public void settingsSwitchesTurnedOffStopWhatTheyGovern() {
        // Its switches are clicked while this activity stays alive; their effect is observed
        // through ChargingScreenActivity.start and NotifyManager, not through the activity.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        NotifyManager notifyManager = (NotifyManager) ServiceLocator.getService("notify_battery_mgr");
        NotificationManager nm = app.getSystemService(NotificationManager.class);

        // Both are on at first.
        ChargingScreenActivity.start(app);
        assertEquals(ChargingScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        notifyManager.notifyPowerConnected();
        assertEquals(1, shadowOf(nm).size());
        // Clears the posted notification so each following size check counts only the next post.
        nm.cancelAll();

        // Turning off the charging screen must not silence the power notification, hence the count
        // of 1 again.
        settings.findViewById(R.id.charge_screen_sw).performClick();
        ChargingScreenActivity.start(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        notifyManager.notifyPowerConnected();
        assertEquals(1, shadowOf(nm).size());
        nm.cancelAll();

        // With both switches off, notifyPowerConnected posts nothing.
        settings.findViewById(R.id.notification_sw).performClick();
        notifyManager.notifyPowerConnected();
        assertEquals(0, shadowOf(nm).size());
    }
}
