package word.game.reward.item;

/**
 * An item the player owns in the store.
 */
public class Item {
}
