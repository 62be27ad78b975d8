package word.game.answers;

import c.a.a.y.a.e_2;
import c.a.a.y.a.j.p;
import c.a.a.y.a.k.h;

import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.b0;

public class LetterCell extends e_2 implements b0.a_2 {

    public h label;
    p flashAction;
    public char letter;
    public l origin;

    public static h createLabel(char c, h.a_2 style) {
        return new h(String.valueOf(c), style);
    }

    /**
     * Returns the same shared vector on every call, zeroed, so callers must not keep it across
     * calls.
     */
    public l getOrigin() {
        if (origin == null)
            origin = new l();
        l v = origin;
        v.a = 0F;
        v.b = 0F;
        return v;
    }

    public void setLetter(char c, h.a_2 style) {
        if (label == null) {
            label = createLabel(c, style);
            label.u1(12);
            label.w1(0.7F);
            n1(label);
        } else {
            label.z1(String.valueOf(c));
        }
        letter = c;
        d1(label.o(), label.u());
        // Sets origin to the center, and scale 0 lets the flash action grow the letter in from
        // nothing.
        S0(1);
        Z0(0F);
    }

    /**
     * Pool reset: clears scale and position and restarts the flash action, which assumes setLetter
     * was already called through addLetter.
     */
    @Override
    public void d() {
        Z0(0F);
        W0(0F, 0F);
        flashAction.d();
    }
}
