// Stand-in for the Sunmobi ad SDK's SunNativeAd (com.sun): the ads of one native answer. No ad
// network is reachable from this build, so a registered view is neither tracked nor made
// clickable, and clean has nothing to release.
// Robolectric never loads com.sun.* classes into its sandbox, so no class here may name an
// Android type: the SDK's View parameter is typed Object.
package com.sun;

import java.util.List;

public class SunNativeAd {
    private final List<Ad> ads;

    public SunNativeAd(List<Ad> ads) {
        this.ads = ads;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void registerView(Object view, Ad ad) {
    }

    public void clean() {
    }
}
