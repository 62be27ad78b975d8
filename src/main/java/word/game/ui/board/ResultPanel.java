package word.game.ui.board;

import c.a.a.y.a.j.o;
import c.a.a.y.a.j.p;
import c.a.a.y.a.j.q;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.c_2;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.math.e_2;
import com.badlogic.gdx.utils.c0;
import word.game.action.RangeMapper;
import word.game.data.AssetPaths;
import word.game.data.Device;
import word.game.assets.Textures;
import word.game.screens.GameScreen;

/**
 * Panel showing a count label over a background image.
 * <p>
 * Can show a bubble image and a growing star image, loop a scale bounce,
 * and play a frame animation when it vanishes.
 * </p>
 */
public class ResultPanel extends c.a.a.y.a.e_2 {

    /** Count currently shown by the label. */
    private int state;

    /** Normal scale of the panel; one end of the scale bounce. */
    private float baseScale;

    /** Other end of the scale bounce. */
    private float prevScale;

    /** Bubble image shown when the count is 1. */
    private c.a.a.y.a.k.e_2 bubble;
    
    /** Star image that grows and fades out after each count change. */
    private c.a.a.y.a.k.e_2 star;

    /** Elapsed time for star animation. */
    private float starTime;

    /** Elapsed time of the vanish animation. */
    private float fadeTime;

    /** True while the vanish animation is playing. */
    boolean fading;

    /** Action run once the vanish animation is complete. */
    private Runnable onDone;

    public boolean finished;

    /** Owning cell for this result panel. */
    public Cell owner;

    /** Label showing the count. */
    private final c.a.a.y.a.k.h label;

    /** Main background panel. */
    private final c.a.a.y.a.k.e_2 background;

    /** Screen supplying the assets and the hide callback. */
    private final GameScreen screen;

    /** Asset manager used to load the label font. */
    private final AssetPaths assets;

    /** Frame animation played when the panel vanishes. */
    private final Animation<n> spinAnim;

    /**
     * Creates the result panel and sets up background, label, and animations.
     *
     * @param screen Screen providing assets and context
     */
    public ResultPanel(final GameScreen screen) {
        super();
        this.screen = screen;
        this.assets = screen.game.assets;
        background = new c.a.a.y.a.k.e_2(
                Textures.resultPanelBackground);
        d1(background.s0(), background.i0() * 0.72f);
        R0(s0() * 0.5f, i0() * 0.5f);
        n1(background);

        final c.a.a.y.a.k.h.a_2 labelStyle = new 
                c.a.a.y.a.k.h.a_2(
                        assets.o(
                                AssetPaths.FONT, c_2.class),
                        c.a.a.v.b_2.e);
        label = new c.a.a.y.a.k.h("", labelStyle);
        label.S0(12);
        label.u1(12);
        n1(label);

        // Ignore touch input
        f1(c.a.a.y.a.i.disabled);

        // One frame every 0.033333 s is about 30 frames per second. NORMAL play mode plays the
        // frames once, so isAnimationFinished eventually returns true and the vanish in c0 can
        // end.
        spinAnim = new Animation<>(
                0.033333f,
                Textures.panelVanishFrames,
                
                Animation
                .PlayMode.NORMAL);
    }

    /**
     * Shows the bubble and starts the label color pulse when in state 1.
     */
    private void refreshBubble() {
        // Only a count of exactly 1 gets the bubble and the label pulse. Other counts leave both
        // as they were.
        if (state == 1) {
            showBubble();
            playLabelPulse();
        }
    }

    /**
     * Displays or reuses the bubble image.
     */
    private void showBubble() {
        // The bubble is created on the first call only. Later calls reuse the same image, so
        // repeated count-1 updates never build a second one.
        if (this.bubble == null) {
            this.bubble = new c.a.a.y.a.k.e_2(
                    Textures.resultPanelBubble);
            bubble.i1(background.s0() * background.o0() * 0.7f);
            bubble.j1(background.i0() * background.p0() - bubble.i0() * 0.5f);
            n1(bubble);
        } else {
            bubble.g1(true);
        }
    }

    /**
     * Shows the star image centered on the panel's origin.
     */
    private void showStar() {
        if (star == null) {
            star = new c.a.a.y.a.k.e_2(
                    Textures.resultPanelStar);
            star.S0(1);
            n1(star);
        }
        // The star is reused, so its position is worked out again on every call rather than only
        // when it is created.
        star.i1(k0() - star.s0() * 0.5f);
        star.j1(l0() - star.i0() * 0.5f);
        star.M().d = 1;
        star.g1(true);
    }

    /**
     * Clears actions and resets the label color and the scale when in the initial state.
     */
    private void showLabelBounce() {
        if (state == 0) {
            // Only a count of 0 clears the actions and restores the normal scale. Other counts
            // keep any running bounce or pulse.
            Y();
            label.Y();
            label.r(c.a.a.v.b_2.e);
            Z0(baseScale);
        }
    }

    /**
     * Hides the panel's images and plays the vanish animation, then runs the onDone action.
     * 
     * @param onDone Action to run after the animation completes
     */
    public void fadeOut(Runnable onDone) {
        // onDone must not be null. c0 runs it unconditionally once the vanish animation ends.
        this.onDone = onDone;
        // Hide the panel's images
        background.g1(false);
        label.g1(false);
        if (bubble != null) bubble.g1(false);
        // Restarting at zero makes a repeated fadeOut play the animation from its first frame.
        fadeTime = 0f;
        fading = true;
    }

    /**
     * Returns the current count.
     * 
     * @return the current count
     */
    public int getState() {
        return state;
    }

    /**
     * Loops a color pulse on the label.
     */
    public void playLabelPulse() {
        label.Y();
        final c.a.a.y.a.j.c_2 pulseAction = c.a.a.y.a.j.a_2
                .e(c.a.a.v.b_2.E, 1.0f);
        final c.a.a.y.a.j.c_2 pulseOut = c.a.a.y.a.j.a_2
                .e(c.a.a.v.b_2.e, 1.0f);
        label.U(c.a.a.y.a.j.a_2.j(new q(pulseAction, pulseOut)));
    }

    /**
     * Sets the count and shows the star image.
     *
     * @param starState new count
     */
    public void setStars(final int starState) {
        // state is set first because refreshBubble and showLabelBounce read it.
        this.state = starState;
        updateLabel(starState);
        Device.setBombs(starState);
        showStar();
        refreshBubble();
        showLabelBounce();
    }

    /**
     * Updates the label text and repositions it.
     * 
     * @param result New count
     */
    public void updateLabel(int result) {
        label.A1(result);
        // The layout comes from a shared pool and is freed below. Keep no reference to it after
        // Pools.free.
        com.badlogic.gdx.graphics.g2d.e_2 glyphLayout = c0
                .e(com.badlogic.gdx.graphics.g2d.e_2.class);
        glyphLayout.c(label.r1().a, Integer.toString(result));
        // Centered by the measured text width. For example, a panel 100 wide and text 30 wide puts
        // the label at 35.
        label.i1((s0() - glyphLayout.b) * 0.5f);
        label.j1(i0() * 0.25f);
        c0.a(glyphLayout);
    }

    /**
     * Applies the count without the star image; a positive count starts the scale bounce.
     *
     * @param starState new count
     */
    public void applyStarsInstant(final int starState) {
        // state is set before refreshBubble and showLabelBounce read it. For a count of 1 the
        // bubble and pulse start, and showLabelBounce does nothing.
        this.state = starState;
        updateLabel(starState);
        Y();
        Z0(baseScale);
        label.Y();
        label.r(c.a.a.v.b_2.e);
        Device.setBombs(starState);
        refreshBubble();
        showLabelBounce();
        if (starState > 0) {
            playScaleBounce();
        }
        // Counts above 1 hide any bubble left from an earlier count of 1.
        if (starState > 1) {
            if (bubble != null) bubble.g1(false);
        }
    }

    /**
     * Scales the panel down to nothing, then runs the screen's callback.
     */
    public void hideAndSlide() {
        Y();
        if (bubble != null) bubble.g1(false);
        p slide = c.a.a.y.a.j.a_2.x(0f, 0f, 0.3f, e_2.i);
        o hide = c.a.a.y.a.j.a_2.v(screen.teardownTask);
        U(new q(slide, hide));
    }

    /**
     * Sets the second scale used by the bounce effect.
     * 
     * @param prevScale scale value
     */
    public void setPrevScale(final float prevScale) {
        this.prevScale = prevScale;
    }

    /**
     * Sets the normal scale for this panel.
     * 
     * @param baseScale base scale
     */
    public void setBaseScale(final float baseScale) {
        this.baseScale = baseScale;
    }

    /**
     * Loops a squash-and-stretch between the two scales.
     */
    public void playScaleBounce() {
        // Each direction takes 1.3 s, so one full bounce lasts 2.6 s. setBaseScale and
        // setPrevScale must be called first, or both ends stay at 0.
        final float destinationScale = baseScale;
        final float peakScale = prevScale;
        final p direct = c.a.a.y.a.j.a_2
                .x(peakScale, destinationScale, 1.3f,
                        e_2.f);
        final p back = c.a.a.y.a.j.a_2
                .x(destinationScale, peakScale, 1.3f,
                        e_2.f);
        U(c.a.a.y.a.j.a_2.j(c.a.a.y.a.j.a_2
                .y(direct, back)));
    }

    @Override
    public void c0(final b_2 batch, float alpha) {
        super.c0(batch, alpha);
        if (star != null && star.A0()) {
            starTime += 
                    c.a.a.g.b.a();
            // The factor grows by 4 per second, reaching 1 at 0.25 s and 4 at 1 s, before it is
            // divided by the panel's own factors.
            star.a1(
                    starTime * 4.0f * (1.0f / o0()),
                    starTime * 4.0f * (1.0f / p0()));
            // The threshold sits just under 0.5, so the fade starts at the 1.0 end of the mapping.
            // The fade runs from 1.0 at 0.5 s down to 0.0 at 1.0 s, so 0.75 s gives 0.5.
            if (starTime > 0.499f) {
                star.M().d = RangeMapper.remap(starTime,
                        0.5f, 1.0f, 1.0f, 0.0f);
            }
            if (starTime >= 1.0f) {
                star.g1(false);
                // Resetting the timer lets the next showStar start the growth from zero.
                starTime = 0f;
            }
        }
        // This is drawn after super.c0, so the vanish frames appear over the panel's children.
        if (fading) {
            fadeTime += c.a.a.g.b.a();
            final n frame = spinAnim
                    .getKeyFrame(fadeTime, false);
            // Frames are drawn at three times their region size and shifted back by half of that
            // to sit on the panel's middle. A 40-pixel frame is drawn 120 wide, starting 60 before
            // the middle.
            final float spinX = t0() - frame.c() * 3f * 0.5f
                    + s0() * o0() * 0.5f;
            final float spinY = v0() - frame.b()
                    * 3f * 0.5f + i0() * p0() * 0.5f;
            final float width = frame.c() * 3f;
            final float height = frame.b() * 3f;
            batch.draw(frame, spinX,
                    spinY, width, height);
            if (spinAnim.isAnimationFinished(fadeTime)) {
                // fading is cleared before onDone runs. A callback that calls fadeOut again then
                // restarts the animation instead of having it switched off.
                fading = false;
                onDone.run();
            }
        }
    }
}
