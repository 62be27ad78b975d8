/*
 * Adds a button on a new row beneath the tutorial box's content. Callers set the button's text and
 * attach listeners, and a tap outside the hole fires the button's change event, so the same
 * listeners run either way unless the button is disabled.
 */
package word.game.ui.tutorial;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import word.game.assets.Drawables;
import word.game.data.AssetPaths;
import word.game.loading.GameContext;

/**
 * A tutorial whose text box also holds a "got it" button; a tap outside the hole presses it.
 */
public class TutorialBox extends TutorialBase {

    public final TextButton gotItButton;

    public TutorialBox(GameContext screen) {
        super(screen);
        // The button starts with empty text and no checked drawable, and it takes the label font
        // from the loaded assets, so that font must already be loaded when the box is built.
        gotItButton = new TextButton("", new TextButton.TextButtonStyle(new NinePatchDrawable(Drawables.buttonUp), new NinePatchDrawable(Drawables.buttonDown),
                null, screen.game.assets.get(AssetPaths.labelFont, BitmapFont.class)));
        box.row();
        // The top padding is 2% of this actor's height as it stands during construction.
        box.add(gotItButton).padTop(getHeight() * 0.02f);
    }

    public void setButtonText(String text) {
        gotItButton.setText(text);
        // New text can change the button's size, so the box's layout is redone after it.
        layoutBox();
    }

    public void setButtonListener(ChangeListener listener) {
        // Listeners accumulate: each call adds one more and none is replaced.
        gotItButton.addListener(listener);
    }

    @Override
    protected void onOutsideTap() {
        // Firing a ChangeEvent reaches the button's listeners the way a click would, so an outside
        // tap counts as pressing the button.
        if (!gotItButton.isDisabled()) gotItButton.fire(new ChangeListener.ChangeEvent());
    }
}
