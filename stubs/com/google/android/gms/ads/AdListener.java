// Stand-in for the Google Mobile Ads SDK, which cannot be had here. There is no ad server: every
// load answers "no fill" through its failure callback.
package com.google.android.gms.ads;

/** Ad event listener; callers override the events they need. */
public class AdListener {

    /**
     * m() and h() are two more ad events under their shrunk names: nothing that uses them shows
     * which events they are. Callers count m().
     */
    public void m() {
    }

    public void h() {
    }

    /** The ad failed to load. */
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
