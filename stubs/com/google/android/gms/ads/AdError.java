// Stand-in for the Google Mobile Ads SDK, which cannot be had here. There is no ad server: every
// load answers "no fill" through its failure callback.
package com.google.android.gms.ads;

/** An ad error. */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String getMessage() {
        return message;
    }
}
