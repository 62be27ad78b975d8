/*
 * A reusable action that shakes an actor around the spot where it stood when shake was called. It
 * swings to alternating sides with shrinking amplitude, returns the actor to that spot and can
 * then run a callback. shake rebuilds the step list each time and recycles its move and runnable
 * objects, so one instance can be started again. The caller must then add the sequence to the
 * target actor, as ScreenActions.shake does.
 */
package word.game.action;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class ShakeSequence extends SequenceAction
{
    private MoveToAction firstMove, secondMove, thirdMove, fourthMove, fifthMove, sixthMove, seventhMove;
    private AlphaAction pause;
    private RunnableAction callbackAction;

    // Moves the target back and forth around its position with decreasing amplitude, then back to the start
    public void shake(Actor target, boolean horizontalShake, float amount, Runnable doAfter)
    {
        // The center is read at call time, so calling again on an actor caught mid-shake centers
        // the new shake on that offset spot, and the actor settles there.
        float centerX = target.getX();
        float centerY = target.getY();
        float longDuration = 0.1f;
        // A new shake restarts: it leaves the actor it still runs on and drops its old steps.
        if (actor != null) actor.removeAction(this);
        reset();

        // Each step object is made on the first call and reset on later ones, which clears the
        // state left by the previous run before its new target and duration are set.
        if (firstMove == null)
        {
            firstMove = new MoveToAction();
        } else
        {
            firstMove.reset();
        }

        if (secondMove == null)
        {
            secondMove = new MoveToAction();
        } else
        {
            secondMove.reset();
        }

        if (thirdMove == null)
        {
            thirdMove = new MoveToAction();
        } else
        {
            thirdMove.reset();
        }

        if (fourthMove == null)
        {
            fourthMove = new MoveToAction();
        } else
        {
            fourthMove.reset();
        }

        if (fifthMove == null)
        {
            fifthMove = new MoveToAction();
        } else
        {
            fifthMove.reset();
        }

        if (sixthMove == null)
        {
            sixthMove = new MoveToAction();
        } else
        {
            sixthMove.reset();
        }

        if (seventhMove == null)
        {
            seventhMove = new MoveToAction();
        } else
        {
            seventhMove.reset();
        }

        if (pause == null)
        {
            pause = new AlphaAction();
        } else
        {
            pause.reset();
        }


        // With amount 20, horizontal, from x 100, the steps go to 90, 110, 93.4, 106.6, 95, 105
        // and back to 100. They take 0.1, 0.1, 0.07, 0.07, 0.04, 0.04 and 0.02 seconds, 0.44 in
        // all.
        if (horizontalShake)
        {
            firstMove.setPosition(centerX - amount * 0.5f, centerY);
        } else
        {
            firstMove.setPosition(centerX, centerY - amount * 0.5f);
        }
        firstMove.setDuration(longDuration);
        addAction(firstMove);

        if (horizontalShake)
        {
            secondMove.setPosition(centerX + amount * 0.5f, centerY);
        } else
        {
            secondMove.setPosition(centerX, centerY + amount * 0.5f);
        }
        secondMove.setDuration(longDuration);
        addAction(secondMove);

        if (horizontalShake)
        {
            thirdMove.setPosition(centerX - amount * 0.33f, centerY);
        } else
        {
            thirdMove.setPosition(centerX, centerY - amount * 0.33f);
        }

        // Durations shrink along with the amplitude, so the later swings are both smaller and
        // shorter.
        thirdMove.setDuration(longDuration - 0.03f);
        addAction(thirdMove);

        if (horizontalShake)
        {
            fourthMove.setPosition(centerX + amount * 0.33f, centerY);
        } else
        {
            fourthMove.setPosition(centerX, centerY + amount * 0.33f);
        }

        fourthMove.setDuration(longDuration - 0.03f);
        addAction(fourthMove);

        if (horizontalShake)
        {
            fifthMove.setPosition(centerX - amount * 0.25f, centerY);
        } else
        {
            fifthMove.setPosition(centerX, centerY - amount * 0.25f);
        }

        fifthMove.setDuration(0.04f);
        addAction(fifthMove);

        if (horizontalShake)
        {
            sixthMove.setPosition(centerX + amount * 0.25f, centerY);
        } else
        {
            sixthMove.setPosition(centerX, centerY + amount * 0.25f);
        }

        sixthMove.setDuration(0.04f);
        addAction(sixthMove);


        // The final move targets the recorded center itself, so the actor ends exactly where the
        // shake began rather than at a swing offset.
        seventhMove.setPosition(centerX, centerY);
        seventhMove.setDuration(0.02f);
        addAction(seventhMove);


        // With no callback nothing is added, and a callback from an earlier shake does not run
        // again because reset dropped it from the list.
        if (doAfter != null)
        {
            if (callbackAction == null)
            {
                callbackAction = new RunnableAction();
            } else
            {
                callbackAction.reset();
            }

            callbackAction.setRunnable(doAfter);
            addAction(callbackAction);
        }
    }

}
