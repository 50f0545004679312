// Stand-in for the outside update-check library (com.trigtech.update). No update service is
// reachable from this build, so check() only reports to the log that no update is available.
package com.trigtech.update;

import android.util.Log;

public final class UpdateChecker {

    private UpdateChecker() {
    }

    public static void check() {
        Log.i("UpdateChecker", "no update available");
    }
}
