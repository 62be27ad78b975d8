package word.game.ui;

import c.a.a.y.a.k.h;
import c.a.a.y.a.k.r;

import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.data.AssetPaths;
import word.game.resources.Strings;
import word.game.screens.GameScreen;

/**
 * The level-complete overlay: the level, the coins earned in it and a continue button.
 */
public class BonusOverlay extends c.a.a.y.a.e_2 {

    private GameScreen screen;
    private Runnable onFinish;
    private final h levelLabel, rewardLabel;
    private final c.a.a.y.a.k.e_2 coin = new c.a.a.y.a.k.e_2(Textures.coin);
    private final r continueButton;

    public BonusOverlay(GameScreen screen, float width, float height) {
        this.screen = screen;
        d1(width, height);
        n1(new Backdrop(width, height));

        com.badlogic.gdx.graphics.g2d.c_2 font = screen.game.assets.o(AssetPaths.primaryFont, com.badlogic.gdx.graphics.g2d.c_2.class);
        h.a_2 style = new h.a_2(font, c.a.a.v.b_2.e);
        h title = new h(Strings.text("level_complete"), style);
        title.w1(2);
        title.d1(width, title.u());
        title.u1(1);
        title.j1(height * 0.7f);
        n1(title);

        levelLabel = new h(" ", style);
        levelLabel.w1(1.5f);
        levelLabel.d1(width, levelLabel.u());
        levelLabel.u1(1);
        levelLabel.j1(height * 0.6f);
        n1(levelLabel);

        coin.j1(height * 0.5f);
        n1(coin);
        rewardLabel = new h(" ", style);
        rewardLabel.w1(1.5f);
        rewardLabel.j1(coin.v0() + (coin.i0() - rewardLabel.u()) * 0.5f);
        n1(rewardLabel);

        r.a_2 buttonStyle = new r.a_2();
        buttonStyle.o = font;
        buttonStyle.a = new c.a.a.y.a.l.i(Drawables.buttonUp);
        buttonStyle.b = new c.a.a.y.a.l.i(Drawables.buttonDown);
        continueButton = new r(Strings.text("continue"), buttonStyle);
        continueButton.h1(width * 0.5f);
        continueButton.W0(width * 0.25f, height * 0.3f);
        continueButton.W(new c.a.a.y.a.l.c_2() {
            @Override
            public void b(c.a.a.y.a.l.c_2.a_2 event, c.a.a.y.a.b_2 actor) {
                continueButton.k2(true);
                onFinish.run();
            }
        });
        n1(continueButton);
    }

    public void setGame(GameScreen screen) {
        this.screen = screen;
    }

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    /** Shows the level of the given index and the coins earned in it; none shows no coins. */
    public void present(int reward, int levelIndex) {
        levelLabel.z1(Strings.format("level", levelIndex + 1));
        rewardLabel.z1("+" + reward);
        rewardLabel.d1(rewardLabel.o(), rewardLabel.u());
        coin.i1((s0() - coin.s0() - rewardLabel.s0()) * 0.5f);
        rewardLabel.i1(coin.t0() + coin.s0());
        coin.g1(reward > 0);
        rewardLabel.g1(reward > 0);
        continueButton.k2(false);
    }
}
