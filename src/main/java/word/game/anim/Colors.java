/*
 * Names the libGDX Interpolation curves the animations use, as static fields, so each animation
 * picks its easing by a name rather than by a curve.
 */
package word.game.anim;

import com.badlogic.gdx.math.Interpolation;

/**
 * The easing curves of the game's animations.
 */
public class Colors {

    public static final Interpolation enter = Interpolation.pow2Out, exit = Interpolation.pow2In, path = Interpolation.pow2, smooth = Interpolation.smooth;
    public static final Interpolation shakeCurve = Interpolation.sine, exitCurve = Interpolation.fastSlow;
    /**
     * openEasing, scaleUpInterpolation and POP_IN all hold the same swingOut instance, and exit
     * and slideOut both hold pow2In; reassigning one field leaves the others unchanged.
     */
    public static final Interpolation openEasing = Interpolation.swingOut, closeEasing = Interpolation.swingIn, spinInterpolation = Interpolation.pow3Out;
    public static final Interpolation scaleUpInterpolation = Interpolation.swingOut, scaleDownInterpolation = Interpolation.swingIn;
    public static final Interpolation dropIn = Interpolation.bounceOut, slideOut = Interpolation.pow2In, toggleSlide = Interpolation.pow2Out, POP_IN = Interpolation.swingOut;
}
