// Stand-in for the store's billing that the Android start handed in to the game.
package word.game.stubs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import word.game.reward.item.ItemCallback;
import word.game.reward.item.ItemStore;
import word.game.reward.item.ShopProduct;

/**
 * A store without billing: it lists the products with prices, but every purchase fails and
 * nothing is owned unless a test grants it.
 */
public class DesktopBilling implements ItemStore {

    /** The error code a purchase ends with when billing cannot be had. */
    public static final int BILLING_UNAVAILABLE = 3;

    private final List<ShopProduct> products = new ArrayList<>();
    private final Set<String> owned = new HashSet<>();
    private String language;
    private ItemCallback callback;

    public DesktopBilling() {
        products.add(new ShopProduct("06", "$0.99", "240 coins"));
        products.add(new ShopProduct("07", "$2.99", "760 coins"));
        products.add(new ShopProduct("08", "$4.99", "1340 coins"));
        products.add(new ShopProduct("09", "$9.99", "2940 coins"));
        products.add(new ShopProduct("10", "$19.99", "6240 coins"));
        products.add(new ShopProduct("11", "$39.99", "13440 coins"));
        products.add(new ShopProduct("02", "$4.99", "1340 coins and 3 of each hint"));
        products.add(new ShopProduct("03", "$9.99", "2940 coins and 7 of each hint"));
        products.add(new ShopProduct("04", "$19.99", "6840 coins and 14 of each hint"));
        products.add(new ShopProduct("05", "$39.99", "15440 coins and 30 of each hint"));
        products.add(new ShopProduct("01", "$2.99", "Remove ads"));
    }

    /** Marks a product as owned, so that buying it succeeds; for tests only. */
    public void grantForTest(String productId) {
        owned.add(productId);
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public boolean isAdsRemoved() {
        return owned.contains("01");
    }

    @Override
    public List<ShopProduct> getProducts() {
        return products;
    }

    @Override
    public void purchase(String productId, PurchaseListener listener) {
        listener.onPurchased(productId, owned.contains(productId) ? 0 : BILLING_UNAVAILABLE);
    }

    @Override
    public boolean hasOneTimePurchase() {
        return owned.contains("01");
    }

    @Override
    public String priceText() {
        return products.get(products.size() - 1).price;
    }

    @Override
    public void restore() {
        System.out.println("Purchases would be restored from the store here.");
    }
}
