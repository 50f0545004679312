/*
 * Sets the title to the menu's About string and fills version_tv with the about_version text,
 * built from the version name in the manifest.
 */
package com.syrania.battery.home;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.syrania.battery.R;
import com.syrania.battery.view.BaseActivity;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.menu_about);
        TextView versionView = (TextView) findViewById(R.id.version_tv);
        try {
            // Flag 0 asks for the basic package record, which is enough for versionName. If the
            // lookup fails the view keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionView.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
    }
}
