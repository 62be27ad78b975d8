package word.game.reward.item;

/**
 * Source of item state; isLoaded reports whether that state is ready to read.
 */
public interface ItemStore {
    void setLanguage(String language);

    void setCallback(ItemCallback callback);

    boolean isLoaded();

    String getLanguage();

    boolean isAdsRemoved();
}
