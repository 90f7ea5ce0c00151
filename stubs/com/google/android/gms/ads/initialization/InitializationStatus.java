// Stand-in for the Google Mobile Ads SDK, which cannot be had here. There is no ad server: every
// load answers "no fill" through its failure callback.
package com.google.android.gms.ads.initialization;

/** The SDK's initialisation status. */
public class InitializationStatus {
}
