/*
 * Optional rewarded-ad callbacks with empty defaults; subclasses override only what they need, and
 * onRewardtoUser receives the earned reward item.
 */
package com.seltanor.sopadeletras;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;

abstract class GDPRRewardedListener {
    void onRewardedLoaded(){}
    void onRewardedNotReady(){}
    void onRewardedFailedToLoad(LoadAdError loadError){}
    void onRewardedVideoAdClosed(){}
    void onRewardtoUser(RewardItem rewardItem){}
}
