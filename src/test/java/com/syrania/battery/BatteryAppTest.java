/*
 * Checks that creating the app, which Robolectric does before each test, registers a battery and
 * power receiver, starts DaemonService and initialises the ImageLoader. All three are read from
 * the Robolectric shadow of the application, and the test does no setup itself.
 */
package com.syrania.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrania.battery.service.DaemonService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start as the manifest runs it; the splash leading home is HomeTest's. */
public class BatteryAppTest extends AppTestCase {

    @Test
    public void onCreateStartsMonitorDaemonAndImageLoader() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, BatteryApp.getInstance());
        // Both actions must be in one receiver's filter; two receivers with one action each would
        // not pass.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED)
                        && wrapper.intentFilter.hasAction(Intent.ACTION_POWER_CONNECTED)));
        // getNextStartedService returns the earliest recorded start, so DaemonService must be the
        // first service the app starts.
        assertEquals(DaemonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
