package word.game.particles;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * The two label styles of the letter wheel's letters, filled once the fonts are loaded.
 */
public class Overlay {

    /**
     * Both are null until set once the fonts have loaded; read them only after that.
     */
    public static Label.LabelStyle primaryStyle, secondaryStyle;
}
