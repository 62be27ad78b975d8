package word.game.effects;

import c.a.a.y.a.k.f_2;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.m;
import c.a.a.y.a.j.b_2;
import c.a.a.y.a.j.d_2;
import c.a.a.y.a.j.n;
import c.a.a.y.a.j.o;
import c.a.a.y.a.j.q;
import c.a.a.y.a.k.e_2;
import c.a.a.y.a.k.h;
import c.a.a.y.a.l.l;
import com.badlogic.gdx.utils.c0;

import word.game.assets.Textures;
import word.game.config.Palette;

public class CountdownBanner extends f_2 {
    private m.b_2 frameRegion;
    private com.badlogic.gdx.graphics.g2d.c_2 font;
    private float maxWidth;

    private e_2 overlayImage;
    private e_2 actionGroup;
    private h numberLabel;
    private c.a.a.y.a.e_2 labelGroup;
    private int count;

    private c.a.a.y.a.j.m shrinkMoveAction;
    private c.a.a.y.a.j.m slideInAction;
    private c.a.a.y.a.j.m slideOutAction;
    private n fadeAction;
    private d_2 delayAction;

    public CountdownBanner(f_2.a_2 style, com.badlogic.gdx.graphics.g2d.c_2 font, m.b_2 frame) {
        super(style);
        setup(frame, font);
    }

    public CountdownBanner(m.b_2 frame, m.b_2 secondFrame,
            m.b_2 actionRegion, com.badlogic.gdx.graphics.g2d.c_2 font) {
        this(frame, secondFrame, font);
        buildActionGroup(actionRegion);
    }

    public CountdownBanner(com.badlogic.gdx.graphics.g2d.n firstRegion, com.badlogic.gdx.graphics.g2d.n secondRegion, com.badlogic.gdx.graphics.g2d.c_2 font) {
        super(new l(firstRegion), new l(secondRegion));
        setup(Textures.bannerFrame, font);
    }

    private void scaleLabelToFit() {
        // The pooled GlyphLayout is returned at the end, so the layout must not be kept past this
        // method.
        com.badlogic.gdx.graphics.g2d.e_2 layout = c0.e(com.badlogic.gdx.graphics.g2d.e_2.class);
        layout.c(this.numberLabel.r1().a, this.numberLabel.s1());
        float targetWidth = this.maxWidth;
        // If the glyph layout at the default 0.6 is at least maxWidth wide, the font scale is shrunk
        // to fit exactly; otherwise it returns to the default 0.6.
        if (layout.b * 0.6f >= targetWidth) {
            this.numberLabel.w1(targetWidth / layout.b);
        } else {
            this.numberLabel.w1(0.6f);
        }
        c0.a(layout);
    }

    private void buildLabelGroup() {
        this.labelGroup = new c.a.a.y.a.e_2();
        this.labelGroup.g1(false);

        e_2 banner = new e_2(this.frameRegion);
        this.labelGroup.n1(banner);
        this.labelGroup.d1(banner.s0(), banner.i0());

        h.a_2 labelStyle = new h.a_2(this.font, Palette.colorTimerText);
        h label = new h("1", labelStyle);
        label.u1(1);
        label.i1(this.labelGroup.s0() * 0.56f);
        this.labelGroup.n1(label);
        this.labelGroup.i1((s0() - this.labelGroup.s0()) * 0.5f);
        c.a.a.y.a.e_2 group = this.labelGroup;
        // Half the frame region height sets the tallest the count text may be before it is scaled
        // down.
        float halfHeight = this.frameRegion.b() * 0.5f;
        group.j1(-group.i0() * 0.5f);
        n1(this.labelGroup);

        // The label shows the value last passed to setPrice; later setPrice calls do not refresh a
        // label group that already exists.
        label.A1(this.count);
        com.badlogic.gdx.graphics.g2d.e_2 layout = c0.e(com.badlogic.gdx.graphics.g2d.e_2.class);
        layout.c(label.r1().a, label.s1());
        // If the text height is at or above half the frame height, the font is scaled to match it,
        // e.g. 40 px text in an 80 px frame gives a scale of 1.
        if (layout.c_4 >= halfHeight) {
            float targetHeight = halfHeight;
            label.w1(targetHeight / layout.c_4);
        }

        // This moves the label down by the height the scaling removed, plus a 10% lift from the
        // bottom of the banner.
        label.j1(-layout.c_4 * (1.0f - label.q1()) + this.labelGroup.i0() * 0.1f);
        c0.a(layout);
    }

    private void buildNumberLabel() {
        h.a_2 labelStyle = new h.a_2(this.font, Palette.colorTimerEdge);
        k boltIcon = new k(Textures.numberBackground);
        boltIcon.G(Palette.colorTimerGlow);
        labelStyle.c = new c.a.a.y.a.l.k(boltIcon);

        this.numberLabel = new h("3", labelStyle);
        this.numberLabel.w1(0.6f);
        this.numberLabel.setAlignment(1, 1);
        this.numberLabel.i1(s0() * 0.65f);
        this.numberLabel.j1(-i0() * 0.05f);
        // The label starts fully transparent and hidden, so setCount fades it in on first use.
        this.numberLabel.M().d = 0.0f;
        this.numberLabel.g1(false);
        n1(this.numberLabel);
    }

    private void setup(m.b_2 frame, com.badlogic.gdx.graphics.g2d.c_2 font) {
        this.frameRegion = frame;
        this.font = font;
        // The number label shrinks its text once it reaches 30% of the number background width.
        this.maxWidth = Textures.numberBackground.c() * 0.3f;
    }

    private void buildActionGroup(m.b_2 region) {
        this.actionGroup = new e_2(region);
        this.actionGroup.S0(1);
        this.actionGroup.i1((s0() - this.actionGroup.s0()) * 0.5f);
        this.actionGroup.j1((i0() - this.actionGroup.i0()) * 0.5f);
        n1(this.actionGroup);
    }

    /**
     * Removing the overlay lets setCount run again; the number label is made visible at once,
     * without a fade.
     */
    public void unlock() {
        if (this.overlayImage != null) {
            this.overlayImage.J0();
            this.overlayImage = null;
        }
        if (this.numberLabel != null) {
            this.numberLabel.g1(true);
        }
    }

    /**
     * While an overlay image is shown, calls are ignored. Zero swaps the number label for the
     * banner group, and any other value does the reverse.
     */
    public void setCount(int value) {
        if (this.overlayImage != null) {
            return;
        }

        if (value == 0) {
            // The label is hidden and reset only after its 0.2 s fade finishes, so the fade-out
            // stays visible.
            if (this.numberLabel != null && this.numberLabel.A0()) {
                o runAction = new o();
                runAction.j(new Runnable() {
                    @Override
                    public void run() {
                        CountdownBanner.this.numberLabel.g1(false);
                        CountdownBanner.this.numberLabel.A1(0);
                        CountdownBanner.this.scaleLabelToFit();
                    }
                });
                b_2 fade = c.a.a.y.a.j.a_2.i(0.2f);
                this.numberLabel.U(new q(fade, runAction));
            }

            if (this.labelGroup == null) {
                buildLabelGroup();
            }

            this.labelGroup.g1(true);
            b_2 fade = c.a.a.y.a.j.a_2.h(0.2f);
            this.labelGroup.U(fade);
        } else {
            if (this.numberLabel == null) {
                buildNumberLabel();
            }

            // A label that is already showing only updates its text; a hidden one fades in and
            // then hides the banner group.
            if (this.numberLabel.A0()) {
                this.numberLabel.A1(value);
                scaleLabelToFit();
            } else {
                o runAction = new o();
                runAction.j(new Runnable() {
                    @Override
                    public void run() {
                        if (CountdownBanner.this.labelGroup != null) {
                            CountdownBanner.this.labelGroup.g1(false);
                        }
                    }
                });

                this.numberLabel.g1(true);
                this.numberLabel.A1(value);
                scaleLabelToFit();
                b_2 fade = c.a.a.y.a.j.a_2.h(0.2f);
                this.numberLabel.U(new q(fade, runAction));
            }

            // The banner group fades only if it exists and is visible at that moment.
            if (this.labelGroup == null || !this.labelGroup.A0()) {
                return;
            }

            b_2 fade = c.a.a.y.a.j.a_2.i(0.2f);
            this.labelGroup.U(fade);
        }
    }

    /**
     * This hides both the number label and the banner group; the badge is created once, at the
     * left edge or the right edge.
     */
    public void lock(boolean left) {
        if (this.numberLabel != null) {
            this.numberLabel.g1(false);
        }
        if (this.labelGroup != null) {
            this.labelGroup.g1(false);
        }
        if (this.overlayImage == null) {
            this.overlayImage = new e_2(Textures.overlayBadge);
            this.overlayImage.i1(left ? -this.overlayImage.s0() * 0.1f : (s0() - this.overlayImage.s0()));
            this.overlayImage.j1(-i0() * 0.05f);
            n1(this.overlayImage);
        }
    }

    public void setPrice(int value) {
        this.count = value;
    }

    // Rocks the image back and forth, settles it, then waits before repeating.
    public void pulse() {
        // Clearing first stops a second call from stacking another endless sequence on the image.
        this.actionGroup.getActions().clear();

        if (this.shrinkMoveAction == null) {
            this.shrinkMoveAction = new c.a.a.y.a.j.m();
        } else {
            this.shrinkMoveAction.d();
        }
        // Rotation goes -20, +40, -40 and back to 0, so the swing is 20 degrees each way around
        // the rest angle.
        this.shrinkMoveAction.setAmount(-20.0f);
        this.shrinkMoveAction.k(0.1f);

        if (this.slideInAction == null) {
            this.slideInAction = new c.a.a.y.a.j.m();
        } else {
            this.slideInAction.d();
        }
        this.slideInAction.setAmount(40.0f);
        this.slideInAction.k(0.2f);

        if (this.slideOutAction == null) {
            this.slideOutAction = new c.a.a.y.a.j.m();
        } else {
            this.slideOutAction.d();
        }
        this.slideOutAction.setAmount(-40.0f);
        this.slideOutAction.k(0.2f);

        if (this.fadeAction == null) {
            this.fadeAction = new n();
        } else {
            this.fadeAction.d();
        }
        this.fadeAction.n(0.0f);
        this.fadeAction.k(0.1f);

        if (this.delayAction == null) {
            this.delayAction = new d_2();
        } else {
            this.delayAction.d();
        }
        this.delayAction.l(5.0f);

        // The action instances are reused between calls and reset each time, so they must not be
        // shared with other actors.
        this.actionGroup.U(c.a.a.y.a.j.a_2.j(
            new q(this.shrinkMoveAction, this.slideInAction, this.slideOutAction, this.fadeAction, this.delayAction)));
    }

    /**
     * Rotation is set back to 0 because clearing the actions leaves the image at whatever angle it
     * had reached.
     */
    public void stopPulse() {
        this.actionGroup.getActions().clear();
        this.actionGroup.Y0(0.0f);
    }
}
