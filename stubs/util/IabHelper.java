/* Stand-in for the in-app billing helper over the store's billing service, which can't be had here: it answers unpaid. */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Setup succeeds; the inventory holds only purchases that a test recorded with
 * {@link #recordPurchaseForTest}; every purchase flow ends unpaid; consuming a purchase removes it.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final Map<String, Purchase> purchases = new HashMap<>();
    private static int orders;

    private final Context context;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * The key is ignored; the helper checks purchase signatures with it.
     */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context;
    }

    /** Only tests call this: it records a purchase as the store would after a payment. */
    public static Purchase recordPurchaseForTest(String sku, String developerPayload) {
        Purchase purchase = new Purchase("order." + (++orders), sku, developerPayload);
        purchases.put(sku, purchase);
        return purchase;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Answers before returning; the helper queries on a background thread and posts back.
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory(purchases));
    }

    /** With querySkuDetails, lists each SKU asked: "subs" when marked _is_subs_, else "inapp". */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory(purchases);
        if (querySkuDetails) {
            String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            for (String sku : moreSkus)
                inventory.addSkuDetails(new SkuDetails(sku, sku.contains("_is_subs_") ? "subs" : "inapp",
                        sku + " (" + appName + ")"));
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                inventory);
    }

    /** The user does not pay: the flow ends in a failed result and no purchase. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // Never pays; the helper opens the store's purchase screen and answers through
        // handleActivityResult.
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
                "Purchase of " + sku + " not paid."), null);
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(activity, sku, requestCode, listener, extraData);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean owned = purchases.remove(purchase.getSku()) != null;
        listener.onConsumeFinished(purchase, owned
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
    }

    /** No purchase flow starts an activity here, so no result is ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
