/* Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: no network, no real ad. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** A rewarded video that the user watches to the end, then closes. */
public class RewardedAd {
    private final String adUnitId;
    private final RewardItem reward = new RewardItem(1, "reward");
    private FullScreenContentCallback callback;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers with an ad later on the main looper, as a network answer would. */
    public static void load(Context context, final String adUnitId, AdRequest request,
                            final RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the video: the user earns the reward, then closes it. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (callback != null)
            callback.onAdShowedFullScreenContent();
        // All three calls run before show returns; the SDK waits on the user's viewing.
        listener.onUserEarnedReward(reward);
        if (callback != null)
            callback.onAdDismissedFullScreenContent();
    }
}
