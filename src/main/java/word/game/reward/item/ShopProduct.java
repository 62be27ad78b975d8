package word.game.reward.item;

/**
 * A product as the store lists it, with its price in the player's currency.
 */
public class ShopProduct {

    public final String id;
    /**
     * Formatted text for display, not a number to compute with.
     */
    public final String price;
    public final String title;

    public ShopProduct(String id, String price, String title) {
        this.id = id;
        this.price = price;
        this.title = title;
    }
}
