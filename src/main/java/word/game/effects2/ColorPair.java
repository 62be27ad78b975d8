/*
 * Pairs two colors, which ConfettiSystem picks between by the sign of each piece's phase.
 */
package word.game.effects2;

import com.badlogic.gdx.graphics.Color;

public class ColorPair {
    public Color topColor;
    public Color bottomColor;

    public ColorPair(Color topColor, Color bottomColor) {
        this.topColor = topColor;
        this.bottomColor = bottomColor;
    }
}
