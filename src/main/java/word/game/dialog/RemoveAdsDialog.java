package word.game.dialog;

import c.a.a.y.a.i;
import c.a.a.y.a.k.r;

import word.game.config.Palette;
import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.loading.GameContext;
import word.game.data.AssetPaths;
import word.game.resources.Strings;

public class RemoveAdsDialog extends BasePopup {
    private boolean purchased;

    public RemoveAdsDialog(float _width, float _height, GameContext _gameContext) {
        super(_width, _height, _gameContext);
        content.d1(_width * 0.7f, _height * 0.6f);
        buildIcon();
        buildTitle(Strings.text("remove_ads"));
        buildToolbar();
        toolbar.W(new c.a.a.y.a.l.c_2() {
            @Override
            public void b(a_2 event, c.a.a.y.a.b_2 actor) {
                q0().h0().f1(i.disabled);
                close();
            }
        });

        c.a.a.y.a.k.h.a_2 descriptionStyle = new c.a.a.y.a.k.h.a_2(_gameContext.game.assets.o(AssetPaths.labelFont, com.badlogic.gdx.graphics.g2d.c_2.class), Palette.colorAccent);
        final c.a.a.y.a.k.h descriptionLabel = new c.a.a.y.a.k.h(Strings.text("remove_ads_desc"), descriptionStyle);
        descriptionLabel.u1(1);
        descriptionLabel.B1(true);
        descriptionLabel.h1(content.s0() * 0.8f);
        if (descriptionLabel.s0()> content.s0() * 0.8f){
            descriptionLabel.w1((content.s0() * 0.8f)/ descriptionLabel.s0());
        }
        descriptionLabel.i1((content.s0() - descriptionLabel.s0()) * 0.5f);
        descriptionLabel.j1(content.i0() * 0.6f);
        content.n1(descriptionLabel);

        r.a_2 buyButtonStyle = new r.a_2();
        buyButtonStyle.o = _gameContext.game.assets.o(AssetPaths.buttonFont, com.badlogic.gdx.graphics.g2d.c_2.class);
        buyButtonStyle.p = Palette.colorBannerGlow;
        buyButtonStyle.a = new c.a.a.y.a.l.i(Drawables.buyUp);
        buyButtonStyle.b = new c.a.a.y.a.l.i(Drawables.buyDown);

        final r buyButton = new r(Strings.text("buy"), buyButtonStyle);
        buyButton.m2().w1(1f);
        buyButton.h1(content.s0() * 0.7f);
        buyButton.i1((content.s0() - buyButton.s0()) * 0.5f);
        buyButton.j1(i0() * 0.03f);
        content.n1(buyButton);
        buyButton.W(new c.a.a.y.a.l.c_2(){
            @Override
            public void b(a_2 event, c.a.a.y.a.b_2 actor) {
                purchased = true;
                q0().h0().f1(i.disabled);
                close();
            }
        });

        final c.a.a.y.a.k.e_2 background = new c.a.a.y.a.k.e_2(Textures.purchasePriceBackground);

        final c.a.a.y.a.k.h.a_2 priceStyle = new c.a.a.y.a.k.h.a_2();
        priceStyle.b = Palette.colorBannerShade;
        priceStyle.a = _gameContext.game.assets.o(AssetPaths.labelFont, com.badlogic.gdx.graphics.g2d.c_2.class);

        c.a.a.y.a.k.h priceLabel = new c.a.a.y.a.k.h(_gameContext.game.billing.priceText(), priceStyle);
        priceLabel.u1(1);

        if (priceLabel.o()> background.s0() * 0.52f){
            priceLabel.w1((background.s0() * 0.52f)/ priceLabel.o());
        }
        content.n1(priceLabel);

        c.a.a.y.a.e_2 priceGroup = new c.a.a.y.a.e_2();
        priceGroup.d1(background.s0(), background.i0());
        priceGroup.S0(1);
        priceGroup.i1((content.s0() - priceGroup.s0()) * 0.5f);
        priceGroup.j1(content.i0() * 0.3f );
        content.n1(priceGroup);

        priceGroup.n1(background);
        priceGroup.n1(priceLabel);

        float labelOffsetX = background.s0() * 0.298f;
        priceLabel.i1((labelOffsetX + (background.s0() - labelOffsetX - priceLabel.s0()) * 0.4f));
        priceLabel.j1((background.i0() - priceLabel.i0()) * 0.5f);

    }

    @Override
    protected void onClosed() {
        super.onClosed();
        q0().h0().f1(i.enabled);
        J0();
        if (purchased) {
            screen.game.billing.purchase("01", screen.purchaseListener);
        }

    }

    @Override
    protected void onOpened() {
        super.onOpened();
        q0().h0().f1(i.enabled);
    }

    @Override
    public void show() {
        super.show();
        purchased = false;
    }
}
