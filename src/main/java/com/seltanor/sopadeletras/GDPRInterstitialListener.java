/*
 * Optional interstitial callbacks with empty defaults, so subclasses override only the events they
 * need.
 */
package com.seltanor.sopadeletras;

import com.google.android.gms.ads.LoadAdError;

abstract class GDPRInterstitialListener {
    void onInterstitialLoaded(){}
    void onInterstitialFailedToLoad(LoadAdError loadError){}
    void onInterstitialClosed(){}
    void onInterstitialNotReady(){}
    void onInterstitialBloqueado(){}
}
