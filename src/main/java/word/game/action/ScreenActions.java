/*
 * Static helpers that queue scene2d actions on an actor. They give a delayed scale-up from zero, a
 * delayed scale-down to zero with an optional hold, an endless gentle scale loop, and a shake that
 * reuses one shared ShakeSequence. The pulse helpers do nothing for a null or hidden actor. An
 * optional callback runs as the last step of the same sequence, after the scaling finishes.
 */
package word.game.action;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import word.game.anim.Colors;

public class ScreenActions
{
    private static ShakeSequence cachedShake;

    public static void pulseIn(Actor actor, float delay, Runnable doWhenDone)
    {
        if(actor == null || !actor.isVisible())
        {
            return;
        }

        // Starting from zero makes the pop show even if the actor was already full size, and the
        // actor stays at zero scale during the delay.
        actor.setScale(0.0f);

        ParallelAction sequence = new SequenceAction();

        sequence.addAction(Actions.delay(delay));
        sequence.addAction(Actions.scaleTo(1f, 1f, 0.3f, Colors.scaleUpInterpolation));

        if (doWhenDone != null)
        {
            sequence.addAction(Actions.run(doWhenDone));
        }

        actor.addAction(sequence);
    }

    public static void pulseHold(Actor actor, float delay, float holdTime, Runnable doWhenDone)
    {
        if(actor == null || !actor.isVisible())
        {
            return;
        }

        ParallelAction sequence = new SequenceAction();

        sequence.addAction(Actions.delay(delay));
        sequence.addAction(Actions.scaleTo(0f, 0f, 0.3f, Colors.scaleDownInterpolation));

        // A hold of zero or less adds no step, which is how pulse gets a plain scale-down.
        if (holdTime > 0)
        {
            sequence.addAction(Actions.delay(holdTime));
        }

        if (doWhenDone != null)
        {
            sequence.addAction(Actions.run(doWhenDone));
        }

        actor.addAction(sequence);
    }

    public static void pulse(Actor actor, float delay, Runnable doWhenDone)
    {
        pulseHold(actor, delay, 0.0f, doWhenDone);
    }


    public static boolean isPortrait()
    {
        float ratio = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        return ratio < 1.43f;
    }

    public static void bounce(Actor actor)
    {
        // Loops forever between 95 percent and full scale, one second each way, and nothing here
        // removes it.
        actor.addAction(Actions.forever(new SequenceAction(Actions.scaleTo(0.95f, 0.95f, 1f), Actions.scaleTo(1, 1, 1))));
    }

    public static void shake(Actor actor, boolean horizontalShake, float amount, Runnable doWhenDone)
    {
        // Only one ShakeSequence exists for all actors, so shaking a second actor pulls the
        // sequence off the first and leaves that one wherever it was mid-shake.
        if(cachedShake == null)
        {
            cachedShake = new ShakeSequence();
        }

        cachedShake.shake(actor, horizontalShake, amount, doWhenDone);
        actor.addAction(cachedShake);
    }
}
