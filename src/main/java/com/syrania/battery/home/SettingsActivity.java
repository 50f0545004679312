/*
 * Each switch is bound to its preference key through its view tag, so one listener writes
 * whichever switch changed.
 */
package com.syrania.battery.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.syrania.battery.R;
import com.syrania.battery.view.BaseActivity;

/**
 * Two switches, saved in the default preferences: the charging screen and the notifications.
 */
public class SettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.menu_settings);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        bindSwitch(R.id.charge_screen_sw, "charge_screen_enabled");
        bindSwitch(R.id.notification_sw, "notification_enabled");
    }

    private void bindSwitch(int id, String key) {
        Switch view = (Switch) findViewById(id);
        view.setTag(key);
        // A key never written reads as true, the same default ChargingScreenActivity.start uses.
        view.setChecked(preferences.getBoolean(key, true));
        // Set after setChecked, so loading the saved state does not write it back.
        view.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // apply() saves asynchronously. The key comes from the tag set in bindSwitch.
        preferences.edit().putBoolean((String) buttonView.getTag(), isChecked).apply();
    }
}
