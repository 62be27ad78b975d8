package word.game.effects;

import com.badlogic.gdx.graphics.g2d.c_2;
import c.a.a.y.a.j.b_2;
import c.a.a.y.a.j.d_2;
import c.a.a.y.a.j.i;
import c.a.a.y.a.j.o;
import c.a.a.y.a.j.q;
import c.a.a.y.a.k.e_2;
import c.a.a.y.a.k.h;

import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.config.Palette;
import word.game.loading.GameContext;
import word.game.data.AssetPaths;
import word.game.resources.Strings;

public class RewardAdPanel extends c.a.a.y.a.e_2 {
    private final e_2 background;
    private final c.a.a.y.a.e_2 panel = new c.a.a.y.a.e_2();
    private q sequenceAction;
    private o closeAction;
    private q revealParallel;
    private b_2 fadeInAction;
    private i entranceAction;
    private d_2 pulseAction;
    private b_2 fadeAction;
    private o revealAction;

    /**
     * This removes the whole panel from its parent once the background fade ends.
     */
    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            RewardAdPanel.this.J0();
        }
    };

    // Fades the dimmed background out, then removes the panel.
    private final Runnable revealRunnable = new Runnable() {
        @Override
        public void run() {
            if (RewardAdPanel.this.fadeInAction == null) {
                RewardAdPanel.this.fadeInAction = new b_2();
            } else {
                RewardAdPanel.this.fadeInAction.d();
            }
            RewardAdPanel.this.fadeInAction.n(0.0f);
            RewardAdPanel.this.fadeInAction.k(0.2f);

            if (RewardAdPanel.this.closeAction == null) {
                RewardAdPanel.this.closeAction = new o();
            } else {
                RewardAdPanel.this.closeAction.d();
            }
            RewardAdPanel.this.closeAction.j(RewardAdPanel.this.closeRunnable);

            // The sequence is reset before reuse, so actions from the last run are not added
            // twice.
            if (RewardAdPanel.this.revealParallel == null) {
                RewardAdPanel.this.revealParallel = new q();
            } else {
                RewardAdPanel.this.revealParallel.d();
            }
            RewardAdPanel.this.revealParallel.i(RewardAdPanel.this.fadeInAction);
            RewardAdPanel.this.revealParallel.i(RewardAdPanel.this.closeAction);
            RewardAdPanel.this.background.U(RewardAdPanel.this.revealParallel);
        }
    };

    public RewardAdPanel(GameContext context) {
        d1(context.viewport.getWorldWidth(), context.viewport.getWorldHeight());
        this.background = new e_2(Drawables.backdrop);
        this.background.d1(s0(), i0());
        // The backdrop is tinted black; playEntrance sets it to half transparency.
        this.background.setColor(0.0f, 0.0f, 0.0f, 1.0f);
        n1(this.background);
        n1(this.panel);

        e_2 panelImage = new e_2(Textures.rewardIcon);
        panelImage.Z0(0.7f);
        this.panel.n1(panelImage);

        h.a_2 labelStyle = new h.a_2(context.game.assets.o(AssetPaths.rewardFont, c_2.class), Palette.colorCoinGlow);
        h amountLabel = new h(Strings.format("rewarded_ad_amount", 10), labelStyle);
        amountLabel.u1(8);
        amountLabel.S0(12);
        this.panel.n1(amountLabel);

        c.a.a.y.a.b_2 panelActor = this.panel;
        float panelHeight = panelImage.i0() * panelImage.p0();
        panelActor.P0(panelHeight);

        c.a.a.y.a.b_2 panelActor2 = this.panel;
        float panelWidth = panelImage.s0() + amountLabel.s0();
        panelActor2.h1(panelWidth);

        // The label is centered vertically at 57% of the free height, and its x is past the scaled
        // icon with a 30% gap.
        amountLabel.j1((this.panel.i0() - amountLabel.u()) * 0.57f);
        float labelX = panelImage.t0() + panelImage.s0() * 1.3f * panelImage.o0();
        amountLabel.i1(labelX);
    }

    /**
     * Movement and the fade run together on the panel: it rises from 60% to 75% of the height over
     * 0.8 s, fades out after 0.56 s over 0.24 s, and only then does the background fade begin.
     */
    public void playEntrance() {
        this.panel.i1((s0() - this.panel.s0()) * 0.5f);
        this.panel.j1(i0() * 0.6f);

        if (this.entranceAction == null) {
            this.entranceAction = new i();
        } else {
            this.entranceAction.d();
        }
        this.entranceAction.n(this.panel.t0(), i0() * 0.75f);
        this.entranceAction.k(0.8f);
        this.entranceAction.l(com.badlogic.gdx.math.e_2.i);

        if (this.pulseAction == null) {
            this.pulseAction = new d_2();
        } else {
            this.pulseAction.d();
        }
        this.pulseAction.l(0.56f);

        if (this.fadeAction == null) {
            this.fadeAction = new b_2();
        } else {
            this.fadeAction.d();
        }
        this.fadeAction.n(0.0f);
        this.fadeAction.k(0.24000001f);

        if (this.revealAction == null) {
            this.revealAction = new o();
        } else {
            this.revealAction.d();
        }
        this.revealAction.j(this.revealRunnable);

        if (this.sequenceAction == null) {
            this.sequenceAction = new q();
        } else {
            this.sequenceAction.d();
        }
        this.sequenceAction.i(this.pulseAction);
        this.sequenceAction.i(this.fadeAction);
        this.sequenceAction.i(this.revealAction);

        // Alpha is restored before each run because a previous run left both faded to zero.
        this.background.M().d = 0.5f;
        this.panel.M().d = 1.0f;
        this.panel.U(this.entranceAction);
        this.panel.U(this.sequenceAction);
    }
}
