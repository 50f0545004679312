/*
 * Shows the splash layout and posts one SplashNavigator to the shared AppThreads handler, which
 * runs it 1500 ms after creation.
 */
package com.syrania.battery.home;

import android.os.Bundle;

import com.syrania.battery.AppThreads;
import com.syrania.battery.R;
import com.syrania.battery.view.BaseActivity;

/**
 * The launcher screen; after a short delay SplashNavigator opens the home screen and finishes it.
 */
public class SplashActivity extends BaseActivity {
    static final long SPLASH_DELAY_MS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // postDelayed counts in milliseconds; nothing here cancels the post.
        AppThreads.getHandler().postDelayed(new SplashNavigator(this), SPLASH_DELAY_MS);
    }
}
