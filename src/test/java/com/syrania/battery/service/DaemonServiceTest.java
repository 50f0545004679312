/*
 * Checks how the background service reacts to system broadcasts: power and battery changes, clock
 * ticks, screen off and unlock, plus its hourly memory check. Each test starts the service, then
 * sends broadcasts and idles the main looper, so the receivers have run before the asserts read
 * notifications from the NotificationManager shadow and started activities from the application
 * shadow. Memory use is faked through the ActivityManager shadow and starts at 50%, so the memory
 * notification is not due unless a test raises it.
 */
package com.syrania.battery.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.syrania.battery.AppTestCase;
import com.syrania.battery.R;
import com.syrania.battery.chargescreen.ChargingScreenActivity;
import com.syrania.battery.entity.BatteryParams;
import com.syrania.battery.entity.RemainTimeEntity;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.NotifyManager;
import com.syrania.battery.manager.ServiceLocator;
import com.syrania.battery.onekeyboost.ShortcutBoostActivity;
import com.syrania.battery.util.BoostHelper;
import com.syrania.battery.view.ad.ChargeAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DaemonServiceTest extends AppTestCase {
    /**
     * Set fresh in setUp for each test.
     */
    private Application app;
    private NotificationManager nm;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        setMemoryUsed(50);
    }

    @Test
    public void powerEventsOpenChargingScreenAndSetRunning() {
        startService();
        // The battery broadcast comes first, so the level, 80%, is known before power connects and
        // the charging screen opens.
        send(battery(80, BatteryManager.BATTERY_PLUGGED_AC));
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        Intent screen = nextStarted(ChargingScreenActivity.class);
        assertNotNull(notification(NotifyManager.ID_POWER_CONNECTED));
        assertTrue(DaemonService.isRunning());
        assertTrue(BatteryMonitorManager.isCharging());

        // The charging screen shows the level and keeps it current.
        ChargingScreenActivity activity = Robolectric.buildActivity(ChargingScreenActivity.class, screen).setup().get();
        TextView level = (TextView) activity.findViewById(R.id.charge_level_tv);
        assertEquals("80%", level.getText().toString());
        assertTrue(activity.findViewById(R.id.charge_ad) instanceof ChargeAd);
        // A later battery broadcast reaches the open charging screen and updates its text.
        send(battery(81, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("81%", level.getText().toString());

        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertFalse(DaemonService.isRunning());
        assertFalse(BatteryMonitorManager.isCharging());
    }

    @Test
    public void batteryNotificationFollowsLevelAndBoostedMinutes() {
        startService();
        // 50% unplugged at 12 minutes a percent gives 600 min, shown as 10 h 0 min.
        send(battery(50, 0));
        Notification n = notification(NotifyManager.ID_BATTERY);
        assertEquals("Battery 50%", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("About 10 h 0 min remaining", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The battery notification is ongoing, so the user cannot swipe it away.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // 12 minutes a percent plus the boosted minutes; the clock tick refreshes the notification.
        BoostHelper.addTime(45);
        send(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals("About 10 h 45 min remaining",
                notification(NotifyManager.ID_BATTERY).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // At 80% the base is 960 min, or 16 h, and the 45 boosted minutes stay added, giving the
        // 16 h 45 min checked through getRemainTime.
        send(battery(80, 0));
        assertEquals("Battery 80%",
                notification(NotifyManager.ID_BATTERY).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        RemainTimeEntity remain = ((BatteryMonitorManager) ServiceLocator.getService("battery_monitor_mgr"))
                .getRemainTime(new BatteryParams());
        assertEquals(16, remain.getHours());
        assertEquals(45, remain.getMinutes());
    }

    @Test
    public void hourlyTaskPostsMemoryNotificationWhenDue() throws Exception {
        setMemoryUsed(90);
        startService();
        // The task runs at once on the scheduler thread.
        long deadline = System.currentTimeMillis() + 5000;
        // Polls real time because the task runs on its own thread; notification returns null until
        // it posts.
        while (notification(NotifyManager.ID_MEMORY) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        Notification n = notification(NotifyManager.ID_MEMORY);
        assertNotNull(n);
        // The tap intent opens the boost screen with a notify_click extra, the counterpart of the
        // shortcut's shortcut_click.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ShortcutBoostActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.hasExtra("notify_click"));

        // Due again only a day after the last one, and only while memory use is at 80% or more.
        NotifyManager notifyManager = (NotifyManager) ServiceLocator.getService("notify_battery_mgr");
        assertFalse(notifyManager.shouldNotifyMemory());
        // Moving the stored time back exactly 24 h makes the next check due again.
        prefs.edit().putLong("memory_notify_time", System.currentTimeMillis() - 24 * 3600 * 1000L).commit();
        assertTrue(notifyManager.shouldNotifyMemory());
        // 79% is just under the 80% threshold.
        setMemoryUsed(79);
        assertFalse(notifyManager.shouldNotifyMemory());
    }

    @Test
    public void screenOffShowsKeepAliveActivityAndUnlockFinishesIt() {
        startService();
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        Intent keepAlive = nextStarted(KeepAliveActivity.class);
        KeepAliveActivity activity = Robolectric.buildActivity(KeepAliveActivity.class, keepAlive).setup().get();
        // The keep-alive window is 1 px wide.
        assertEquals(1, activity.getWindow().getAttributes().width);
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(activity.isFinishing());
        // Unlocking without power starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // While power is connected, unlocking opens the charging screen again.
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Connecting power opens the charging screen; its intent is taken off the queue so the
        // next check sees the one started by the unlock.
        nextStarted(ChargingScreenActivity.class);
        send(new Intent(Intent.ACTION_USER_PRESENT));
        nextStarted(ChargingScreenActivity.class);
    }

    private void startService() {
        // Runs create, then startCommand with flags 0 and startId 1, so broadcasts sent afterwards
        // reach the service.
        Robolectric.buildService(DaemonService.class).create().startCommand(0, 1);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Delivers the broadcast to registered receivers and runs anything they post before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scale 100 makes the level a percent; plugged 0 means on battery.
     */
    private static Intent battery(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    /**
     * Removes the next started intent and checks its class; it fails when none is queued but does
     * not check that none follow.
     */
    private Intent nextStarted(Class<?> activity) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Null when nothing with this id is currently posted.
     */
    private Notification notification(int id) {
        return shadowOf(nm).getNotification(id);
    }

    /**
     * With totalMem 100, availMem is 100 minus percent, so used memory is exactly percent; for
     * example, 90 leaves 10 available, which is 90% used.
     */
    private void setMemoryUsed(int percent) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 100;
        info.availMem = 100 - percent;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }
}
