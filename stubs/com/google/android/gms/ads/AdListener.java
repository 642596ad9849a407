/* Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: no network, no real ad. */
package com.google.android.gms.ads;

/** Hears what happens to a banner. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
