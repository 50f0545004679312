/*
 * Holds process-wide executors made when the class loads and a main-thread Handler made on first
 * use. Every member is static, so all callers share the same threads.
 */
package com.syrania.battery;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The app's shared threads: a pool for background work, a scheduler for periodic tasks and the
 * main-thread handler.
 */
public final class AppThreads {
    private static final ExecutorService background = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService scheduled = Executors.newSingleThreadScheduledExecutor();
    private static Handler handler;

    private AppThreads() {
    }

    public static void runInBackground(Runnable task) {
        // The cached pool makes a new thread when none is idle, so tasks never wait behind one
        // another.
        background.execute(task);
    }

    /**
     * Runs the task at once when called on the main thread, otherwise posts it there.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs synchronously, so the caller sees the task's effects before this method
            // returns.
            task.run();
        } else {
            getHandler().post(task);
        }
    }

    /**
     * Synchronized, so concurrent first calls still create only one Handler.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        return scheduled;
    }
}
