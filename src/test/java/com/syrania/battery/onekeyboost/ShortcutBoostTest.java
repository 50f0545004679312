/*
 * Exercises the one-tap boost screen opened from a shortcut: its scan of running apps, its result
 * titles and the layout it settles into. The screen reads battery state from
 * ACTION_BATTERY_CHANGED broadcasts, so each test sends one first, and the plug type decides the
 * title. Unplugged, the remaining time is shown after the scan; plugged, added minutes are shown
 * at once on the first launch and the remaining time on the next. The scan runs on a real thread
 * whose steps post to the main looper, so tests pump that looper while the thread works and
 * destroy each activity at the end to stop it.
 */
package com.syrania.battery.onekeyboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrania.battery.AppTestCase;
import com.syrania.battery.R;
import com.syrania.battery.event.BoostEvent;
import com.syrania.battery.util.BoostHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShortcutBoostTest extends AppTestCase {

    public static class BoostRecorder {
        final List<BoostEvent> events = new ArrayList<>();

        @Subscribe
        public void onBoost(BoostEvent event) {
            events.add(event);
        }
    }

    /**
     * Scale 100 makes level read directly as a percent, and plugged 0 means on battery; idling
     * afterwards lets registered receivers handle the broadcast before the caller goes on.
     */
    private static void battery(int level, int plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shortcut_click extra marks a launch from the pinned shortcut; setup runs create, start
     * and resume, and scanThread is set by the time it returns.
     */
    private static ActivityController<ShortcutBoostActivity> launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortcutBoostActivity.class)
                .putExtra("shortcut_click", true);
        return Robolectric.buildActivity(ShortcutBoostActivity.class, intent).setup();
    }

    /** Runs the main looper beside the real scan thread until the scan ends, at most 10 s. */
    private static void runScan(Thread scan) throws InterruptedException {
        // Each pass gives the thread up to 20 ms and then runs 20 ms of main-looper work, since
        // the scan's posted steps run only when the looper is idled here; a final second lets the
        // posted result steps finish.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (scan.isAlive() && System.nanoTime() < deadline) {
            scan.join(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertFalse("scan still running", scan.isAlive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The ApplicationInfo flags decide whether the scan treats the package as a system app;
     * FLAG_SYSTEM marks one.
     */
    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void scanFreesRunningAppsAndShowsRemainingTimeWhenNotCharging() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.chat", 0);
        install("com.example.game", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Five processes: this app, two of chat, a system app and game. The scan must drop this
        // app and the system app and merge chat's two processes, leaving chat and game in this
        // order.
        shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()}),
                new ActivityManager.RunningAppProcessInfo("chat", 2, new String[]{"com.example.chat"}),
                new ActivityManager.RunningAppProcessInfo("chat:push", 3, new String[]{"com.example.chat"}),
                new ActivityManager.RunningAppProcessInfo("system", 4, new String[]{"com.example.system"}),
                new ActivityManager.RunningAppProcessInfo("game", 5, new String[]{"com.example.game"})));
        // Level 50 unplugged gives 10 h 0 min remaining at 12 minutes a percent, which the final
        // title check expects.
        battery(50, 0);

        ActivityController<ShortcutBoostActivity> controller = launch();
        ShortcutBoostActivity activity = controller.get();
        // Held in a local so runScan can join it whatever the activity later does with its field.
        Thread scan = activity.scanThread;
        long deadline = System.nanoTime() + 5_000_000_000L;
        // Waits in real time for the scan thread to publish its list, idling the looper so posted
        // UI work keeps pace.
        while (activity.packageInfos == null && System.nanoTime() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the other, non-system apps, each once, are listed, shown and closed.
        assertEquals(2, activity.packageInfos.size());
        assertEquals("com.example.chat", activity.packageInfos.get(0).getPackageName());
        assertEquals("com.example.game", activity.packageInfos.get(1).getPackageName());
        // One view per listed app is added to freeAppContainer.
        assertEquals(2, activity.freeAppContainer.getChildCount());
        deadline = System.nanoTime() + 5_000_000_000L;
        // ShadowActivityManager records the last package passed to killBackgroundProcesses;
        // reaching game, the last entry, shows the closing has come to the end of the list.
        while (!"com.example.game".equals(shadowOf(am).getBackgroundPackage()) && System.nanoTime() < deadline) {
            Thread.sleep(10);
        }
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());

        runScan(scan);
        assertEquals("Remaining battery time: 10 h 0 min",
                ((TextView) activity.findViewById(R.id.result_title_tv)).getText().toString());
        // The result screen: apps slid away, scan gone, check mark, title and result area shown.
        assertEquals(0, activity.freeAppContainer.getChildCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scan_ll).getVisibility());
        assertEquals(View.VISIBLE, activity.correctViewLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.timeLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.resultLayout.getVisibility());
        // Destroying stops the scan thread so it cannot run on into the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void chargingBoostAddsMinutesOncePerWindow() {
        // Plugged in at 50%, the first launch grants a boost instead of showing a remaining time.
        battery(50, BatteryManager.BATTERY_PLUGGED_AC);
        BoostRecorder recorder = new BoostRecorder();
        EventBus.getDefault().register(recorder);
        try {
            ActivityController<ShortcutBoostActivity> first = launch();
            String title = ((TextView) first.get().findViewById(R.id.result_title_tv)).getText().toString();
            Matcher matcher = Pattern.compile("Battery life extended by (\\d+) minutes").matcher(title);
            assertTrue(title, matcher.matches());
            // The granted minutes vary between launches, so the test parses them, then checks the
            // range 30 to 59 and that BoostHelper stored the same number.
            int minutes = Integer.parseInt(matcher.group(1));
            assertTrue(minutes >= 30 && minutes <= 59);
            assertEquals(minutes, BoostHelper.getAddedTime());
            assertEquals(1, recorder.events.size());
            // One BoostEvent with progress 100 is posted per granted boost.
            assertEquals(100, recorder.events.get(0).getProgress());
            first.pause().stop().destroy();

            // At once again: no boost, the remaining time (with the added minutes) instead.
            ActivityController<ShortcutBoostActivity> second = launch();
            title = ((TextView) second.get().findViewById(R.id.result_title_tv)).getText().toString();
            // The stored minutes are added to the 10 h that 50% gives, so 42 granted minutes read
            // as 10 h 42 min; the 30 to 59 range never carries into the hour, and no second event
            // is posted.
            assertEquals("Remaining battery time: 10 h " + minutes + " min", title);
            assertEquals(minutes, BoostHelper.getAddedTime());
            assertEquals(1, recorder.events.size());
            second.pause().stop().destroy();
        } finally {
            EventBus.getDefault().unregister(recorder);
        }
    }

    @Test
    public void closeAndOuterLayoutFinishAndDestroyStopsScan() throws Exception {
        // Two separate launches: the close image finishes one, and a click on the outer temp_rl
        // layout finishes the other.
        ActivityController<ShortcutBoostActivity> controller = launch();
        controller.get().findViewById(R.id.close_img).performClick();
        assertTrue(controller.get().isFinishing());
        ActivityController<ShortcutBoostActivity> other = launch();
        other.get().findViewById(R.id.temp_rl).performClick();
        assertTrue(other.get().isFinishing());
        other.pause().stop().destroy();

        // Taken before destroy, since destroy clears the field, as the null check below shows.
        Thread scan = controller.get().scanThread;
        final List<Throwable> uncaught = new ArrayList<>();
        // Installed before destroy so an exception thrown as the thread stops is recorded rather
        // than lost; the list must stay empty.
        scan.setUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
        controller.pause().stop().destroy();
        scan.join(2000);
        assertFalse(scan.isAlive());
        assertNull(controller.get().scanThread);
        assertTrue(uncaught.toString(), uncaught.isEmpty());
        // A scan step that comes after destroy, between two sleeps, still finds its thread.
        controller.get().checkedSleep(0);
    }

    /**
     * Returns the text under each TextAppearanceSpan in the result title, in the order getSpans
     * gives them; these spans mark the highlighted numbers.
     */
    private static List<String> highlighted(ShortcutBoostActivity activity) {
        Spanned title = (Spanned) ((TextView) activity.findViewById(R.id.result_title_tv)).getText();
        List<String> numbers = new ArrayList<>();
        for (TextAppearanceSpan span : title.getSpans(0, title.length(), TextAppearanceSpan.class)) {
            numbers.add(title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
        }
        return numbers;
    }

    /**
     * Runs with the fa resource qualifier, so the titles must carry their numbers in that locale's
     * digits.
     */
    @Test
    @Config(qualifiers = "fa")
    public void titlesHighlightNumbersInLocaleDigits() {
        battery(50, BatteryManager.BATTERY_PLUGGED_AC);
        ActivityController<ShortcutBoostActivity> boost = launch();
        // Formats the stored minutes with the fa locale, giving the digits the title must contain.
        String minutes = String.format(new Locale("fa"), "%d", BoostHelper.getAddedTime());
        // The boost title highlights only the minutes.
        assertEquals(Collections.singletonList(minutes), highlighted(boost.get()));
        boost.pause().stop().destroy();

        ActivityController<ShortcutBoostActivity> remaining = launch();
        // The remaining-time title highlights two numbers: a fixed one first, then the same
        // minutes.
        assertEquals(Arrays.asList("\u06f1\u06f0", minutes), highlighted(remaining.get()));
        remaining.pause().stop().destroy();
    }

    @Test
    public void shrinkLandsOnCheckMarkWithAdBelow() {
        ActivityController<ShortcutBoostActivity> controller = launch();
        ShortcutBoostActivity activity = controller.get();
        // An ad of 300 px in the result area makes the card taller than wide.
        activity.resultLayout.addView(new View(activity), new FrameLayout.LayoutParams(-1, 300));
        // Marks an ad as loaded but not yet shown; the idle then lets the screen shrink with the
        // ad in place.
        activity.adLoaded = true;
        activity.adShown = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View scan = activity.findViewById(R.id.scan_ll);
        View check = activity.correctViewLayout;
        // With the card taller than wide, the offsets must move the scan view's center onto the
        // check mark's center.
        assertTrue(activity.allLayout.getHeight() > activity.allLayout.getWidth());
        // Each offset is the difference of the two centers, a center being left plus half the
        // width. For example, a check mark at left 100 with width 60 and a scan view at left 40
        // with width 200 give 130 minus 140, an offset of -10; the 1 px tolerance covers rounding.
        assertEquals(check.getLeft() + check.getWidth() / 2f - (scan.getLeft() + scan.getWidth() / 2f), activity.getOffsetX(), 1f);
        assertEquals(check.getTop() + check.getHeight() / 2f - (scan.getTop() + scan.getHeight() / 2f), activity.getOffsetY(), 1f);
        controller.pause().stop().destroy();
    }
}
