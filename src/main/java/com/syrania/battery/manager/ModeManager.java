/*
 * Keeps the selected mode id in the private "battery_mode" preferences. One Editor is created up
 * front and shared by every caller, so getSelectedModeId sees a selectMode only after someone
 * commits or applies that editor.
 */
package com.syrania.battery.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrania.battery.entity.BatteryModeEntity;

/**
 * Keeps which battery mode is selected; selectMode writes to getStorage(), which the caller commits.
 */
public final class ModeManager {
    private static final String KEY_SELECTED_MODE = "selected_mode_id";
    private final SharedPreferences preferences;
    /**
     * Lives as long as the instance, so staged edits from all callers build up here until the next
     * commit or apply.
     */
    private final SharedPreferences.Editor storage;

    public ModeManager(Context context) {
        preferences = context.getSharedPreferences("battery_mode", Context.MODE_PRIVATE);
        storage = preferences.edit();
    }

    public void selectMode(BatteryModeEntity mode) {
        storage.putInt(KEY_SELECTED_MODE, mode.id);
    }

    public SharedPreferences.Editor getStorage() {
        return storage;
    }

    /**
     * Returns the id of the committed selection, or -1 while none was made.
     */
    public int getSelectedModeId() {
        return preferences.getInt(KEY_SELECTED_MODE, -1);
    }
}
