// Stand-in for the Sunmobi ad SDK's SunAdType (com.sun): the kind of ad a request asks for.
package com.sun;

public enum SunAdType {
    NATIVE(1);

    private final int type;

    SunAdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
