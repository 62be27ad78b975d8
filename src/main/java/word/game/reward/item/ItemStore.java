package word.game.reward.item;

import java.util.List;

/**
 * Source of item state; isLoaded reports whether that state is ready to read.
 */
public interface ItemStore {
    void setLanguage(String language);

    void setCallback(ItemCallback callback);

    boolean isLoaded();

    String getLanguage();

    boolean isAdsRemoved();

    /** The products on sale, in the shop's order: six coin packs, four combo packs, remove ads. */
    List<ShopProduct> getProducts();

    /** Buys the product; the listener hears how it ended. */
    void purchase(String productId, PurchaseListener listener);

    boolean hasOneTimePurchase();

    /** The price of removing the ads, as the store shows it. */
    String priceText();

    /** Asks the store again for what the player owns. */
    void restore();

    interface PurchaseListener {
        /** An error code of 0 means the product was bought. */
        void onPurchased(String productId, int errorCode);
    }
}
