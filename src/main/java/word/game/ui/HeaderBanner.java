package word.game.ui;

import c.a.a.y.a.j.a_2;

import word.game.assets.Textures;

/**
 * The banner at the bottom of the screen that shows a combo in progress.
 */
public class HeaderBanner extends c.a.a.y.a.e_2 {

    private final c.a.a.y.a.k.e_2 image = new c.a.a.y.a.k.e_2(Textures.banner);

    public HeaderBanner() {
        n1(image);
        d1(image.s0(), image.i0());
        S0(1);
    }

    /** Tints the banner with the level colour and pops it. */
    public void setProgress(c.a.a.v.b_2 color) {
        image.r(color);
        Y();
        Z0(1);
        U(a_2.y(a_2.w(1.15f, 1.15f, 0.1f), a_2.w(1, 1, 0.1f)));
    }
}
