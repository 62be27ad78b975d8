/*
 * Builds the menu each time the screen is shown. It adds the background when its texture is
 * already loaded, a large label with the level reached, and three centred buttons. The buttons
 * start a game screen, open the lucky wheel dialog or open the how-to-play dialog. All three share
 * one style filled in show and are made through addButton, which sizes and places them by shares
 * of the stage and runs the given action on a change event.
 */
package word.game.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import word.game.Game;
import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.config.Palette;
import word.game.data.AssetPaths;
import word.game.data.Device;
import word.game.dialog.HowToPlayDialog;
import word.game.loading.GameContext;
import word.game.resources.Strings;
import word.game.wheel.LuckyWheelDialog;

/**
 * The menu: the level reached, and buttons to play, spin the lucky wheel or read how to play.
 */
public class TitleScreen extends GameContext {

    /**
     * One style object serves every button, so a change to it reaches all of them.
     */
    private final TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();

    public TitleScreen(Game game) {
        super(game);
    }

    @Override
    public void show() {
        super.show();
        // The background is skipped, not loaded here, when its asset is not yet in the manager.
        if (game.assets.isLoaded(AssetPaths.backgroundPath))
            showBackground(Palette.backgroundColor, AssetPaths.backgroundPath);
        initLayers();
        // Lifts the root so its top edge meets the stage's top: a stage 1280 high and a root 400
        // high put it at y 880.
        root.setY(stage.getHeight() - root.getHeight());

        BitmapFont font = game.assets.get(AssetPaths.primaryFont, BitmapFont.class);
        // The saved level is counted from zero, as GameState indexes its level lines, so a stored
        // 0 reads as level 1.
        Label levelLabel = new Label(Strings.format("level", Device.getLevel() + 1),
                new Label.LabelStyle(font, Color.WHITE));
        levelLabel.setFontScale(2.5f);
        levelLabel.setSize(stage.getWidth(), levelLabel.getPrefHeight());
        levelLabel.setAlignment(Align.center);
        levelLabel.setY(stage.getHeight() * 0.65f);
        stage.addActor(levelLabel);

        // The style must be filled before the first addButton call, since each button is built
        // from this one shared object.
        buttonStyle.font = font;
        buttonStyle.up = new NinePatchDrawable(Drawables.buttonUp);
        buttonStyle.down = new NinePatchDrawable(Drawables.buttonDown);

        TextButton play = addButton(Strings.text("play"), 0.6f, 0.45f, new Runnable() {
            @Override
            public void run() {
                game.setScreen(new GameScreen(game));
            }
        });
        // The label is scaled after the button was made, so the height is taken again from the
        // preferred size to fit the larger text.
        play.getLabel().setFontScale(1.5f);
        play.setHeight(play.getPrefHeight());

        addButton(Strings.text("lucky_wheel"), 0.5f, 0.32f, new Runnable() {
            @Override
            public void run() {
                // The dialog is given the whole stage size and this screen as its context, and is
                // shown only once it is on the stage.
                LuckyWheelDialog dialog = new LuckyWheelDialog(stage.getWidth(), stage.getHeight(), TitleScreen.this);
                stage.addActor(dialog);
                dialog.show();
            }
        });

        addButton(Strings.text("how_to_play"), 0.5f, 0.22f, new Runnable() {
            @Override
            public void run() {
                HowToPlayDialog dialog = new HowToPlayDialog(stage.getWidth(), stage.getHeight(), TitleScreen.this);
                // The three texts pair in order with the three textures in the same call.
                dialog.addColumns(Strings.text("how_to_play_1"), Strings.text("how_to_play_2"), Strings.text("how_to_play_3"),
                        Textures.letterTile, Textures.rowIcon, Textures.coinIcon);
                stage.addActor(dialog);
                dialog.show();
            }
        });
    }

    /** Adds a button of the given share of the stage width, centred, at the given share of its height. */
    private TextButton addButton(String text, float width, float y, final Runnable action) {
        TextButton button = new TextButton(text, buttonStyle);
        button.setWidth(stage.getWidth() * width);
        // With a stage 720 wide and a width share of 0.6, the button is 432 wide and starts at x
        // 144; y is the bottom edge, so 0.45 of a 1280 stage puts it at 576.
        button.setPosition((stage.getWidth() - button.getWidth()) * 0.5f, stage.getHeight() * y);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // A button fires its change event when tapped, so the action runs once per tap.
                action.run();
            }
        });
        stage.addActor(button);
        return button;
    }
}
