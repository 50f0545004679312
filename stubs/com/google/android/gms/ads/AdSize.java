// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads): an ad's width and height
// in dp.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Stored but never read: the SDK's AdSize offers getWidth and getHeight, this one does not.
     */
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
