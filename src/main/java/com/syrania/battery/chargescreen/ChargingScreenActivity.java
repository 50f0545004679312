/*
 * Shows the current battery percent and a ChargeAd while open. onCreate draws the monitor's last
 * reading at once, registers for level events so later readings update the text, and starts the ad
 * load. onDestroy unregisters that same listener and releases the ad.
 */
package com.syrania.battery.chargescreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryParams;
import com.syrania.battery.entity.BatteryStateListener;
import com.syrania.battery.manager.BatteryMonitorManager;
import com.syrania.battery.manager.ServiceLocator;
import com.syrania.battery.monitor.BatteryLevelListener;
import com.syrania.battery.monitor.BatteryReceiver;
import com.syrania.battery.view.BaseActivity;
import com.syrania.battery.view.ad.ChargeAd;

/**
 * The screen shown while charging: the battery level, kept current, and the charge ad.
 */
public class ChargingScreenActivity extends BaseActivity implements BatteryLevelListener {
    private TextView levelText;
    private ChargeAd chargeAd;
    /**
     * Kept in a field so onDestroy unregisters the same object that was registered.
     */
    private BatteryStateListener levelListener;

    /**
     * Opens the screen unless the "charge_screen_enabled" setting is off.
     */
    public static void start(Context context) {
        // A missing setting counts as enabled, matching the switch default in SettingsActivity.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("charge_screen_enabled", true)) {
            return;
        }
        Intent intent = new Intent(context, ChargingScreenActivity.class);
        // Needed when the context is not an activity, since startActivity then requires a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_screen);
        levelText = (TextView) findViewById(R.id.charge_level_tv);
        chargeAd = (ChargeAd) findViewById(R.id.charge_ad);
        BatteryMonitorManager monitor = (BatteryMonitorManager) ServiceLocator.getService("battery_monitor_mgr");
        onBatteryChanged(monitor.getLastParams());
        levelListener = new BatteryStateListener(BatteryReceiver.TYPE_BATTERY_LEVEL, this);
        monitor.register(levelListener);
        chargeAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((BatteryMonitorManager) ServiceLocator.getService("battery_monitor_mgr")).unregister(levelListener);
        chargeAd.releaseAd();
    }

    @Override
    public void onBatteryChanged(BatteryParams batteryParams) {
        // The percent from BatteryParams.getPercent is formatted into the charge_level string.
        levelText.setText(getString(R.string.charge_level, batteryParams.getPercent()));
    }

    @Override
    public void onBatteryTick() {
    }
}
