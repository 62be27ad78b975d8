package word.game.ui.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;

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
public class ResultPanel extends Group {

    /** Count currently shown by the label. */
    private int count;

    /** Normal scale of the panel; one end of the scale bounce. */
    private float baseScale;

    /** Other end of the scale bounce. */
    private float peakScale;

    /** Bubble image shown when the count is 1. */
    private Image bubble;
    
    /** Star image that grows and fades out after each count change. */
    private Image star;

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
    private final Label label;

    /** Main background panel. */
    private final Image background;

    /** Screen supplying the assets and the hide callback. */
    private final GameScreen screen;

    /** Asset manager used to load the label font. */
    private final AssetPaths assets;

    /** Frame animation played when the panel vanishes. */
    private final Animation<TextureRegion> spinAnim;

    /**
     * Creates the result panel and sets up background, label, and animations.
     *
     * @param screen Screen providing assets and context
     */
    public ResultPanel(final GameScreen screen) {
        super();
        this.screen = screen;
        this.assets = screen.game.assets;
        background = new Image(
                Textures.resultPanelBackground);
        setSize(background.getWidth(), background.getHeight() * 0.72f);
        setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
        addActor(background);

        final Label.LabelStyle labelStyle = new 
                Label.LabelStyle(
                        assets.get(
                                AssetPaths.FONT, BitmapFont.class),
                        Color.WHITE);
        label = new Label("", labelStyle);
        label.setOrigin(Align.bottomLeft);
        label.setAlignment(Align.bottomLeft);
        addActor(label);

        // Ignore touch input
        setTouchable(Touchable.disabled);

        // One frame every 0.033333 s is about 30 frames per second. NORMAL play mode plays the
        // frames once, so isAnimationFinished eventually returns true and the vanish in draw can
        // end.
        spinAnim = new Animation<>(
                0.033333f,
                Textures.panelVanishFrames,
                
                Animation.PlayMode.NORMAL);
    }

    /**
     * Shows the bubble and starts the label color pulse when in state 1.
     */
    private void refreshBubble() {
        // Only a count of exactly 1 gets the bubble and the label pulse. Other counts leave both
        // as they were.
        if (count == 1) {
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
            this.bubble = new Image(
                    Textures.resultPanelBubble);
            bubble.setX(background.getWidth() * background.getScaleX() * 0.7f);
            bubble.setY(background.getHeight() * background.getScaleY() - bubble.getHeight() * 0.5f);
            addActor(bubble);
        } else {
            bubble.setVisible(true);
        }
    }

    /**
     * Shows the star image centered on the panel's origin.
     */
    private void showStar() {
        if (star == null) {
            star = new Image(
                    Textures.resultPanelStar);
            star.setOrigin(Align.center);
            addActor(star);
        }
        // The star is reused, so its position is worked out again on every call rather than only
        // when it is created.
        star.setX(getOriginX() - star.getWidth() * 0.5f);
        star.setY(getOriginY() - star.getHeight() * 0.5f);
        star.getColor().a = 1;
        star.setVisible(true);
    }

    /**
     * Clears actions and resets the label color and the scale when in the initial state.
     */
    private void resetIfZero() {
        if (count == 0) {
            // Only a count of 0 clears the actions and restores the normal scale. Other counts
            // keep any running bounce or pulse.
            clearActions();
            label.clearActions();
            label.setColor(Color.WHITE);
            setScale(baseScale);
        }
    }

    /**
     * Hides the panel's images and plays the vanish animation, then runs the onDone action.
     * 
     * @param onDone Action to run after the animation completes
     */
    public void fadeOut(Runnable onDone) {
        // onDone must not be null. draw runs it unconditionally once the vanish animation ends.
        this.onDone = onDone;
        // Hide the panel's images
        background.setVisible(false);
        label.setVisible(false);
        if (bubble != null) bubble.setVisible(false);
        // Restarting at zero makes a repeated fadeOut play the animation from its first frame.
        fadeTime = 0f;
        fading = true;
    }

    /**
     * Returns the current count.
     * 
     * @return the current count
     */
    public int getCount() {
        return count;
    }

    /**
     * Loops a color pulse on the label.
     */
    public void playLabelPulse() {
        label.clearActions();
        final ColorAction pulseAction = Actions
                .color(Color.RED, 1.0f);
        final ColorAction pulseOut = Actions
                .color(Color.WHITE, 1.0f);
        label.addAction(Actions.forever(new SequenceAction(pulseAction, pulseOut)));
    }

    /**
     * Sets the count and shows the star image.
     *
     * @param count new count
     */
    public void setStars(final int count) {
        // count is set first because refreshBubble and resetIfZero read it.
        this.count = count;
        updateLabel(count);
        Device.setBombs(count);
        showStar();
        refreshBubble();
        resetIfZero();
    }

    /**
     * Updates the label text and repositions it.
     * 
     * @param count New count
     */
    public void updateLabel(int count) {
        label.setText(count);
        // The layout comes from a shared pool and is freed below. Keep no reference to it after
        // Pools.free.
        GlyphLayout glyphLayout = Pools
                .obtain(GlyphLayout.class);
        glyphLayout.setText(label.getStyle().font, Integer.toString(count));
        // Centered by the measured text width. For example, a panel 100 wide and text 30 wide puts
        // the label at 35.
        label.setX((getWidth() - glyphLayout.width) * 0.5f);
        label.setY(getHeight() * 0.25f);
        Pools.free(glyphLayout);
    }

    /**
     * Applies the count without the star image; a positive count starts the scale bounce.
     *
     * @param count new count
     */
    public void applyStarsInstant(final int count) {
        // count is set before refreshBubble and resetIfZero read it. For a count of 1 the
        // bubble and pulse start, and resetIfZero does nothing.
        this.count = count;
        updateLabel(count);
        clearActions();
        setScale(baseScale);
        label.clearActions();
        label.setColor(Color.WHITE);
        Device.setBombs(count);
        refreshBubble();
        resetIfZero();
        if (count > 0) {
            playScaleBounce();
        }
        // Counts above 1 hide any bubble left from an earlier count of 1.
        if (count > 1) {
            if (bubble != null) bubble.setVisible(false);
        }
    }

    /**
     * Scales the panel down to nothing, then runs the screen's callback.
     */
    public void hideAndSlide() {
        clearActions();
        if (bubble != null) bubble.setVisible(false);
        ScaleToAction shrink = Actions.scaleTo(0f, 0f, 0.3f, Interpolation.pow2Out);
        RunnableAction hide = Actions.run(screen.teardownTask);
        addAction(new SequenceAction(shrink, hide));
    }

    /**
     * Sets the second scale used by the bounce effect.
     * 
     * @param peakScale scale value
     */
    public void setPeakScale(final float peakScale) {
        this.peakScale = peakScale;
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
        // setPeakScale must be called first, or both ends stay at 0.
        final ScaleToAction direct = Actions
                .scaleTo(peakScale, baseScale, 1.3f,
                        Interpolation.pow2);
        final ScaleToAction back = Actions
                .scaleTo(baseScale, peakScale, 1.3f,
                        Interpolation.pow2);
        addAction(Actions.forever(Actions
                .sequence(direct, back)));
    }

    @Override
    public void draw(final Batch batch, float alpha) {
        super.draw(batch, alpha);
        if (star != null && star.isVisible()) {
            starTime += 
                    Gdx.graphics.getDeltaTime();
            // The factor grows by 4 per second, reaching 1 at 0.25 s and 4 at 1 s, before it is
            // divided by the panel's own factors.
            star.setScale(
                    starTime * 4.0f * (1.0f / getScaleX()),
                    starTime * 4.0f * (1.0f / getScaleY()));
            // The threshold sits just under 0.5, so the fade starts at the 1.0 end of the mapping.
            // The fade runs from 1.0 at 0.5 s down to 0.0 at 1.0 s, so 0.75 s gives 0.5.
            if (starTime > 0.499f) {
                star.getColor().a = RangeMapper.remap(starTime,
                        0.5f, 1.0f, 1.0f, 0.0f);
            }
            if (starTime >= 1.0f) {
                star.setVisible(false);
                // Resetting the timer lets the next showStar start the growth from zero.
                starTime = 0f;
            }
        }
        // This is drawn after super.draw, so the vanish frames appear over the panel's children.
        if (fading) {
            fadeTime += Gdx.graphics.getDeltaTime();
            final TextureRegion frame = spinAnim
                    .getKeyFrame(fadeTime, false);
            // Frames are drawn at three times their region size and shifted back by half of that
            // to sit on the panel's middle. A 40-pixel frame is drawn 120 wide, starting 60 before
            // the middle.
            final float spinX = getX() - frame.getRegionWidth() * 3f * 0.5f
                    + getWidth() * getScaleX() * 0.5f;
            final float spinY = getY() - frame.getRegionHeight()
                    * 3f * 0.5f + getHeight() * getScaleY() * 0.5f;
            final float width = frame.getRegionWidth() * 3f;
            final float height = frame.getRegionHeight() * 3f;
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
