/*
 * Builds a fixed 200 by 200 panel with a SpinningIcon centred on it. It calls the icon's spin in
 * white every 0.7 seconds for as long as the group acts.
 */
package word.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import word.game.assets.Drawables;

/**
 * The box shown while the shop loads, with a sparkle spinning in its middle.
 */
public class Overlay extends Group {

    private final Image background = new Image(new NinePatchDrawable(Drawables.panel));

    public Overlay() {
        setSize(200, 200);
        background.setSize(getWidth(), getHeight());
        addActor(background);

        final SpinningIcon icon = new SpinningIcon();
        icon.setPosition((getWidth() - icon.getWidth()) * 0.5f, (getHeight() - icon.getHeight()) * 0.5f);
        addActor(icon);
        // The run fires at once, and the delay spaces each later call 0.7 s apart.
        addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                icon.spin(Color.WHITE);
            }
        }), Actions.delay(0.7f))));
    }

    /**
     * Tints only the panel image, not the icon.
     */
    public void setBackgroundColor(Color color) {
        background.setColor(color);
    }
}
