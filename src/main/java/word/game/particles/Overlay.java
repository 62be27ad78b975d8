package word.game.particles;

/**
 * The two label styles of the letter wheel's letters, filled once the fonts are loaded.
 */
public class Overlay {

    public static c.a.a.y.a.k.h.a_2 primaryStyle, secondaryStyle;
}
