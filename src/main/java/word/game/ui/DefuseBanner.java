package word.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import word.game.assets.Drawables;
import word.game.data.AssetPaths;
import word.game.screens.GameScreen;

/**
 * A banner over the board that tells about the bomb: a message that fades in and out, or a
 * warning flash. It removes itself when done.
 */
public class DefuseBanner extends Group {

    private final Image image = new Image(Drawables.banner);
    private final Label label;

    public DefuseBanner(GameScreen screen) {
        // The banner is 80% of the stage wide and keeps the image's own height, so the group takes
        // the image's size below.
        image.setWidth(screen.stage.getWidth() * 0.8f);
        addActor(image);
        setSize(image.getWidth(), image.getHeight());

        label = new Label("", new Label.LabelStyle(
                screen.game.assets.get(AssetPaths.primaryFont, BitmapFont.class), Color.WHITE));
        label.setSize(getWidth(), getHeight());
        label.setAlignment(Align.center);
        addActor(label);
        // Hidden until shown, so a banner added before a delayed show does not appear early.
        getColor().a = 0;
    }

    /** Shows the text on the tinted banner for about 1.5 s. */
    public void show(Color color, String text) {
        label.setText(text);
        image.setColor(color);
        // Drops a running show or flash, so only this sequence drives the alpha and the removal.
        clearActions();
        getColor().a = 0;
        // 0.3 s in, 1.5 s held and 0.3 s out make about 2.1 s in all, after which the banner
        // leaves its parent.
        addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.delay(1.5f), Actions.fadeOut(0.3f), Actions.removeActor()));
    }

    /** Flashes the banner three times in the colour. */
    public void flash(Color color) {
        image.setColor(color);
        clearActions();
        getColor().a = 1;
        // Three dips to 0.3 alpha and back, 0.4 s each, then a 0.2 s fade: 1.4 s before removal.
        addAction(Actions.sequence(Actions.repeat(3, Actions.sequence(Actions.alpha(0.3f, 0.2f), Actions.alpha(1, 0.2f))), Actions.fadeOut(0.2f), Actions.removeActor()));
    }
}
