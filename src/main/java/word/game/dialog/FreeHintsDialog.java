package word.game.dialog;

import c.a.a.y.a.i;
import c.a.a.y.a.k.r;

import word.game.config.Palette;
import word.game.anim.Colors;
import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.loading.GameContext;
import word.game.data.AssetPaths;
import word.game.resources.Strings;

public class FreeHintsDialog extends BasePopup {
    private boolean adWatched;
    private final Runnable onReward;
    private final c.a.a.y.a.k.e_2 hintIcon;
    private final r watchButton;
    private final c.a.a.y.a.e_2 priceGroup;

    public FreeHintsDialog(float _width, float _height, GameContext gameContext, Runnable runnable) {
        super(_width, _height, gameContext);
        content.h1(_width * 0.7f);

        c.a.a.y.a.k.h.a_2 descriptionStyle = new c.a.a.y.a.k.h.a_2(gameContext.game.assets.o(AssetPaths.labelFont, com.badlogic.gdx.graphics.g2d.c_2.class), Palette.colorAccent);
        final c.a.a.y.a.k.h descriptionLabel = new c.a.a.y.a.k.h(Strings.text("ad_invite"), descriptionStyle);
        descriptionLabel.u1(1);
        descriptionLabel.B1(true);
        descriptionLabel.h1(content.s0() * 0.8f);
        if (descriptionLabel.s0() > content.s0() * 0.8f) {
            descriptionLabel.w1((content.s0() * 0.8f) / descriptionLabel.s0());
        }
        content.P0(descriptionLabel.i0() + Drawables.watchUp.l() + Textures.hintsIcon.b() * 2.2f + Textures.priceBackground.b());

        buildIcon();
        this.onReward = runnable;
        buildTitle(Strings.text("free_hints"));
        buildToolbar();
        toolbar.W(new c.a.a.y.a.l.c_2() {
            @Override
            public void b(a_2 event, c.a.a.y.a.b_2 actor) {
                q0().h0().f1(i.disabled);
                close();
            }
        });

        hintIcon = new c.a.a.y.a.k.e_2(Textures.hintsIcon);
        hintIcon.S0(1);
        hintIcon.i1((content.s0() - hintIcon.s0()) * 0.5f);
        hintIcon.j1((content.i0() - hintIcon.i0()) * 0.35f);
        content.n1(hintIcon);

        descriptionLabel.i1((content.s0() - descriptionLabel.s0()) * 0.5f);
        float gapForLabel = (titleBanner.v0() - (hintIcon.v0() + hintIcon.i0()));
        descriptionLabel.j1((hintIcon.v0() + hintIcon.i0()) + ((gapForLabel - descriptionLabel.i0()) * 0.5f));
        content.n1(descriptionLabel);

        r.a_2 watchButtonStyle = new r.a_2();
        watchButtonStyle.o = gameContext.game.assets.o(AssetPaths.buttonFont, com.badlogic.gdx.graphics.g2d.c_2.class);
        watchButtonStyle.p = Palette.colorShade;
        watchButtonStyle.a = new c.a.a.y.a.l.i(Drawables.watchUp);
        watchButtonStyle.b = new c.a.a.y.a.l.i(Drawables.watchDown);

        this.watchButton = new r(Strings.text("watch"), watchButtonStyle);
        watchButton.m2().w1(1f);
        watchButton.m2().w1(1.2f);
        watchButton.h1(content.s0() * 0.8f);
        watchButton.S0(1);
        watchButton.i1((content.s0() - watchButton.s0()) * 0.5f);
        watchButton.j1((i0() * 0.03f) - (watchButton.i0() * (0 * 0.5f)));
        content.n1(watchButton);

        watchButton.W(new c.a.a.y.a.l.c_2() {
            @Override
            public void b(a_2 event, c.a.a.y.a.b_2 actor) {
                q0().h0().f1(i.disabled);
                adWatched = true;
                close();
            }
        });

        c.a.a.y.a.k.e_2 priceBackground = new c.a.a.y.a.k.e_2(Textures.priceBackground);

        c.a.a.y.a.k.h.a_2 priceTextStyle = new c.a.a.y.a.k.h.a_2(
                gameContext.game.assets.o(AssetPaths.labelFont, com.badlogic.gdx.graphics.g2d.c_2.class),
                c.a.a.v.b_2.e
        );

        c.a.a.y.a.k.h priceTextLabel = new c.a.a.y.a.k.h("10", priceTextStyle);
        priceTextLabel.w1(1.1f);
        priceTextLabel.u1(1);

        priceGroup = new c.a.a.y.a.e_2();
        priceGroup.n1(priceBackground);
        priceGroup.n1(priceTextLabel);
        priceGroup.d1(priceBackground.s0(), priceBackground.i0());
        priceGroup.S0(1);
        priceGroup.Z0(0);

        float labelInset = priceBackground.s0() * 0.298f;
        priceTextLabel.i1(labelInset + (priceBackground.s0() - labelInset - priceTextLabel.s0()) * 0.5f);
        priceTextLabel.j1((priceGroup.i0() - priceTextLabel.i0()) * 0.5f);

        float availableGap = hintIcon.v0() - (watchButton.v0() + watchButton.i0());
        priceGroup.i1((content.s0() - priceGroup.s0()) * 0.5f);
        priceGroup.j1(watchButton.v0() + watchButton.i0() + availableGap * 0.5f - (priceGroup.i0() * 0.5f));
        content.n1(priceGroup);
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        q0().h0().f1(i.enabled);
        J0();
        if (adWatched) onReward.run();
    }

    @Override
    protected void onOpened() {
        super.onOpened();
        q0().h0().f1(i.enabled);
        priceGroup.U(c.a.a.y.a.j.a_2.x(1, 1, 0.5f, Colors.POP_IN));
    }

    @Override
    public void show() {
        super.show();
        adWatched = false;
    }

    @Override
    public boolean isSatisfied() {
        adWatched = false;
        close();
        return true;
    }
}
