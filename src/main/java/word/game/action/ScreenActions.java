package word.game.action;

import c.a.a.y.a.b_2;
import c.a.a.y.a.j.a_2;
import c.a.a.y.a.j.j;
import c.a.a.y.a.j.q;
import word.game.anim.Colors;

/**
 * Static helpers for common actor animations.
 */
public class ScreenActions
{
    private static ShakeSequence cachedShake;

    public static void pulseIn(b_2 actor, float duration, Runnable doWhenDone)
    {
        // Null or hidden actors get no animation and the callback never runs.
        if(actor == null || !actor.A0())
        {
            return;
        }

        // Scale starts at zero so the actor grows from nothing after the delay.
        actor.Z0(0.0f);

        j sequence = new q();

        sequence.i(a_2.g(duration));
        sequence.i(a_2.x(1f, 1f, 0.3f, Colors.scaleUpInterpolation));

        if (doWhenDone != null)
        {
            sequence.i(a_2.v(doWhenDone));
        }

        actor.U(sequence);
    }

    public static void pulseHold(b_2 actor, float duration, float holdTime, Runnable doWhenDone)
    {
        if(actor == null || !actor.A0())
        {
            return;
        }

        j sequence = new q();

        sequence.i(a_2.g(duration));
        // Shrinks to zero over 0.3 seconds; holdTime delays only the callback.
        sequence.i(a_2.x(0f, 0f, 0.3f, Colors.scaleDownInterpolation));

        if (holdTime > 0)
        {
            sequence.i(a_2.g(holdTime));
        }

        if (doWhenDone != null)
        {
            sequence.i(a_2.v(doWhenDone));
        }

        actor.U(sequence);
    }

    public static void pulse(b_2 actor, float duration, Runnable doWhenDone)
    {
        pulseHold(actor, duration, 0.0f, doWhenDone);
    }


    public static boolean isPortrait()
    {
        float ratio = (float) c.a.a.g.b.getHeight() / (float) c.a.a.g.b.getWidth();
        // Height over width below 1.43 counts as portrait, e.g. 1280/900 is about 1.42.
        return ratio < 1.43f;
    }

    public static void bounce(b_2 actor)
    {
        // Repeats forever: a dip to 95% scale and back, one second each.
        actor.U(a_2.j(new q(a_2.w(0.95f, 0.95f, 1f), a_2.w(1, 1, 1))));
    }

    /**
     * One shared sequence is reused, so a new shake restarts it and may drop an earlier callback.
     */
    public static void shake(b_2 actor, boolean horizontalShake, float amount, Runnable doWhenDone)
    {
        if(cachedShake == null)
        {
            cachedShake = new ShakeSequence();
        }

        cachedShake.shake(actor, horizontalShake, amount, doWhenDone);
        actor.U(cachedShake);
    }
}
