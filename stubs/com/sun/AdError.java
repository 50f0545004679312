// Stand-in for the Sunmobi ad SDK's AdError (com.sun): why a load gave no ad.
package com.sun;

public final class AdError {
    private final String msg;

    public AdError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
