/*
 * A lazily created singleton around one OkHttpClient, so every GET shares its connection pool and
 * threads.
 */
package com.syrania.battery.util;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's one OkHttp client; requests run asynchronously and answer to their Callback.
 */
public final class HttpClient {
    private static HttpClient instance;

    /**
     * One client for the app's whole life; each OkHttp client owns its own pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();

    private HttpClient() {
    }

    /**
     * Synchronized so two threads calling it for the first time at once cannot each build a
     * client.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void get(String url, Callback callback) {
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once, and the callback runs on an OkHttp worker thread, not on the
        // main thread.
        client.newCall(request).enqueue(callback);
    }
}
