package word.game.anim;

import com.badlogic.gdx.math.e_2;

/**
 * The easing curves of the game's animations.
 */
public class Colors {

    public static final e_2 enter = e_2.i, exit = e_2.pow2In, path = e_2.f, smooth = e_2.b;
    public static final e_2 shakeCurve = e_2.sine, exitCurve = e_2.j;
    public static final e_2 openEasing = e_2.swingOut, closeEasing = e_2.swingIn, spinInterpolation = e_2.pow3Out;
    public static final e_2 scaleUpInterpolation = e_2.swingOut, scaleDownInterpolation = e_2.swingIn;
    public static final e_2 dropIn = e_2.bounceOut, slideOut = e_2.pow2In, toggleSlide = e_2.i, POP_IN = e_2.swingOut;
}
