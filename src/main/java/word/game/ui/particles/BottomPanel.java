package word.game.ui.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import word.game.assets.Textures;
import word.game.data.AssetPaths;
import word.game.particles.EmitterConfig;
import word.game.particles.ParticleEmitter;

/**
 * The panel under the letter wheel, drawn with the overlay shader that the screen shake moves,
 * and the combo turns shown on it.
 */
public class BottomPanel extends Group {

    public final ShaderProgram shader;
    private final Image background = new Image(Textures.solid);
    private final Label turnsLabel;
    private LetterBoard board;
    /** Sparks around the wheel while words are found in a row. */
    private ParticleEmitter emitter;

    public BottomPanel(AssetPaths assets) {
        // The overlay shader draws the panel and its label.
        shader = assets.get("shader/overlay.fsh", ShaderProgram.class);
        addActor(background);
        turnsLabel = new Label("", new Label.LabelStyle(assets.get(AssetPaths.labelFont, BitmapFont.class), Color.WHITE));
        addActor(turnsLabel);
        setTouchable(Touchable.disabled);
    }

    /** Sits under the given wheel, across the whole stage. */
    public void attachTo(LetterBoard board) {
        this.board = board;
        setVisible(true);
        getColor().a = 1;
        // One below the wheel in z-order, so the panel draws behind it; clamped because the index
        // cannot go below 0.
        setZIndex(Math.max(0, board.getZIndex() - 1));
        // Each attach makes a new emitter and drops the old one.
        emitter = new ParticleEmitter(board, new EmitterConfig(24, 1, 3, 0.97f), 1);
    }

    public void layout() {
        // Needs attachTo first. The panel spans the stage width from the bottom up to 5% of a
        // wheel height above the wheel's top.
        setSize(board.getStage().getWidth(), board.getY() + board.getHeight() * 1.05f);
        setPosition(0, 0);
        background.setSize(getWidth(), getHeight());
        background.setColor(board.getColor());
        // Set after setColor, so only the background's own alpha becomes 35%.
        background.getColor().a = 0.35f;
        turnsLabel.setPosition(getWidth() * 0.05f, getHeight() - turnsLabel.getPrefHeight() * 1.5f);
    }

    /** Shows how many words were found in a row; 0 or less shows nothing. */
    public void setTurns(int turns) {
        turnsLabel.setText(turns > 0 ? "x" + turns : "");
    }

    /** The combo reached: 0 ends it, higher ones light the wheel with more kinds of sparks. */
    public void setState(int state) {
        if (state == 0) setTurns(0);
        // Emitter levels start at 1, so state 0 maps to level 1.
        if (emitter != null) emitter.setLevel(state + 1);
    }

    public void dispose() {
        // Only drops the emitter; draw and setState skip it from then on.
        emitter = null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setShader(shader);
        super.draw(batch, parentAlpha);
        // Back to the default shader, so the emitter is not drawn with the overlay one.
        batch.setShader(null);
        if (emitter != null) emitter.draw(batch);
    }
}
