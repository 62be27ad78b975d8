/*
 * Shows a countdown number beside a button, swaps it for a framed price once the count reaches
 * zero, covers both with a badge while locked, and can rock a separate image on a repeating loop.
 * setCount drives the swap: it builds the number label and the price group on first need and
 * cross-fades between them with 0.2 s alpha actions. lock adds the overlay and hides both, and
 * while the overlay exists setCount returns at once until unlock removes it. pulse and stopPulse
 * work on the pulse image, which only the constructor taking a pulse region builds.
 */
package word.game.effects;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;


import word.game.assets.Textures;
import word.game.config.Palette;

public class CountdownBanner extends ImageButton {
    private TextureAtlas.AtlasRegion frameRegion;
    private BitmapFont font;
    /**
     * Widest the countdown text may be drawn: 30% of the number background region's width, set in
     * setup.
     */
    private float maxWidth;

    /**
     * Non-null from lock until unlock; setCount returns at once while it exists.
     */
    private Image overlayImage;
    private Image pulseImage;
    private Label numberLabel;
    private Group labelGroup;
    private int price;

    /**
     * Pulse steps kept across calls and reset on reuse, so repeated pulse calls allocate nothing
     * new.
     */
    private RotateByAction tiltAction;
    private RotateByAction swingAction;
    private RotateByAction swingBackAction;
    private RotateToAction settleAction;
    private DelayAction delayAction;

    public CountdownBanner(ImageButton.ImageButtonStyle style, BitmapFont font, TextureAtlas.AtlasRegion frame) {
        super(style);
        setup(frame, font);
    }

    /**
     * Builds the two-state button through the three-argument constructor, then centres the pulse
     * image on it.
     */
    public CountdownBanner(TextureAtlas.AtlasRegion frame, TextureAtlas.AtlasRegion secondFrame,
            TextureAtlas.AtlasRegion pulseRegion, BitmapFont font) {
        this(frame, secondFrame, font);
        buildPulseImage(pulseRegion);
    }

    /**
     * The price frame always comes from Textures.bannerFrame here, not from a parameter.
     */
    public CountdownBanner(TextureRegion firstRegion, TextureRegion secondRegion, BitmapFont font) {
        super(new TextureRegionDrawable(firstRegion), new TextureRegionDrawable(secondRegion));
        setup(Textures.bannerFrame, font);
    }

    /**
     * Example: with maxWidth 30 and text measuring 60 wide, 60 × 0.6 = 36 ≥ 30, so the scale
     * becomes 30 / 60 = 0.5; text 40 wide gives 24 < 30 and keeps 0.6. The pooled GlyphLayout is
     * returned after measuring.
     */
    private void scaleLabelToFit() {
        GlyphLayout layout = Pools.obtain(GlyphLayout.class);
        layout.setText(this.numberLabel.getStyle().font, this.numberLabel.getText());
        float targetWidth = this.maxWidth;
        // If the glyph layout at the default 0.6 is at least maxWidth wide, the font scale is shrunk
        // to fit exactly; otherwise it returns to the default 0.6.
        if (layout.width * 0.6f >= targetWidth) {
            this.numberLabel.setFontScale(targetWidth / layout.width);
        } else {
            this.numberLabel.setFontScale(0.6f);
        }
        Pools.free(layout);
    }

    /**
     * Builds the hidden price group once: the frame image sets the group's size, the label sits at
     * 56% of its width, and the group is centred horizontally and lowered by half its height so it
     * straddles the button's bottom edge.
     */
    private void buildLabelGroup() {
        this.labelGroup = new Group();
        this.labelGroup.setVisible(false);

        Image banner = new Image(this.frameRegion);
        this.labelGroup.addActor(banner);
        this.labelGroup.setSize(banner.getWidth(), banner.getHeight());

        Label.LabelStyle labelStyle = new Label.LabelStyle(this.font, Palette.colorTimerText);
        Label label = new Label("1", labelStyle);
        label.setAlignment(Align.center);
        label.setX(this.labelGroup.getWidth() * 0.56f);
        this.labelGroup.addActor(label);
        this.labelGroup.setX((getWidth() - this.labelGroup.getWidth()) * 0.5f);
        // Half the frame region height sets the tallest the price text may be before it is scaled
        // down.
        float halfHeight = this.frameRegion.getRegionHeight() * 0.5f;
        this.labelGroup.setY(-this.labelGroup.getHeight() * 0.5f);
        addActor(this.labelGroup);

        // The label shows the value last passed to setPrice; later setPrice calls do not refresh a
        // label group that already exists.
        label.setText(this.price);
        // Example: with a frame 80 high, halfHeight is 40, and text 50 high gets scale 40 / 50 =
        // 0.8.
        GlyphLayout layout = Pools.obtain(GlyphLayout.class);
        layout.setText(label.getStyle().font, label.getText());
        if (layout.height >= halfHeight) {
            label.setFontScale(halfHeight / layout.height);
        }

        // The label is lowered by the height lost to scaling, then raised by 10% of the group
        // height; at scale 0.8 with text 50 high it sits 50 × 0.2 = 10 below that 10% mark.
        label.setY(-layout.height * (1.0f - label.getFontScaleY()) + this.labelGroup.getHeight() * 0.1f);
        Pools.free(layout);
    }

    /**
     * Creates the countdown label once, on the first nonzero setCount: tinted number background,
     * font scale 0.6 to match scaleLabelToFit's default, placed at 65% of the button width and 5%
     * of its height below it.
     */
    private void buildNumberLabel() {
        Label.LabelStyle labelStyle = new Label.LabelStyle(this.font, Palette.colorTimerEdge);
        Sprite background = new Sprite(Textures.numberBackground);
        background.setColor(Palette.colorTimerGlow);
        labelStyle.background = new SpriteDrawable(background);

        this.numberLabel = new Label("3", labelStyle);
        this.numberLabel.setFontScale(0.6f);
        this.numberLabel.setAlignment(Align.center, Align.center);
        this.numberLabel.setX(getWidth() * 0.65f);
        this.numberLabel.setY(-getHeight() * 0.05f);
        // The label starts fully transparent and hidden, so setCount fades it in on first use.
        this.numberLabel.getColor().a = 0.0f;
        this.numberLabel.setVisible(false);
        addActor(this.numberLabel);
    }

    private void setup(TextureAtlas.AtlasRegion frame, BitmapFont font) {
        this.frameRegion = frame;
        this.font = font;
        this.maxWidth = Textures.numberBackground.getRegionWidth() * 0.3f;
    }

    /**
     * The origin is the image's own centre, so the pulse rotations turn it in place.
     */
    private void buildPulseImage(TextureAtlas.AtlasRegion region) {
        this.pulseImage = new Image(region);
        this.pulseImage.setOrigin(Align.center);
        this.pulseImage.setX((getWidth() - this.pulseImage.getWidth()) * 0.5f);
        this.pulseImage.setY((getHeight() - this.pulseImage.getHeight()) * 0.5f);
        addActor(this.pulseImage);
    }

    /**
     * Removing the overlay lets setCount run again; the number label is made visible at once,
     * without a fade.
     */
    public void unlock() {
        if (this.overlayImage != null) {
            this.overlayImage.remove();
            this.overlayImage = null;
        }
        if (this.numberLabel != null) {
            this.numberLabel.setVisible(true);
        }
    }

    public void setCount(int value) {
        if (this.overlayImage != null) {
            return;
        }

        if (value == 0) {
            // Only a visible label is faded, so repeated zero calls do not queue more fades.
            if (this.numberLabel != null && this.numberLabel.isVisible()) {
                RunnableAction runAction = new RunnableAction();
                runAction.setRunnable(new Runnable() {
                    @Override
                    public void run() {
                        CountdownBanner.this.numberLabel.setVisible(false);
                        CountdownBanner.this.numberLabel.setText(0);
                        CountdownBanner.this.scaleLabelToFit();
                    }
                });
                this.numberLabel.addAction(new SequenceAction(Actions.fadeOut(0.2f), runAction));
            }

            if (this.labelGroup == null) {
                buildLabelGroup();
            }

            this.labelGroup.setVisible(true);
            this.labelGroup.addAction(Actions.fadeIn(0.2f));
        } else {
            if (this.numberLabel == null) {
                buildNumberLabel();
            }

            // A label already showing just changes its text, with no fade.
            if (this.numberLabel.isVisible()) {
                this.numberLabel.setText(value);
                scaleLabelToFit();
            } else {
                RunnableAction runAction = new RunnableAction();
                runAction.setRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (CountdownBanner.this.labelGroup != null) {
                            CountdownBanner.this.labelGroup.setVisible(false);
                        }
                    }
                });

                this.numberLabel.setVisible(true);
                this.numberLabel.setText(value);
                scaleLabelToFit();
                this.numberLabel.addAction(new SequenceAction(Actions.fadeIn(0.2f), runAction));
            }

            // Only a visible group is faded out; it keeps its visible flag until a runnable hides
            // it, and a later zero call sets it visible and fades it back in.
            if (this.labelGroup == null || !this.labelGroup.isVisible()) {
                return;
            }

            this.labelGroup.addAction(Actions.fadeOut(0.2f));
        }
    }

    /**
     * left places the badge 10% of its own width past the button's left edge; otherwise its right
     * edge lines up with the button's right edge. The badge is made only once, so a second lock
     * call keeps the first side.
     */
    public void lock(boolean left) {
        if (this.numberLabel != null) {
            this.numberLabel.setVisible(false);
        }
        if (this.labelGroup != null) {
            this.labelGroup.setVisible(false);
        }
        if (this.overlayImage == null) {
            this.overlayImage = new Image(Textures.overlayBadge);
            this.overlayImage.setX(left ? -this.overlayImage.getWidth() * 0.1f : (getWidth() - this.overlayImage.getWidth()));
            this.overlayImage.setY(-getHeight() * 0.05f);
            addActor(this.overlayImage);
        }
    }

    public void setPrice(int value) {
        this.price = value;
    }

    // Rocks the image back and forth, settles it, then waits before repeating.
    public void pulse() {
        // Clearing first keeps two forever loops from running when pulse is called again.
        this.pulseImage.getActions().clear();

        if (this.tiltAction == null) {
            this.tiltAction = new RotateByAction();
        } else {
            this.tiltAction.reset();
        }
        // The three rotate-by steps turn −20 + 40 − 40 = −20 degrees in all, which settleAction
        // returns to 0; one full cycle takes 0.1 + 0.2 + 0.2 + 0.1 + 5 = 5.6 s.
        this.tiltAction.setAmount(-20.0f);
        this.tiltAction.setDuration(0.1f);

        if (this.swingAction == null) {
            this.swingAction = new RotateByAction();
        } else {
            this.swingAction.reset();
        }
        this.swingAction.setAmount(40.0f);
        this.swingAction.setDuration(0.2f);

        if (this.swingBackAction == null) {
            this.swingBackAction = new RotateByAction();
        } else {
            this.swingBackAction.reset();
        }
        this.swingBackAction.setAmount(-40.0f);
        this.swingBackAction.setDuration(0.2f);

        if (this.settleAction == null) {
            this.settleAction = new RotateToAction();
        } else {
            this.settleAction.reset();
        }
        this.settleAction.setRotation(0.0f);
        this.settleAction.setDuration(0.1f);

        if (this.delayAction == null) {
            this.delayAction = new DelayAction();
        } else {
            this.delayAction.reset();
        }
        this.delayAction.setDuration(5.0f);

        this.pulseImage.addAction(Actions.forever(
            new SequenceAction(this.tiltAction, this.swingAction, this.swingBackAction, this.settleAction, this.delayAction)));
    }

    /**
     * Rotation is reset because the cleared loop may stop mid-swing.
     */
    public void stopPulse() {
        this.pulseImage.getActions().clear();
        this.pulseImage.setRotation(0.0f);
    }
}
