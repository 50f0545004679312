// Stand-in for the Sunmobi ad SDK's entry point (com.sun.SunmobiLib). No ad network is reachable
// from this build: every load answers at once through the request's IAdListener.onAdError (no
// fill), so the app's own fallback runs.
// Robolectric never loads com.sun.* classes into its sandbox, so no class here may name an
// Android type: the SDK's Context parameter is typed Object.
package com.sun;

public final class SunmobiLib {

    private SunmobiLib() {
    }

    public static void init(Object context, String appKey, SunAdConfig config) {
    }

    public static void load(SunAdBuild build) {
        if (build.listener != null) {
            build.listener.onAdError(new AdError("no fill"));
        }
    }
}
