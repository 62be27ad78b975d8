package word.game.locale;

/**
 * A language the game is offered in: its code and the last level of its level pack.
 */
public class Language {

    /**
     * code is assigned after construction; only lastLevel is fixed when the object is made.
     */
    public String code;
    public final int lastLevel;

    public Language(int lastLevel) {
        this.lastLevel = lastLevel;
    }
}
