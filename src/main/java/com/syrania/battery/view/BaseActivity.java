/*
 * A base class for screens: onCreate registers the activity with the app object and onDestroy
 * unregisters it, so each registration has a matching removal.
 */
package com.syrania.battery.view;

import android.app.Activity;
import android.os.Bundle;

import com.syrania.battery.BatteryApp;

/**
 * Registers every screen with BatteryApp while it lives, so finishAllActivities reaches it.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BatteryApp.getInstance().registerActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once this runs, a destroyed screen is no longer in the app's registry for
        // finishAllActivities to reach.
        BatteryApp.getInstance().unregisterActivity(this);
    }
}
