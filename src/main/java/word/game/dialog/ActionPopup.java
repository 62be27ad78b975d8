package word.game.dialog;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import word.game.action.ScreenActions;
import word.game.assets.Drawables;
import word.game.config.Palette;
import word.game.loading.GameContext;
import word.game.data.AssetPaths;

/**
 * A popup with a title, a message and a single confirm button.
 */
public class ActionPopup extends BasePopup {
    protected Runnable onClose;

    // Confirm button
    private final TextButton confirmButton;

    /**
     * Creates a single-button popup over the given base panel.
     *
     * @param width         popup width passed to {@link BasePopup}
     * @param height        popup height passed to {@link BasePopup}
     * @param screen        owning game screen
     * @param title         heading shown on the ribbon
     * @param message       body text
     * @param buttonText    used as the confirm button label
     * @param onConfirm     callback invoked after the popup closes; may be {@code null}
     */
    public ActionPopup(float width, float height, GameContext screen,
                       String title, String message, String buttonText,
                       final Runnable onConfirm) {
        super(width, height, screen);

        // Stored so that onClosed() runs it only after the close animation and delay have
        // finished.
        onClose = onConfirm;

        // Content panel width depends on the screen orientation.
        boolean portrait = ScreenActions.isPortrait();
        float contentWidth  = portrait ? width * 0.7f  : width * 0.8f;

        // Only the width is set here; the height is derived below from the wrapped message.
        content.setWidth(contentWidth);

        // Build the accent-coloured message label.
        Label.LabelStyle labelStyle = new Label.LabelStyle(
            screen.game.assets.get(AssetPaths.messageFont, BitmapFont.class),
            Palette.colorAccent
        );
        Label messageLabel  = new Label(message,labelStyle);
        messageLabel.setWrap(true);
        messageLabel.setWidth(content.getWidth() * 0.8f);
        messageLabel.setAlignment(Align.center);
        messageLabel.setHeight(messageLabel.getPrefHeight());

        // Grow the panel height so it fits the body text.
        float contentHeight = messageLabel.getHeight() + 4.5F*Drawables.buttonUp.getTotalHeight();
        content.setHeight(contentHeight);

        buildBackground();
        buildTitle(title);

        // Centre the message label horizontally and anchor it at the vertical centre.
        float availableWidth  = content.getWidth()-messageLabel.getWidth();
        float availableHeight = content.getHeight()*0.5f;
        messageLabel.setX(availableWidth * 0.5f);
        messageLabel.setY(availableHeight);
        content.addActor(messageLabel);

        // Confirm button anchored near the bottom of the panel.
        TextButton.TextButtonStyle confirmButtonStyle = new TextButton.TextButtonStyle();
        confirmButtonStyle.font = screen.game.assets.get(AssetPaths.labelFont, BitmapFont.class);
        confirmButtonStyle.up = new NinePatchDrawable(Drawables.buttonUp);
        confirmButtonStyle.down = new NinePatchDrawable(Drawables.buttonDown);
        confirmButton = new TextButton(buttonText,confirmButtonStyle);

        confirmButton.getLabel().setFontScale(1f);
        confirmButton.setWidth(content.getWidth()*0.7f);
        confirmButton.setX((content.getWidth() - confirmButton.getWidth()) * 0.5f);
        confirmButton.setY(getHeight()*0.03f);
        content.addActor(confirmButton);

        // On button tap: block input and close the popup; the callback runs once it has closed.
        confirmButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Input stays disabled for the whole close animation, preventing repeat taps from
                // closing the popup twice; onClosed() re-enables it.
                getStage().getRoot().setTouchable(Touchable.disabled);
                close();
            }
        });
    }

    /**
     * Re-enables stage input, runs the close callback, then hands
     * {@link #getResult()} to the screen.
     */
    @Override
    protected void onClosed() {
        super.onClosed();
        // Input is re-enabled before the callback runs, so a popup opened from the callback
        // receives input.
        getStage().getRoot().setTouchable(Touchable.enabled);

        // Notify the caller that the popup has fully closed.
        if (onClose != null) {
            onClose.run();
        }

        // This runs after the callback, and ActionPopup does not override getResult(), so it
        // reports the base -1.
        screen.onPopupResult(getResult());
    }

    /**
     * Re-enables stage input once the open animation has finished.
     */
    @Override
    protected void onOpened() {
        super.onOpened();
        // This pairs with the disable in the tap listener; stage input is turned on again once the
        // popup has fully opened.
        getStage().getRoot().setTouchable(Touchable.enabled);
    }
}
