// Stand-in for the Sunmobi ad SDK's IAdListener (com.sun): the answers to one load request.
package com.sun;

public interface IAdListener {
    /**
     * @param result a SunNativeAd for native requests
     */
    void onAdLoadFinish(Object result);

    void onAdError(AdError error);

    void onAdShowed();

    void onAdClosed();

    void onAdClicked();
}
