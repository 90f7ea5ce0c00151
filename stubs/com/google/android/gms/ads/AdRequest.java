// Stand-in for the Google Mobile Ads SDK, which cannot be had here. There is no ad server: every
// load answers "no fill" through its failure callback.
package com.google.android.gms.ads;

/** An ad request. */
public class AdRequest {

    /** Builder: build() returns the request. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
