/* Stand-in for the in-app billing helper over the store's billing service, which can't be had here: it answers unpaid. */
package util;

import java.util.HashMap;
import java.util.Map;

/** The purchases owned and the details of the products asked for. */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    Inventory(Map<String, Purchase> purchases) {
        this.purchases.putAll(purchases);
    }

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
