package word.game.ui.bonus;

import word.game.assets.Textures;
import word.game.data.AssetPaths;
import word.game.resources.Strings;
import word.game.screens.GameScreen;

/**
 * The level shown in the top bar, with the coins collected in the level under it.
 */
public class BonusDisplay extends c.a.a.y.a.e_2 {

    private final c.a.a.y.a.k.h levelLabel, coinLabel;
    private final c.a.a.y.a.k.e_2 coinIcon = new c.a.a.y.a.k.e_2(Textures.coinIcon);
    private GameScreen screen;
    private int coins;

    public BonusDisplay(AssetPaths assets) {
        c.a.a.y.a.k.h.a_2 style = new c.a.a.y.a.k.h.a_2(
                assets.o(AssetPaths.primaryFont, com.badlogic.gdx.graphics.g2d.c_2.class), c.a.a.v.b_2.e);
        levelLabel = new c.a.a.y.a.k.h(" ", style);
        levelLabel.u1(1);
        coinLabel = new c.a.a.y.a.k.h("0", style);
        coinLabel.u1(8);
        n1(levelLabel);
        n1(coinIcon);
        n1(coinLabel);
        P0(levelLabel.i0() + coinIcon.i0());
    }

    @Override
    protected void sizeChanged() {
        levelLabel.d1(s0(), levelLabel.i0());
        levelLabel.j1(coinIcon.i0());
        coinIcon.i1(s0() * 0.5f - coinIcon.s0());
        coinLabel.d1(s0() * 0.5f, coinIcon.i0());
        coinLabel.i1(s0() * 0.5f);
    }

    public void bind(GameScreen screen) {
        this.screen = screen;
    }

    public void setLevel(int level) {
        levelLabel.z1(Strings.format("level", level));
    }

    /** Shows the coins collected in this level. */
    public void setCoins(int coins) {
        this.coins = coins;
        coinLabel.A1(coins);
        coinIcon.g1(true);
        coinLabel.g1(true);
    }

    /** Counts the shown coins up to the total, then runs onDone if there is one. */
    public void spawnCoins(int total, Runnable onDone) {
        setCoins(coins);
        CountAction count = new CountAction(coins, total);
        U(onDone == null ? count : c.a.a.y.a.j.a_2.y(count, c.a.a.y.a.j.a_2.v(onDone)));
    }

    /** Back to no coins, with the count hidden; unlike the group's own clear it keeps the children. */
    @Override
    public void clear() {
        coins = 0;
        coinIcon.g1(false);
        coinLabel.g1(false);
    }

    public void update(int coins, Object unused) {
        setCoins(coins);
    }

    private class CountAction extends c.a.a.y.a.j.g {
        CountAction(int start, int end) {
            super(start, end, 0.5f);
        }

        @Override
        protected void m(float percent) {
            super.m(percent);
            setCoins(n());
        }
    }
}
