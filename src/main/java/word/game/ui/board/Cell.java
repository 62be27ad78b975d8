package word.game.ui.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import word.game.data.AssetPaths;
import word.game.config.Palette;
import word.game.puzzle.PuzzleCell;
import word.game.assets.Drawables;
import word.game.pool.ObjectPools;
import word.game.effects.SparkleEffect;

/**
 * A single cell of the puzzle grid.
 * <p>
 * Shows a frame and a shade, the cell's value, and an optional effect or panel
 * depending on the cell's type.
 * </p>
 */
public class Cell extends Group implements Pool.Poolable {

    /** Label style for type 1 cells. */
    public static Label.LabelStyle starSkinOn;

    /** Label style for type 2 cells. */
    public static Label.LabelStyle starSkinOff;

    /** Size of the shade relative to the cell. */
    public static float scaleFactor = 0.85f;

    /** Font scale last computed for the value label. */
    public static float fontScale;

    /** PuzzleCell model holding its value/state. */
    public PuzzleCell puzzleCell;

    /** Background frame actor for the cell. */
    private Image frame;

    /** Background shade actor (fade/pulse). */
    private Image shade;

    /** Numeric label actor displaying cell value. */
    public Label numberLabel;

    /** Optional effect drawn inside the cell. */
    private Actor effect;

    /** Transition actor removed when the cell is reset. */
    public LevelTransition transition;
    
    /** Result panel shown for type 5 cells. */
    public ResultPanel panel;

    /** Score label shown for type 6 cells. */
    public ScoreLabel scoreLabel;

    /** True once a special effect was attached to the board for this cell. */
    public boolean selected;

    public InputListener action;

    /** Particle effects spawned when the cell is cleared. */
    private final Array<Particle> particles = new Array<>();

    /** Color applied to the shade. */
    private Color shadeColor;

    /** Asset manager passed to the score label. */
    private AssetPaths assets;

    /** Board that owns this cell. */
    private GridBoard cellOwner;

    /** Reused vector returned by getCenter. */
    private final Vector2 tmpVector = new Vector2();

    public SparkleEffect sparkle;

    /* Cached drawables and colors */
    private Color frameColor;
    private NinePatchDrawable frameDrawable;
    private NinePatchDrawable shadeDrawable;

    /* Reusable actions, reset before each use */
    private DelayAction delayActionFirst;
    private DelayAction delayActionSecond;
    private ScaleToAction scaleActionFirst;
    private ScaleToAction scaleActionSecond;
    private SequenceAction burstSequence;
    private RunnableAction burstCallback;
    private AlphaAction pulseAction;
    private Color flashColor;
    private AlphaAction fadeInAction;
    private DelayAction fadeInDelay;
    private SequenceAction fadeInSequence;

    /**
     * Constructs a cell and initializes cached UI elements.
     */
    public Cell() {
        if (frameDrawable == null) frameDrawable = new NinePatchDrawable(
                Drawables.cellFrame);
        if (shadeDrawable == null) shadeDrawable = new NinePatchDrawable(
                Drawables.cellShade);
        // cellOwner is still null here, so the frame color is not applied until setup refreshes
        // the visuals.
        showFrame();
    }

    private void showShade() {
        if (shade == null) {
            shade = new Image(
                    shadeDrawable);
            addActor(shade);
            shade.setZIndex(1);
        } else {
            shade.setVisible(true);
        }

        // The shade is 85% of the cell, centered. A 100-unit cell gets an 85-unit shade inset 7.5
        // on each side.
        float shadeSize = getWidth() * scaleFactor;
        shade.setSize(shadeSize, shadeSize);

        shade.setX((getWidth() - shade.getWidth()) * 0.5f);
        shade.setY((getHeight() - shade.getHeight()) * 0.5f);

        shade.setColor(shadeColor);
        shade.setOrigin(Align.center);
    }
    
    private void showFrame() {
        if (frame == null) {
            frame = new Image(frameDrawable);
            addActor(frame);
        } else {
            frame.setVisible(true);
        }
        if (cellOwner != null) frame.setColor(frameColor);
        frame.setSize(getWidth(), getHeight());
        frame.setOrigin(Align.center);
    }

    private void showSpecial() {
        // A board holds one special effect. Only the first type-8 cell refreshed while the board
        // has none creates it and becomes its cell.
        if (cellOwner.hintAction == null) {
            cellOwner.hintAction = new 
                    HintAction();
            cellOwner.hintAction.setScale(getWidth() / cellOwner.hintAction.getWidth());
            cellOwner.hintAction.setX(getX() + (getWidth() * 0.5f - cellOwner.hintAction.getWidth() * cellOwner.hintAction.getScaleX() * 0.407051f));
            cellOwner.hintAction.setY(getY() + getHeight() * 0.1f);
            cellOwner.addActor(cellOwner.hintAction);
            selected = true;
            cellOwner.hintAction.target = this;
        }
    }

    public void playFlash() {
        if (frame != null) {
            // The pooled color is returned to the pool in reset.
            flashColor = Pools.obtain(Color.class);
            flashColor.set(frameColor.r, frameColor.g, frameColor.b, frameColor.a);
            frame.addAction(Actions.color(
                    this.flashColor, 1.2f));
        }
    }

    /**
     * Initializes this cell with its model, size, colors, assets and owning board.
     * 
     * @param newSize Width/height in world units
     * @param puzzleCell PuzzleCell model
     * @param shadeColor Color for the shade
     * @param frameColor Color for the frame
     * @param assets Asset manager passed to the score label
     * @param cellOwner Board that owns this cell
     */
    public void setup(final float newSize, final PuzzleCell puzzleCell, final Color shadeColor, final Color frameColor, final AssetPaths assets,
            final GridBoard cellOwner) {
        // Every field is set before refreshVisuals, which reads level, shadeColor, frameColor and
        // cellOwner. equals and hashCode also need level, so setup must come before either is
        // used.
        setSize(newSize, newSize);
        setOrigin(newSize * 0.5f, newSize * 0.5f);
        this.puzzleCell = puzzleCell;
        this.shadeColor = shadeColor;
        this.frameColor = frameColor;
        this.assets = assets;
        this.cellOwner = cellOwner;
        refreshVisuals();
    }

    /**
     * Fades the shade in from transparent.
     */
    public void pulseEffect() {
        // shade must already exist. Only a type-1 refresh creates it.
        shade.getColor().a = 0;
        // One action instance is reused on each call instead of allocating a new one. A second
        // call restarts that same action.
        if (pulseAction == null) {
            pulseAction = new AlphaAction();
        } else {
            pulseAction.reset();
        }
        pulseAction.setAlpha(1.0f);
        pulseAction.setDuration(0.2f);
        shade.addAction(pulseAction);
    }

    /**
     * Displays this cell's numeric value in the center.
     */
    public void showValue() {
        if (numberLabel == null) {
            numberLabel = new Label(String.valueOf(puzzleCell.getValue()), starSkinOn);
            addActor(numberLabel);
        } else {
            numberLabel.setText(String.valueOf(puzzleCell.getValue()));
            numberLabel.setVisible(true);
        }
        numberLabel.setOrigin(Align.center);
        GlyphLayout glyphLayout = Pools.obtain(GlyphLayout.class);
        glyphLayout.setText(numberLabel.getStyle().font, numberLabel.getText());
        // The digits are sized to 55% of the shade height. A cell 100 high gives 46.75, so a glyph
        // 20 high needs a scale of about 2.34. The field is static, so it holds the value from the
        // cell measured last.
        fontScale = ((getHeight() * scaleFactor) * 0.55f / glyphLayout.height);
        numberLabel.setFontScale(fontScale);
        numberLabel.setX((getWidth() - glyphLayout.width * numberLabel.getFontScaleX()) * 0.5f);
        numberLabel.setY((getHeight() - numberLabel.getHeight()) * 0.5f);
        Pools.free(glyphLayout);
    }

    /**
     * Refreshes the visuals and replays the shade's fade-in after a first action
     * of the given duration, unless the shade is already fully shown.
     * 
     * @param delay duration of the first action
     */
    public void delayedFadeIn(final float delay) {
        // A visible, fully opaque shade is left alone, so repeated calls do not restart its fade.
        if (shade != null && shade.isVisible() && shade.getColor().a == 1) {
            return;
        }
        // The refresh must leave a shade in place, which only type 1 creates. For other types it
        // has to exist from an earlier type-1 refresh.
        refreshVisuals();
        shade.getColor().a = 0;
        if (fadeInAction == null) {
            fadeInAction = new AlphaAction();
        } else {
            fadeInAction.reset();
        }
        fadeInAction.setAlpha(1.0f);
        fadeInAction.setDuration(0.25f);
        if (fadeInDelay == null) {
            fadeInDelay = new DelayAction();
        } else {
            fadeInDelay.reset();
        }
        fadeInDelay.setDuration(delay);
        if (fadeInSequence == null) {
            fadeInSequence = new SequenceAction();
        } else {
            fadeInSequence.reset();
        }
        // The timed step is queued before the fade, so the shade stays transparent for
        // delay before fading in over 0.25 s.
        fadeInSequence.addAction(fadeInDelay);
        fadeInSequence.addAction(fadeInAction);
        shade.addAction(fadeInSequence);
    }

    /** @return the current effect actor */
    public Actor getEffect() {
        return effect;
    }

    /** Removes any existing effect. */
    public void clearEffect() {
        if (effect != null) {
            effect.remove();
            effect = null;
        }
    }

    /** Creates and displays a comboEffect if one not existing. */
    public void showEffect() {
        if (effect == null) {
            effect = new ComboEffect();
            // The effect is sized to 75% of the cell width and centered using its scaled size.
            effect.setScale(getWidth() * 0.75f / effect.getWidth());
            effect.setX((getWidth() - effect.getWidth() * effect.getScaleX()) * 0.5f);
            effect.setY((getHeight() - effect.getHeight() * effect.getScaleY()) * 0.5f);
            addActor(effect);
        }
    }

    /** Creates and displays a result panel if one not exists. */
    public void showPanel() {
        if (panel == null) {
            panel = new ResultPanel(cellOwner.gameScreen);
            // The panel rests at 75% of the cell height and bounces up to 90%. With a cell 100
            // high and a panel 40 high, that gives 1.875 and 2.25.
            float panelScale = getHeight() * 0.75f / panel.getHeight();
            panel.setScale(panelScale);
            panel.setBaseScale(panelScale);
            panel.setPeakScale(getHeight() * 0.9f / panel.getHeight());
            panel.setX((getWidth() - panel.getWidth()) * 0.5f);
            panel.setY((getHeight() - panel.getHeight()) * 0.5f);
            addActor(panel);
            // The board keeps a single result panel. The latest type-5 cell to create one replaces
            // the board's reference and becomes its owner.
            cellOwner.resultPanel = panel;
            cellOwner.resultPanel.owner = this;
        }
    }

    /** Sets the effect actor without adding it to the cell. */
    public void setEffect(final Actor effect) {
        this.effect = effect;
    }


    /** Creates and displays a score label if one not exists. */
    public void showCombo() {
        if (scoreLabel == null) {
            scoreLabel = new ScoreLabel(assets);
            // The label is scaled to 75% of the cell width. The board's scoreLabel points at the
            // most recently created one.
            float panelScale = getWidth() * 0.75f / scoreLabel.getWidth();
            scoreLabel.setScale(panelScale);
            scoreLabel.setX((getWidth() - scoreLabel.getWidth() * scoreLabel.getScaleX()) * 0.5f);
            scoreLabel.setY((getHeight() - scoreLabel.getHeight() * scoreLabel.getScaleY()) * 0.5f);
            addActor(scoreLabel);
            cellOwner.scoreLabel = scoreLabel;
        }
    }

    /** @return the first reusable timed action, set to the given duration. */
    public DelayAction delayFirst(final float duration) {
        // The same instance is returned on every call, so a value from an earlier call changes
        // when this is called again. The same applies to the other reusable actions below.
        if (delayActionFirst == null) {
            delayActionFirst = new DelayAction();
        } else {
            delayActionFirst.reset();
        }
        delayActionFirst.setDuration(duration);
        return delayActionFirst;
    }

    /** @return the second reusable timed action, set to the given duration. */
    public DelayAction delaySecond(final float duration) {
        if (delayActionSecond == null) {
            delayActionSecond = new DelayAction();
        } else {
            delayActionSecond.reset();
        }
        delayActionSecond.setDuration(duration);
        return delayActionSecond;
    }

    /** @return A callback action to run a Runnable after previous actions. */
    public RunnableAction callbackAction(final Runnable callback) {
        if (burstCallback == null) {
            burstCallback = new RunnableAction();
        } else {
            burstCallback.reset();
        }
        burstCallback.setRunnable(callback);
        return burstCallback;
    }

    /** @return A scale action to pop the cell up to the target scale. */
    public ScaleToAction scaleUp(float scaleX, float scaleY, float duration, Interpolation interpolation) {
        if (scaleActionFirst == null) {
            scaleActionFirst = new ScaleToAction();
        } else {
            scaleActionFirst.reset();
        }
        scaleActionFirst.setScale(scaleX, scaleY);
        scaleActionFirst.setDuration(duration);
        if (interpolation != null) scaleActionFirst.setInterpolation(interpolation);
        return scaleActionFirst;
    }
    
    /** @return A scale action to settle the cell back to normal scale. */
    public ScaleToAction scaleSettle(float scaleX, float scaleY, float duration, Interpolation interpolation) {
        if (scaleActionSecond == null) {
            scaleActionSecond = new ScaleToAction();
        } else {
            scaleActionSecond.reset();
        }
        scaleActionSecond.setScale(scaleX, scaleY);
        scaleActionSecond.setDuration(duration);
        if (interpolation != null) scaleActionSecond.setInterpolation(interpolation);
        return scaleActionSecond;
    }

    public void resetBurst() {
        if (burstSequence == null) {
            burstSequence = new SequenceAction();
        } else {
            burstSequence.reset();
        }
    }

    /**
     * The returned vector is shared and overwritten on the next call. Copy it if it must be kept.
     */
    public Vector2 getCenter() {
        Vector2 point = tmpVector;
        point.x = 0f;
        point.y = 0f;
        localToStageCoordinates(point);
        return point;
    }

    /** Plays a two-phase burst animation and optionally triggers a callback at the end. */
    public void showBurst(final Runnable callback) {
        resetBurst();
        // The pop lasts 0.15 s up to 1.2 and 0.3 s back to 1.0, 0.45 s in all before any callback.
        scaleUp(1.2f, 1.2f, 0.15f, Interpolation.pow2);
        scaleSettle(1.0f, 1.0f, 0.3f, Interpolation.slowFast);
        burstSequence.addAction(scaleActionFirst);
        burstSequence.addAction(scaleActionSecond);
        if (callback != null) {
            callbackAction(callback);
            // The callback step is only appended when a callback is given. Otherwise the sequence
            // ends after settling.
            burstSequence.addAction(burstCallback);
        }
        addAction(burstSequence);
    }

    /** Changes the frame color. */
    public void setShadeColor(final Color color) {
        if (frame != null) frame.setColor(color == null ? frameColor : color);
    }

    @Override
    public void draw(final Batch batch, final float alpha) {
        super.draw(batch, alpha);
        {
            /** Update and render particles. Remove any particle whose alpha or scale is zero. */
            for (int i = 0; i < particles.size; i++) {
                Particle p = particles.get(i);

                // horizontal movement
                p.posX += p.speed * MathUtils.cos(p.angle);

                // vertical movement
                p.posY += p.speed * MathUtils.sin(p.angle);

                // slow down by damping factor
                p.speed *= p.damping;
                // Decay is applied per frame, not per second. Scale starting at 1.0 drops below
                // 0.3 after about 60 frames, or 42 from 0.7. Multiplying never reaches 0, so
                // particles are culled through alpha, about 100 frames later from full alpha.
                p.scale *= 0.98f;

                // update position and scale
                p.setPosition(p.posX, p.posY);
                p.setScale(p.scale, p.scale);

                // update rotation
                p.setRotation(p.getHeading());

                // fade out once shrunk
                if (p.getScaleX() < 0.3f) {
                    p.alpha -= 0.01f;
                    p.setAlpha(p.alpha);
                }

                // draw
                p.draw(batch);

                // cull if fully transparent or shrunk away
                {
                    if (p.getColor().a <= 0f || p.getScaleX() <= 0f) {
                        particles.removeIndex(i);
                        i--;
                        // The particle goes back to the shared pool so spawnParticles can obtain
                        // it again.
                        ObjectPools.particles.free(p);
                    }
                }
            }
        }
    }

    @Override
    public void reset() {
        if (panel != null) {
            panel.remove();
            panel = null;
        }
        if (scoreLabel != null) {
            scoreLabel.remove();
            scoreLabel = null;
        }
        if (transition != null) {
            transition.remove();
            transition = null;
        }
        clearEffect();
        this.selected = false;
        if (frame != null) {
            frame.setVisible(false);
        }
        if (shade != null) {
            shade.setVisible(false);
        }
        if (numberLabel != null) {
            numberLabel.setVisible(false);
        }
        // Particles still listed here are dropped from the list without being returned to the
        // pool.
        particles.clear();
        if (flashColor != null) {
            Pools.free(flashColor);
            flashColor = null;
        }
        setRotation(0f);
    }

    /** Spawns a new burst of particles at the cell's center. */
    public void spawnParticles() {
        // Eight particles start at random angles, up to 1.5 cell widths from the middle. They move
        // outward along their angle at 2–4 units per frame.
        for (int i = 0; i < 8; i++) {
            Particle p = ObjectPools.particles.obtain();
            float angle = MathUtils.random() * MathUtils.PI2;
            float dist = getWidth() * (MathUtils.random() * 1.5f);
            p.setColor(Palette.sparkleColor);
            p.posX = getX() + getWidth() * 0.5f - p.getWidth() * 0.5f
                    + MathUtils.cos(angle) * dist;
            p.posY = getY() + getHeight() * 0.5f - p.getHeight() * 0.5f
                    + MathUtils.sin(angle) * dist;
            p.scale = MathUtils.random(0.7f, 1.0f);
            p.angle = angle;
            p.speed = MathUtils.random(2.0f, 4.0f);
            p.damping = 0.97f;
            p.alpha = MathUtils.random(0.7f, 1.0f);
            particles.add(p);
        }
    }

    /**
     * Updates the cell's visuals based on its PuzzleCell model.
     * Shows the frame and, depending on the type, the shade, label, effect or panel.
     */
    public void refreshVisuals() {
        // Types 3 and 7, or any unlisted type, change nothing. Type 0 falls through to default
        // harmlessly. Type 2 shows the number without a shade.
        switch (puzzleCell.getType()) {
        case 1:
            showFrame();
            showShade();
            showValue();
            numberLabel.setStyle(starSkinOn);
            break;
        case 2:
            showFrame();
            showValue();
            numberLabel.setStyle(starSkinOff);
            break;
        case 4:
            showFrame();
            showEffect();
            break;
        case 5:
            showFrame();
            showPanel();
            break;
        case 6:
            showFrame();
            showCombo();
            break;
        case 8:
            showFrame();
            showSpecial();
            break;
        case 0:
            showFrame();
        default:
            break;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        // Cells are equal when row and column match, whatever their value or type.
        return obj instanceof Cell &&
                this.puzzleCell.getRow() == ((Cell) obj).puzzleCell.getRow()
                && this.puzzleCell.getColumn() == ((Cell) obj).puzzleCell.getColumn();
    }

    @Override
    public int hashCode() {
        // Row 2, column 5 gives 517. Hashes stay distinct while columns are below 256.
        return this.puzzleCell.getRow() << 8 | this.puzzleCell.getColumn();
    }

    @Override
    public String toString() {
        return "[" + puzzleCell.getValue() + ":" + puzzleCell.getType() + "]";
    }

}
