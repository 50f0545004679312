/*
 * A base class for Robolectric tests. After each test, resetSingletons walks the static fields of
 * the listed classes by reflection and returns them to an unset state, then destroys the
 * ImageLoader. Subclasses get the reset through the inherited @After method, which JUnit runs
 * after their own @After methods.
 */
package com.syrania.battery;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Robolectric makes a new Application for every test but keeps the app's classes loaded, so the
 * singletons of one test would reach the next; they are cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Loaded with Class.forName, so a renamed or removed class makes every test fail with
     * ClassNotFoundException; the list must follow the classes.
     */
    private static final String[] SINGLETONS = {
            "com.syrania.battery.BatteryApp",
            "com.syrania.battery.AppThreads",
            "com.syrania.battery.ad.AdConfig",
            "com.syrania.battery.ad.AdManager",
            "com.syrania.battery.ad.defaults.DefaultAdManager",
            "com.syrania.battery.util.HttpClient",
            "com.syrania.battery.manager.ServiceLocator",
            "com.syrania.battery.service.DaemonService",
            "com.syrania.battery.manager.BatteryMonitorManager",
            "com.syrania.battery.service.KeepAliveActivity",
            "com.syrania.battery.db.BatteryModeTable",
    };

    @After
    public final void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Instance fields are skipped, because only static state outlives a test.
                if (!Modifier.isStatic(modifiers)) {
                    continue;
                }
                field.setAccessible(true);
                // A final static cannot be reassigned, so only a Map held in it is emptied, and
                // other final statics such as constants stay as they are.
                if (Modifier.isFinal(modifiers)) {
                    if (Map.class.isAssignableFrom(field.getType())) {
                        ((Map<?, ?>) field.get(null)).clear();
                    }
                } else if (!field.getType().isPrimitive()) {
                    // An open database (SQLiteOpenHelper) is closed before it is dropped.
                    if (field.get(null) instanceof AutoCloseable) {
                        ((AutoCloseable) field.get(null)).close();
                    }
                    // References become null, so a lazy getter such as HttpClient.getInstance
                    // builds a new object on next use.
                    field.set(null, null);
                } else if (field.getType() == boolean.class) {
                    // Booleans go back to false, while other primitives such as int counters keep
                    // their values.
                    field.setBoolean(null, false);
                }
            }
        }
        // ImageLoader is a library singleton outside the list; destroying it clears its
        // configuration so the next app start can initialise it again.
        ImageLoader.getInstance().destroy();
    }
}
