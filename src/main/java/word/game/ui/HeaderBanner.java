package word.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import word.game.assets.Textures;

/**
 * The banner at the bottom of the screen that shows a combo in progress.
 */
public class HeaderBanner extends Group {

    private final Image image = new Image(Textures.banner);

    public HeaderBanner() {
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
        // A centred origin makes the pop grow from the middle instead of the bottom-left corner.
        setOrigin(Align.center);
    }

    /** Tints the banner with the level colour and pops it. */
    public void setProgress(Color color) {
        image.setColor(color);
        clearActions();
        // Back to scale 1 first, so a pop cut short by a new one does not leave the banner
        // enlarged.
        setScale(1);
        addAction(Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
    }
}
