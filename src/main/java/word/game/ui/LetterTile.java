package word.game.ui;

import com.badlogic.gdx.math.f_2;

import word.game.assets.Textures;

/**
 * A light that twinkles at random spots of its area while it is animating.
 */
public class LetterTile extends c.a.a.y.a.b_2 {

    public boolean animating;
    /** Time into the current twinkle, one second long; random so lights twinkle apart. */
    private float phase = f_2.k();
    private float sparkX, sparkY;

    public LetterTile(float x, float y, float w, float h) {
        W0(x, y);
        d1(w, h);
        f1(c.a.a.y.a.i.disabled);
        place();
    }

    private void place() {
        sparkX = f_2.m(0, s0() - Textures.spark.c());
        sparkY = f_2.m(0, i0() - Textures.spark.b());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!animating) return;
        phase += delta;
        if (phase >= 1) {
            phase -= 1;
            place();
        }
    }

    @Override
    public void c0(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
        if (!animating) return;
        c.a.a.v.b_2 color = M();
        batch.F(color.a, color.b, color.c, color.d * parentAlpha * f_2.q(phase * f_2.PI));
        batch.draw(Textures.spark, t0() + sparkX, v0() + sparkY);
    }
}
