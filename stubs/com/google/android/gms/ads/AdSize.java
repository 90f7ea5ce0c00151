// Stand-in for the Google Mobile Ads SDK, which cannot be had here. There is no ad server: every
// load answers "no fill" through its failure callback.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner ad size. */
public class AdSize {
    public final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /** The adaptive banner size for the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerSize(Context context, int width) {
        return new AdSize(width);
    }
}
