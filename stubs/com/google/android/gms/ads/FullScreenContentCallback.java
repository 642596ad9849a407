/* Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: no network, no real ad. */
package com.google.android.gms.ads;

/** Hears what happens to a full-screen ad while it shows. */
public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
