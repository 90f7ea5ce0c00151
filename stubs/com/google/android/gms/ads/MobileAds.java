// Stand-in for the Google Mobile Ads SDK (shrunk names), which cannot be had here. There is no
// ad server: every load answers "no fill" through its failure callback.
package com.google.android.gms.ads;

import android.content.Context;

import g4.b_2;
import g4.c_2;

/** SDK entry point. */
public class MobileAds {

    /** Initialises the SDK and reports its status to the listener. */
    public static void a(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}
