/* Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: no network, no real ad. */
package com.google.android.gms.ads.rewarded;

/** What a rewarded ad gives: an amount of a type. */
public class RewardItem {
    private final int amount;
    private final String type;

    public RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
