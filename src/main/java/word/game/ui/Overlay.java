package word.game.ui;

import c.a.a.y.a.j.a_2;

import word.game.assets.Drawables;

/**
 * The box shown while the shop loads, with a sparkle spinning in its middle.
 */
public class Overlay extends c.a.a.y.a.e_2 {

    private final c.a.a.y.a.k.e_2 background = new c.a.a.y.a.k.e_2(new c.a.a.y.a.l.i(Drawables.panel));

    public Overlay() {
        d1(200, 200);
        background.d1(s0(), i0());
        n1(background);

        final SpinningIcon icon = new SpinningIcon();
        icon.W0((s0() - icon.s0()) * 0.5f, (i0() - icon.i0()) * 0.5f);
        n1(icon);
        U(a_2.j(a_2.y(a_2.v(new Runnable() {
            @Override
            public void run() {
                icon.spin(c.a.a.v.b_2.e);
            }
        }), a_2.g(0.7f))));
    }

    public void setBackgroundColor(c.a.a.v.b_2 color) {
        background.r(color);
    }
}
