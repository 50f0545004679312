/*
 * Tracks the one live one-pixel activity through a weak static reference. start launches it from
 * any context, onCreate shrinks its window and records itself, and finishInstance or onDestroy
 * drops the record.
 */
package com.syrania.battery.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * A one-pixel activity shown while the screen is off, so the system treats the app as in the
 * foreground; finishInstance closes it when the screen is unlocked.
 */
public class KeepAliveActivity extends Activity {
    /**
     * Weak, so this static field never keeps a destroyed activity alive; null while no instance is
     * recorded.
     */
    private static WeakReference<KeepAliveActivity> instance;

    public static void start(Context context) {
        Intent intent = new Intent(context, KeepAliveActivity.class);
        // NEW_TASK is needed because the caller may be a service or receiver rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void finishInstance() {
        KeepAliveActivity activity = instance != null ? instance.get() : null;
        if (activity != null) {
            activity.finish();
        }
        // Cleared even when the activity was already collected, so a second call does nothing.
        instance = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // START and TOP gravity with x and y at 0 pin the window to the top-left corner, and the
        // 1x1 size leaves a single pixel.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        instance = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the record only if it still points at this activity, so a newer instance created
        // before this one is destroyed stays recorded.
        if (instance != null && instance.get() == this) {
            instance = null;
        }
    }
}
