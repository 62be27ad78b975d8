/*
 * Receives updates about language, coins, owned items and reveal count.
 */
package word.game.reward.item;

import java.util.List;

public interface ItemCallback {
    void onLanguageChanged(String language);

    void onCoinsChanged(int coins);

    void onItemsChanged(List<Item> items);

    void onRevealsChanged(int revealCount);
}
