/*
 * Builds a full-size overlay once, placing its title, level line, coin, reward label and continue
 * button at fixed shares of the given height, and fills in the changing text later through
 * present. The continue button disables itself on a tap and is enabled again only by present, so
 * present must run each time before the overlay is shown again. setOnFinish must have given the
 * action before the first tap, since the listener runs it unchecked.
 */
package word.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.data.AssetPaths;
import word.game.resources.Strings;
import word.game.screens.GameScreen;

/**
 * The level-complete overlay: the level, the coins earned in it and a continue button.
 */
public class BonusOverlay extends Group {

    private GameScreen screen;
    private Runnable onFinish;
    private final Label levelLabel, rewardLabel;
    private final Image coin = new Image(Textures.coin);
    private final TextButton continueButton;

    public BonusOverlay(GameScreen screen, float width, float height) {
        this.screen = screen;
        setSize(width, height);
        // Added first, the backdrop is drawn behind every later child.
        addActor(new Backdrop(width, height));

        BitmapFont font = screen.game.assets.get(AssetPaths.primaryFont, BitmapFont.class);
        Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
        Label title = new Label(Strings.text("level_complete"), style);
        title.setFontScale(2);
        title.setSize(width, title.getPrefHeight());
        title.setAlignment(Align.center);
        title.setY(height * 0.7f);
        addActor(title);

        // Holds a space until present sets the level text; its height is fixed now from that
        // single line.
        levelLabel = new Label(" ", style);
        levelLabel.setFontScale(1.5f);
        levelLabel.setSize(width, levelLabel.getPrefHeight());
        levelLabel.setAlignment(Align.center);
        levelLabel.setY(height * 0.6f);
        addActor(levelLabel);

        coin.setY(height * 0.5f);
        addActor(coin);
        rewardLabel = new Label(" ", style);
        rewardLabel.setFontScale(1.5f);
        // Centres the label vertically on the coin: a coin 60 high and a label 40 high put the
        // label 10 above the coin's bottom.
        rewardLabel.setY(coin.getY() + (coin.getHeight() - rewardLabel.getPrefHeight()) * 0.5f);
        addActor(rewardLabel);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = font;
        buttonStyle.up = new NinePatchDrawable(Drawables.buttonUp);
        buttonStyle.down = new NinePatchDrawable(Drawables.buttonDown);
        continueButton = new TextButton(Strings.text("continue"), buttonStyle);
        continueButton.setWidth(width * 0.5f);
        // Half the width, starting a quarter of the way in, leaves the button centred.
        continueButton.setPosition(width * 0.25f, height * 0.3f);
        continueButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Disabling first keeps a second tap from running onFinish again before present
                // re-enables the button.
                continueButton.setDisabled(true);
                onFinish.run();
            }
        });
        addActor(continueButton);
    }

    public void setScreen(GameScreen screen) {
        this.screen = screen;
    }

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    /** Shows the level of the given index and the coins earned in it; none shows no coins. */
    public void present(int reward, int levelIndex) {
        levelLabel.setText(Strings.format("level", levelIndex + 1));
        rewardLabel.setText("+" + reward);
        // The label is sized to its new text so that the width used for centring matches the
        // number shown.
        rewardLabel.setSize(rewardLabel.getPrefWidth(), rewardLabel.getPrefHeight());
        // The coin and label are centred as one pair: in a 720-wide overlay with a coin 60 wide
        // and a label 80 wide, the coin starts at 290 and the label at 350.
        coin.setX((getWidth() - coin.getWidth() - rewardLabel.getWidth()) * 0.5f);
        rewardLabel.setX(coin.getX() + coin.getWidth());
        // Only a reward above zero shows; zero or less hides both the coin and the label, though
        // their places are still worked out above.
        coin.setVisible(reward > 0);
        rewardLabel.setVisible(reward > 0);
        continueButton.setDisabled(false);
    }
}
