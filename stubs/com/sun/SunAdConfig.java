// Stand-in for the Sunmobi ad SDK's SunAdConfig (com.sun): the settings passed to SunmobiLib.init.
package com.sun;

public final class SunAdConfig {
    private int adsNum;
    private String creatives;
    private String channel;

    public void setAdsNum(int adsNum) {
        this.adsNum = adsNum;
    }

    public void setCreatives(String creatives) {
        this.creatives = creatives;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
