package word.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import word.game.assets.Textures;

/**
 * The button that opens the list of bonus words found in the level.
 */
public class BonusButton extends ImageButton {

    public BonusButton() {
        // The first drawable shows when up and the second while pressed; both textures must exist
        // before this is made.
        super(new TextureRegionDrawable(Textures.bonusImage), new TextureRegionDrawable(Textures.bonusShine));
    }
}
