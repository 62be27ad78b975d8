package word.game.effects2;

import c.a.a.v.b_2;

/**
 * ConfettiSystem shows topColor while the phase is positive, else bottomColor.
 */
public class ColorPair {
    public b_2 topColor;
    public b_2 bottomColor;

    public ColorPair(b_2 topColor, b_2 bottomColor) {
        this.topColor = topColor;
        this.bottomColor = bottomColor;
    }
}
