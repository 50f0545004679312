/*
 * create builds one launch intent for ShortcutBoostActivity and hands it to the launcher in one of
 * two ways, chosen by API level. From API 26 it sends a pin request through ShortcutManager; below
 * that it sends the legacy install-shortcut broadcast. Both paths use the same label string and
 * launcher icon.
 */
package com.syrania.battery.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.onekeyboost.ShortcutBoostActivity;

/**
 * Asks the launcher for a home-screen shortcut that opens ShortcutBoostActivity with the extra
 * "shortcut_click".
 */
public final class ShortcutCreator {

    private ShortcutCreator() {
    }

    public static void create() {
        Context context = BatteryApp.getInstance();
        Intent target = new Intent(context, ShortcutBoostActivity.class);
        target.setAction(Intent.ACTION_MAIN);
        target.putExtra("shortcut_click", true);
        String name = context.getString(R.string.shortcut_boost_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the install-shortcut broadcast is ignored; the launcher asks the user.
            ShortcutInfo info = new ShortcutInfo.Builder(context, "boost")
                    .setShortLabel(name)
                    .setIcon(Icon.createWithResource(context, R.mipmap.ic_launcher))
                    .setIntent(target)
                    .build();
            // Every call builds the shortcut under the id boost, so repeated requests name the
            // same shortcut. No callback intent is passed, so the app is not told whether the user
            // accepted the pin.
            context.getSystemService(ShortcutManager.class).requestPinShortcut(info, null);
        } else {
            // Below API 26 the launcher reads the target intent, the name and the icon resource
            // from this broadcast's extras.
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_launcher));
            // duplicate set to false asks launchers that honour it not to add a second icon when
            // one with this name already exists.
            install.putExtra("duplicate", false);
            context.sendBroadcast(install);
        }
    }
}
