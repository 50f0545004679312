// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads). The ad SDK is not part
// of this build; initialize only accepts the call.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Empty here; the SDK's initialize starts the Mobile Ads SDK for the given application id.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
