/* Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: no network, no real ad. */
package com.google.ads.mediation.admob;

/** Names the AdMob network when extras are added to an AdRequest. */
public final class AdMobAdapter {
}
