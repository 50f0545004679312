/*
 * Two static helpers: a check for whether a package is installed, made through PackageManager, and
 * an icon loader on the shared ImageLoader.
 */
package com.syrania.battery.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class AppInstallChecker {

    private AppInstallChecker() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // The package counts as installed when this returns; the NameNotFoundException it
            // throws for an unknown name gives false. Flags 0 ask for no extra package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows the image at url in view, loaded and cached by the shared ImageLoader.
     */
    public static void loadIcon(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
