/* Stand-in for the in-app billing helper over the store's billing service, which can't be had here: it answers unpaid. */
package util;

/** A product as the store lists it; with no store, it has no price. */
public class SkuDetails {
    private final String sku;
    private final String type;
    private final String title;

    SkuDetails(String sku, String type, String title) {
        this.sku = sku;
        this.type = type;
        this.title = title;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return sku;
    }

    public String getPrice() {
        // Empty here; the store gives a formatted price.
        return "";
    }
}
