/*
 * Hands a URL to whichever activity handles ACTION_VIEW for it.
 */
package com.syrania.battery.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class BrowserLauncher {

    private BrowserLauncher() {
    }

    /**
     * Opens url in a browser; NEW_TASK lets a non-activity context start it.
     */
    public static void open(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app handles the URI's scheme, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(intent);
    }
}
