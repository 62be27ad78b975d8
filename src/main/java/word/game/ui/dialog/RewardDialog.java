/*
 * Lays out a wrapped message and two side-by-side buttons in the popup's content, sizing the
 * content from the message height plus room for the buttons. Either button blocks all stage input,
 * records whether it was the watch button and closes the popup. onClosed then restores input,
 * hands the choice to the callback and resets it to false.
 */
package word.game.ui.dialog;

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
import word.game.data.AssetPaths;
import word.game.dialog.BasePopup;
import word.game.resources.Strings;
import word.game.screens.GameScreen;

/**
 * Offers a video for five more turns when the bomb runs out; the answer is reported once the popup
 * has closed.
 */
public class RewardDialog extends BasePopup {

    /**
     * Receives true when the watch button was pressed, false for the no button.
     */
    public interface ResultCallback {
        void onResult(boolean accept);
    }

    private ResultCallback callback;
    private boolean accept;
    private final TextButton watchButton, noButton;

    public RewardDialog(float width, float height, GameScreen screen) {
        super(width, height, screen);
        content.setWidth(width * 0.7f);

        Label message = new Label(Strings.text("bomb_video"), new Label.LabelStyle(
                screen.game.assets.get(AssetPaths.messageFont, BitmapFont.class), Palette.colorAccent));
        message.setWrap(true);
        message.setWidth(content.getWidth() * 0.8f);
        message.setAlignment(Align.center);
        message.setHeight(message.getPrefHeight());
        // For example, a 120-high message and 40-high buttons give content 260 high. The message
        // then starts at 130 and the buttons near 21.
        content.setHeight(message.getHeight() + 3.5f * Drawables.buttonUp.getTotalHeight());

        buildBackground();
        buildTitle(Strings.text("failed_bomb"));
        message.setX((content.getWidth() - message.getWidth()) * 0.5f);
        message.setY(content.getHeight() * 0.5f);
        content.addActor(message);

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = screen.game.assets.get(AssetPaths.labelFont, BitmapFont.class);
        style.up = new NinePatchDrawable(Drawables.buttonUp);
        style.down = new NinePatchDrawable(Drawables.buttonDown);
        ChangeListener listener = new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Blocks input on the whole stage, not just this popup, until onClosed enables it
                // again.
                getStage().getRoot().setTouchable(Touchable.disabled);
                // Both buttons share this listener; the actor tells them apart.
                accept = actor == watchButton;
                close();
            }
        };
        watchButton = new TextButton(Strings.text("watch"), style);
        noButton = new TextButton(Strings.text("no"), style);
        watchButton.setWidth(content.getWidth() * 0.4f);
        noButton.setWidth(content.getWidth() * 0.4f);
        // Two 40% buttons at 5% and 55% leave 5% margins and a 10% gap.
        watchButton.setPosition(content.getWidth() * 0.05f, content.getHeight() * 0.08f);
        noButton.setPosition(content.getWidth() * 0.55f, content.getHeight() * 0.08f);
        watchButton.addListener(listener);
        noButton.addListener(listener);
        content.addActor(watchButton);
        content.addActor(noButton);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        getStage().getRoot().setTouchable(Touchable.enabled);
        // setCallback must have been called before a button is pressed, since the result goes to
        // it unchecked. accept is then reset so the next showing starts at false.
        callback.onResult(accept);
        accept = false;
    }
}
