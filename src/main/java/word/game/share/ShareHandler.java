package word.game.share;

/**
 * Receives the words the player asked to look up.
 */
public interface ShareHandler {
    void onShareLinks(String[] links);
}
