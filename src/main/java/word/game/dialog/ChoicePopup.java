package word.game.dialog;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import word.game.assets.Drawables;
import word.game.config.Palette;
import word.game.loading.GameContext;
import word.game.data.AssetPaths;

/**
 * Modal popup that presents a title, a message and two side-by-side buttons.
 *
 * <p>The label of the tapped button is passed to the {@link ChoicePopup.ChoiceCallback}
 * after the popup close animation completes.
 */
public class ChoicePopup extends BasePopup {
    // Receives the label of the button the player tapped
    public interface ChoiceCallback {
        void onChoice(String choice);
    }

    private ChoiceCallback callback;

    private final TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();

    // 1st button - its label is reported to the callback
    private final TextButton firstButton;

    // 2nd button - its label is reported to the callback
    private final TextButton secondButton;

    private final ChangeListener choiceListener = new ChangeListener() {
        @Override
        public void changed(ChangeListener.ChangeEvent event, Actor actor) {
            getStage().getRoot().setTouchable(Touchable.disabled);

            // Get the clicked button
            TextButton button = (TextButton) actor;
            // The button's own label text becomes the choice, so two identical labels cannot be
            // told apart.
            choice = button.getLabel().getText().toString();

            // Close the popup
            close();
        }
    };

    private String choice;

    public ChoicePopup(float width, float height, GameContext screen,
                       String title, String message,
                       String firstValue, String secondValue) {
        super(width, height, screen);

        // Content panel at 70% of the popup width and 60% of its height.
        float contentWidth  = width*0.7f;
        // This height is only provisional; it is replaced below once the message has been wrapped.
        float contentHeight = height*0.6f;
        content.setSize(contentWidth, contentHeight);

        // Build the message label.
        Label.LabelStyle messageLabelStyle = new Label.LabelStyle(
            screen.game.assets.get(AssetPaths.messageFont, BitmapFont.class),
            Palette.colorAccent
        );
        Label messageLabel  = new Label(message, messageLabelStyle);
        messageLabel.setFontScale(0.8f);
        messageLabel.setWrap(true);
        messageLabel.setWidth(content.getWidth() * 0.8f);
        messageLabel.setAlignment(Align.center);
        messageLabel.setHeight(messageLabel.getPrefHeight());

        // Grow the panel to fit the message.
        contentHeight = messageLabel.getHeight() + 3.5F*Drawables.buttonUp.getTotalHeight();
        content.setHeight(contentHeight);

        buildBackground();
        buildTitle(title);

        // Position the message in the middle of the panel.
        float availableWidth  = content.getWidth() - messageLabel.getWidth();
        float availableHeight = content.getHeight() * 0.5f;
        messageLabel.setX(availableWidth * 0.5f);
        messageLabel.setY(availableHeight);

        // Shared style for both choice buttons.
        buttonStyle.font = screen.game.assets.get(AssetPaths.labelFont, BitmapFont.class);
        buttonStyle.up = new NinePatchDrawable(Drawables.buttonUp);
        buttonStyle.down = new NinePatchDrawable(Drawables.buttonDown);

        content.addActor(messageLabel);

        // Each button is centred in one half of the panel width.
        float buttonWidth   = content.getWidth() * 0.4f;
        // This is half of the content width, i.e. the width of each button's column.
        float columnWidth = content.getWidth() * 0.5f;

        // First button (left): its label is the reported choice.
        firstButton = createChoiceButton(firstValue);
        firstButton.setWidth(buttonWidth);
        // The width is multiplied by getScaleX(), the 0.85 scale set in createChoiceButton(), so each
        // button is centred using its scaled width.
        float buttonX = (columnWidth - buttonWidth * firstButton.getScaleX()) * 0.5f;
        float buttonY = getHeight() * 0.03f;
        firstButton.setX(buttonX);
        firstButton.setY(buttonY);
        content.addActor(firstButton);

        // Second button (right): its label is the reported choice.
        secondButton = createChoiceButton(secondValue);
        secondButton.setWidth(buttonWidth);
        buttonX = columnWidth + (columnWidth - buttonWidth * secondButton.getScaleX()) * 0.5f;
        secondButton.setX(buttonX);
        // Aligns the second button's y with the first.
        secondButton.setY(firstButton.getY());
        content.addActor(secondButton);

        firstButton.addListener(choiceListener);
        secondButton.addListener(choiceListener);
        // Default choice until a button is tapped.
        choice = secondValue;
    }

    private TextButton createChoiceButton(String label) {
        TextButton button = new TextButton(label, buttonStyle);
        button.setTransform(true);
        button.setScale(0.85f);
        button.getLabel().setFontScale(1f);
        return button;
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        // This is re-enabled after the base hides the popup, and before the callback so that the
        // callback can open another popup.
        getStage().getRoot().setTouchable(Touchable.enabled);

        // Notify the caller after the popup has fully closed.
        if (callback != null) {
            callback.onChoice(choice);
        }

        // Hand getResult() to the screen; the chosen label goes through the callback above.
        screen.onPopupResult(getResult());
    }

    public void setCallback(ChoiceCallback callback) {
        this.callback = callback;
    }
}
