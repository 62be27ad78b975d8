package word.game.ui.board;

import c.a.a.y.a.j.o;
import c.a.a.y.a.j.p;
import c.a.a.y.a.j.q;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.e_2;
import com.badlogic.gdx.math.f_2;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.b0;
import com.badlogic.gdx.utils.c0;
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
public class Cell extends c.a.a.y.a.e_2 implements b0.a_2 {

    /** Label style for type 1 cells. */
    public static c.a.a.y.a.k.h.a_2 starSkinOn;

    /** Label style for type 2 cells. */
    public static c.a.a.y.a.k.h.a_2 starSkinOff;

    /** Size of the shade relative to the cell. */
    public static float scaleFactor = 0.85f;

    /** Font scale last computed for the value label. */
    public static float fontScale;

    /** PuzzleCell model holding its value/state. */
    public PuzzleCell level;

    /** The same model, under the name the game screen uses. */
    public PuzzleCell status;

    /** Background frame actor for the cell. */
    private c.a.a.y.a.k.e_2 frame;

    /** Background shade actor (fade/pulse). */
    private c.a.a.y.a.k.e_2 shade;

    /** Numeric label actor displaying cell value. */
    public c.a.a.y.a.k.h numberLabel;

    /** Optional effect drawn inside the cell. */
    private c.a.a.y.a.b_2 effect;

    /** Transition actor removed when the cell is reset. */
    public LevelTransition resultPanel;
    
    /** Result panel shown for type 5 cells. */
    public ResultPanel panel;

    /** Score label shown for type 6 cells. */
    public ScoreLabel comboPanel;

    /** True once a special effect was attached to the board for this cell. */
    public boolean selected;

    public c.a.a.y.a.g action;

    /** Particle effects spawned when the cell is cleared. */
    private final a_2<Particle> particles = new a_2<>();

    /** Color applied to the shade. */
    private c.a.a.v.b_2 skin;

    /** Asset manager passed to the score label. */
    private AssetPaths assets;

    /** Board that owns this cell. */
    private GridBoard cellOwner;

    /** Reused vector returned by getCenter. */
    private final l tmpVector = new l();

    public SparkleEffect sparkle;

    /* Cached drawables and colors */
    private c.a.a.v.b_2 frameColor;
    private c.a.a.y.a.l.i frameDrawable;
    private c.a.a.y.a.l.i shadeDrawable;

    /* Reusable actions, reset before each use */
    private c.a.a.y.a.j.d_2 alphaActionFirst;
    private c.a.a.y.a.j.d_2 alphaActionSecond;
    private p scaleActionFirst;
    private p scaleActionSecond;
    private q burstSequence;
    private o burstCallback;
    private c.a.a.y.a.j.b_2 pulseAction;
    private c.a.a.v.b_2 flashColor;
    private c.a.a.y.a.j.b_2 shakeMove;
    private c.a.a.y.a.j.d_2 shakeAlpha;
    private q shakeSequence;

    /**
     * Constructs a cell and initializes cached UI elements.
     */
    public Cell() {
        if (frameDrawable == null) frameDrawable = new c.a.a.y.a.l.i(
                Drawables.cellFrame);
        if (shadeDrawable == null) shadeDrawable = new c.a.a.y.a.l.i(
                Drawables.cellShade);
        // cellOwner is still null here, so the frame color is not applied until setup refreshes
        // the visuals.
        clearFrames();
    }

    private void showFrame() {
        if (shade == null) {
            shade = new c.a.a.y.a.k.e_2(
                    shadeDrawable);
            n1(shade);
            shade.k1(1);
        } else {
            shade.g1(true);
        }

        // The shade is 85% of the cell, centered. A 100-unit cell gets an 85-unit shade inset 7.5
        // on each side.
        float contentBackgorundSize = s0() * scaleFactor;
        shade.d1(contentBackgorundSize, contentBackgorundSize);

        shade.i1((s0() - shade.s0()) * 0.5f);
        shade.j1((i0() - shade.i0()) * 0.5f);

        shade.r(skin);
        shade.S0(1);
    }
    
    private void clearFrames() {
        if (frame == null) {
            frame = new c.a.a.y.a.k.e_2(frameDrawable);
            n1(frame);
        } else {
            frame.g1(true);
        }
        if (cellOwner != null) frame.r(frameColor);
        frame.d1(s0(), i0());
        frame.S0(1);
    }

    private void showSpecial() {
        // A board holds one special effect. Only the first type-8 cell refreshed while the board
        // has none creates it and becomes its cell.
        if (cellOwner.hintAction == null) {
            cellOwner.hintAction = new 
                    HintAction();
            cellOwner.hintAction.Z0(s0() / cellOwner.hintAction.s0());
            cellOwner.hintAction.i1(t0() + (s0() * 0.5f - cellOwner.hintAction.s0() * cellOwner.hintAction.o0() * 0.407051f));
            cellOwner.hintAction.j1(v0() + i0() * 0.1f);
            cellOwner.n1(cellOwner.hintAction);
            selected = true;
            cellOwner.hintAction.target = this;
        }
    }

    public void playFlash() {
        if (frame != null) {
            // The pooled color is returned to the pool in reset.
            flashColor = c0.e(c.a.a.v.b_2.class);
            flashColor.e(frameColor.a, frameColor.b, frameColor.c, frameColor.d);
            frame.U(c.a.a.y.a.j.a_2.e(
                    this.flashColor, 1.2f));
        }
    }

    /**
     * Initializes this cell with its model, size, colors, assets and owning board.
     * 
     * @param newSize Width/height in world units
     * @param level PuzzleCell model
     * @param skin Color for the shade
     * @param newFrame Color for the frame
     * @param assets Asset manager passed to the score label
     * @param cellOwner Board that owns this cell
     */
    public void setup(final float newSize, final PuzzleCell level, final c.a.a.v.b_2 skin, final c.a.a.v.b_2 newFrame, final AssetPaths assets,
            final GridBoard cellOwner) {
        // Every field is set before refreshVisuals, which reads level, skin, frameColor and
        // cellOwner. equals and hashCode also need level, so setup must come before either is
        // used.
        d1(newSize, newSize);
        R0(newSize * 0.5f, newSize * 0.5f);
        this.level = level;
        this.status = level;
        this.skin = skin;
        this.frameColor = newFrame;
        this.assets = assets;
        this.cellOwner = cellOwner;
        refreshVisuals();
    }

    /**
     * Fades the shade in from transparent.
     */
    public void pulseEffect() {
        // shade must already exist. Only a type-1 refresh creates it.
        shade.M().d = 0;
        // One action instance is reused on each call instead of allocating a new one. A second
        // call restarts that same action.
        if (pulseAction == null) {
            pulseAction = new c.a.a.y.a.j.b_2();
        } else {
            pulseAction.d();
        }
        pulseAction.n(1.0f);
        pulseAction.k(0.2f);
        shade.U(pulseAction);
    }

    /**
     * Displays this cell's numeric value in the center.
     */
    public void showScore() {
        if (numberLabel == null) {
            numberLabel = new c.a.a.y.a.k.h(String.valueOf(level.getValue()), starSkinOn);
            n1(numberLabel);
        } else {
            numberLabel.z1(String.valueOf(level.getValue()));
            numberLabel.g1(true);
        }
        numberLabel.S0(1);
        com.badlogic.gdx.graphics.g2d.e_2 glyphLayout = c0.e(com.badlogic.gdx.graphics.g2d.e_2.class);
        glyphLayout.c(numberLabel.r1().a, numberLabel.s1());
        // The digits are sized to 55% of the shade height. A cell 100 high gives 46.75, so a glyph
        // 20 high needs a scale of about 2.34. The field is static, so it holds the value from the
        // cell measured last.
        fontScale = ((i0() * scaleFactor) * 0.55f / glyphLayout.c_4);
        numberLabel.w1(fontScale);
        numberLabel.i1((s0() - glyphLayout.b * numberLabel.p1()) * 0.5f);
        numberLabel.j1((i0() - numberLabel.i0()) * 0.5f);
        c0.a(glyphLayout);
    }

    /**
     * Refreshes the visuals and replays the shade's fade-in after a first action
     * of the given duration, unless the shade is already fully shown.
     * 
     * @param shakeDuration duration of the first action
     */
    public void shake(final float shakeDuration) {
        // A visible, fully opaque shade is left alone, so repeated calls do not restart its fade.
        if (shade != null && shade.A0() && shade.M().d == 1) {
            return;
        }
        // The refresh must leave a shade in place, which only type 1 creates. For other types it
        // has to exist from an earlier type-1 refresh.
        refreshVisuals();
        shade.M().d = 0;
        if (shakeMove == null) {
            shakeMove = new c.a.a.y.a.j.b_2();
        } else {
            shakeMove.d();
        }
        shakeMove.n(1.0f);
        shakeMove.k(0.25f);
        if (shakeAlpha == null) {
            shakeAlpha = new c.a.a.y.a.j.d_2();
        } else {
            shakeAlpha.d();
        }
        shakeAlpha.l(shakeDuration);
        if (shakeSequence == null) {
            shakeSequence = new q();
        } else {
            shakeSequence.d();
        }
        // The timed step is queued before the fade, so the shade stays transparent for
        // shakeDuration before fading in over 0.25 s.
        shakeSequence.i(shakeAlpha);
        shakeSequence.i(shakeMove);
        shade.U(shakeSequence);
    }

    /** @return the current effect actor */
    public c.a.a.y.a.b_2 getEffect() {
        return effect;
    }

    /** Removes any existing effect. */
    public void clearEffect() {
        if (effect != null) {
            effect.J0();
            effect = null;
        }
    }

    /** Creates and displays a comboEffect if one not existing. */
    public void showEffect() {
        if (effect == null) {
            effect = new ComboEffect();
            // The effect is sized to 75% of the cell width and centered using its scaled size.
            effect.Z0(s0() * 0.75f / effect.s0());
            effect.i1((s0() - effect.s0() * effect.o0()) * 0.5f);
            effect.j1((i0() - effect.i0() * effect.p0()) * 0.5f);
            n1(effect);
        }
    }

    /** Creates and displays a result panel if one not exists. */
    public void showPanel() {
        if (panel == null) {
            panel = new ResultPanel(cellOwner.wordListener);
            // The panel rests at 75% of the cell height and bounces up to 90%. With a cell 100
            // high and a panel 40 high, that gives 1.875 and 2.25.
            float panelScale = i0() * 0.75f / panel.i0();
            panel.Z0(panelScale);
            panel.setBaseScale(panelScale);
            panel.setPrevScale(i0() * 0.9f / panel.i0());
            panel.i1((s0() - panel.s0()) * 0.5f);
            panel.j1((i0() - panel.i0()) * 0.5f);
            n1(panel);
            // The board keeps a single result panel. The latest type-5 cell to create one replaces
            // the board's reference and becomes its owner.
            cellOwner.revealAction = panel;
            cellOwner.revealAction.owner = this;
        }
    }

    /** Sets the effect actor without adding it to the cell. */
    public void setEffect(final c.a.a.y.a.b_2 effect) {
        this.effect = effect;
    }


    /** Creates and displays a score label if one not exists. */
    public void showCombo() {
        if (comboPanel == null) {
            comboPanel = new ScoreLabel(assets);
            // The label is scaled to 75% of the cell width. The board's scoreLabel points at the
            // most recently created one.
            float panelScale = s0() * 0.75f / comboPanel.s0();
            comboPanel.Z0(panelScale);
            comboPanel.i1((s0() - comboPanel.s0() * comboPanel.o0()) * 0.5f);
            comboPanel.j1((i0() - comboPanel.i0() * comboPanel.p0()) * 0.5f);
            n1(comboPanel);
            cellOwner.clearAction = comboPanel;
        }
    }

    /** @return the first reusable timed action, set to the given duration. */
    public c.a.a.y.a.j.d_2 alphaTo(final float duration) {
        // The same instance is returned on every call, so a value from an earlier call changes
        // when this is called again. The same applies to the other reusable actions below.
        if (alphaActionFirst == null) {
            alphaActionFirst = new c.a.a.y.a.j.d_2();
        } else {
            alphaActionFirst.d();
        }
        alphaActionFirst.l(duration);
        return alphaActionFirst;
    }

    /** @return the second reusable timed action, set to the given duration. */
    public c.a.a.y.a.j.d_2 alphaToOther(final float duration) {
        if (alphaActionSecond == null) {
            alphaActionSecond = new c.a.a.y.a.j.d_2();
        } else {
            alphaActionSecond.d();
        }
        alphaActionSecond.l(duration);
        return alphaActionSecond;
    }

    /** @return A callback action to run a Runnable after previous actions. */
    public o callbackAction(final Runnable callback) {
        if (burstCallback == null) {
            burstCallback = new o();
        } else {
            burstCallback.d();
        }
        burstCallback.j(callback);
        return burstCallback;
    }

    /** @return A scale action to pop the cell up to the target scale. */
    public p scaleUp(float scaleX, float scaleY, float duration, e_2 interpolation) {
        if (scaleActionFirst == null) {
            scaleActionFirst = new p();
        } else {
            scaleActionFirst.d();
        }
        scaleActionFirst.o(scaleX, scaleY);
        scaleActionFirst.k(duration);
        if (interpolation != null) scaleActionFirst.l(interpolation);
        return scaleActionFirst;
    }
    
    /** @return A scale action to settle the cell back to normal scale. */
    public p scaleSettle(float scaleX, float scaleY, float duration, e_2 interpolation) {
        if (scaleActionSecond == null) {
            scaleActionSecond = new p();
        } else {
            scaleActionSecond.d();
        }
        scaleActionSecond.o(scaleX, scaleY);
        scaleActionSecond.k(duration);
        if (interpolation != null) scaleActionSecond.l(interpolation);
        return scaleActionSecond;
    }

    public void resetBurst() {
        if (burstSequence == null) {
            burstSequence = new q();
        } else {
            burstSequence.d();
        }
    }

    /**
     * The returned vector is shared and overwritten on the next call. Copy it if it must be kept.
     */
    public l getCenter() {
        l point = tmpVector;
        point.a = 0f;
        point.b = 0f;
        E0(point);
        return point;
    }

    /** Plays a two-phase burst animation and optionally triggers a callback at the end. */
    public void showBurst(final Runnable callback) {
        resetBurst();
        // The pop lasts 0.15 s up to 1.2 and 0.3 s back to 1.0, 0.45 s in all before any callback.
        scaleUp(1.2f, 1.2f, 0.15f, e_2.f);
        scaleSettle(1.0f, 1.0f, 0.3f, e_2.h);
        burstSequence.i(scaleActionFirst);
        burstSequence.i(scaleActionSecond);
        if (callback != null) {
            callbackAction(callback);
            // The callback step is only appended when a callback is given. Otherwise the sequence
            // ends after settling.
            burstSequence.i(burstCallback);
        }
        U(burstSequence);
    }

    /** Changes the frame color. */
    public void setShadeColor(final c.a.a.v.b_2 color) {
        if (frame != null) frame.r(color == null ? frameColor : color);
    }

    @Override
    public void c0(final b_2 batch, final float alpha) {
        super.c0(batch, alpha);
        {
            /** Update and render particles. Remove any particle whose alpha or scale is zero. */
            for (int i = 0; i < particles.b; i++) {
                Particle p = particles.get(i);

                // horizontal movement
                p.posX += p.speed * f_2.c(p.angle);

                // vertical movement
                p.posY += p.speed * f_2.q(p.angle);

                // slow down by damping factor
                p.speed *= p.damping;
                // Decay is applied per frame, not per second. Scale starting at 1.0 drops below
                // 0.3 after about 60 frames, or 42 from 0.7. Multiplying never reaches 0, so
                // particles are culled through alpha, about 100 frames later from full alpha.
                p.scale *= 0.98f;

                // update position and scale
                p.I(p.posX, p.posY);
                p.L(p.scale, p.scale);

                // update rotation
                p.J(p.getHeading());

                // fade out once shrunk
                if (p.v() < 0.3f) {
                    p.alpha -= 0.01f;
                    p.D(p.alpha);
                }

                // draw
                p.p(batch);

                // cull if fully transparent or shrunk away
                {
                    if (p.q().d <= 0f || p.v() <= 0f) {
                        particles.removeIndex(i);
                        i--;
                        // The particle goes back to the shared pool so spawnParticles can obtain
                        // it again.
                        ObjectPools.particles.b(p);
                    }
                }
            }
        }
    }

    @Override
    public void d() {
        if (panel != null) {
            panel.J0();
            panel = null;
        }
        if (comboPanel != null) {
            comboPanel.J0();
            comboPanel = null;
        }
        if (resultPanel != null) {
            resultPanel.J0();
            resultPanel = null;
        }
        clearEffect();
        this.selected = false;
        if (frame != null) {
            frame.g1(false);
        }
        if (shade != null) {
            shade.g1(false);
        }
        if (numberLabel != null) {
            numberLabel.g1(false);
        }
        // Particles still listed here are dropped from the list without being returned to the
        // pool.
        particles.clear();
        if (flashColor != null) {
            c0.a(flashColor);
            flashColor = null;
        }
        Y0(0f);
    }

    /** Spawns a new burst of particles at the cell's center. */
    public void spawnParticles() {
        // Eight particles start at random angles, up to 1.5 cell widths from the middle. They move
        // outward along their angle at 2–4 units per frame.
        for (int i = 0; i < 8; i++) {
            Particle p = ObjectPools.particles.e();
            float angle = f_2.k() * f_2.PI2;
            float dist = s0() * (f_2.k() * 1.5f);
            p.G(Palette.sparkleColor);
            p.posX = t0() + s0() * 0.5f - p.y() * 0.5f
                    + f_2.c(angle) * dist;
            p.posY = v0() + i0() * 0.5f - p.r() * 0.5f
                    + f_2.q(angle) * dist;
            p.scale = f_2.m(0.7f, 1.0f);
            p.angle = angle;
            p.speed = f_2.m(2.0f, 4.0f);
            p.damping = 0.97f;
            p.alpha = f_2.m(0.7f, 1.0f);
            particles.a(p);
        }
    }

    /**
     * Updates the cell's visuals based on its PuzzleCell model.
     * Shows the frame and, depending on the type, the shade, label, effect or panel.
     */
    public void refreshVisuals() {
        // Types 3 and 7, or any unlisted type, change nothing. Type 0 falls through to default
        // harmlessly. Type 2 shows the number without a shade.
        switch (level.getType()) {
        case 1:
            clearFrames();
            showFrame();
            showScore();
            numberLabel.y1(starSkinOn);
            break;
        case 2:
            clearFrames();
            showScore();
            numberLabel.y1(starSkinOff);
            break;
        case 4:
            clearFrames();
            showEffect();
            break;
        case 5:
            clearFrames();
            showPanel();
            break;
        case 6:
            clearFrames();
            showCombo();
            break;
        case 8:
            clearFrames();
            showSpecial();
            break;
        case 0:
            clearFrames();
        default:
            break;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        // Cells are equal when row and column match, whatever their value or type.
        return obj instanceof Cell &&
                this.level.getRow() == ((Cell) obj).level.getRow()
                && this.level.getColumn() == ((Cell) obj).level.getColumn();
    }

    @Override
    public int hashCode() {
        // Row 2, column 5 gives 517. Hashes stay distinct while columns are below 256.
        return this.level.getRow() << 8 | this.level.getColumn();
    }

    @Override
    public String toString() {
        return "[" + level.getValue() + ":" + level.getType() + "]";
    }

}
