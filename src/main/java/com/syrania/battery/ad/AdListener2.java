/*
 * Receives an ad load result, with data on success, and ad click events.
 */
package com.syrania.battery.ad;

public interface AdListener2 {
    void onAdResult(boolean success, NativeAdData data);

    void onAdClicked();
}
