/* Stand-in for the in-app billing helper over the store's billing service, which can't be had here: it answers unpaid. */
package util;

/** A product the user has bought. */
public class Purchase {
    private final String orderId;
    private final String sku;
    private final String developerPayload;

    Purchase(String orderId, String sku, String developerPayload) {
        this.orderId = orderId;
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
