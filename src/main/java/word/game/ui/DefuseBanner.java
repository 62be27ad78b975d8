package word.game.ui;

import c.a.a.y.a.j.a_2;

import word.game.assets.Drawables;
import word.game.data.AssetPaths;
import word.game.screens.GameScreen;

/**
 * A banner over the board that tells about the bomb: a message that fades in and out, or a
 * warning flash. It removes itself when done.
 */
public class DefuseBanner extends c.a.a.y.a.e_2 {

    private final c.a.a.y.a.k.e_2 image = new c.a.a.y.a.k.e_2(Drawables.banner);
    private final c.a.a.y.a.k.h label;

    public DefuseBanner(GameScreen screen) {
        image.h1(screen.stage.i0() * 0.8f);
        n1(image);
        d1(image.s0(), image.i0());

        label = new c.a.a.y.a.k.h("", new c.a.a.y.a.k.h.a_2(
                screen.game.assets.o(AssetPaths.primaryFont, com.badlogic.gdx.graphics.g2d.c_2.class), c.a.a.v.b_2.e));
        label.d1(s0(), i0());
        label.u1(1);
        n1(label);
        // Hidden until shown, so a banner added before a delayed show does not appear early.
        M().d = 0;
    }

    /** Shows the text on the tinted banner for about 1.5 s. */
    public void show(c.a.a.v.b_2 color, String text) {
        label.z1(text);
        image.r(color);
        Y();
        M().d = 0;
        U(a_2.A(a_2.h(0.3f), a_2.g(1.5f), a_2.i(0.3f), a_2.removeActor()));
    }

    /** Flashes the banner three times in the colour. */
    public void flash(c.a.a.v.b_2 color) {
        image.r(color);
        Y();
        M().d = 1;
        U(a_2.z(a_2.repeat(3, a_2.y(a_2.c(0.3f, 0.2f), a_2.c(1, 0.2f))), a_2.i(0.2f), a_2.removeActor()));
    }
}
