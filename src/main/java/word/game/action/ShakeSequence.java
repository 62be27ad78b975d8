package word.game.action;

import c.a.a.y.a.j.i;
import c.a.a.y.a.j.o;
import c.a.a.y.a.j.q;

/**
 * Reusable sequence of moves that reuses its action objects across calls.
 */
public class ShakeSequence extends q
{
    private i firstMove, secondMove, thirdMove, fourthMove, fifthMove, sixthMove, seventhMove;
    private c.a.a.y.a.j.b_2 pause;
    private o callbackAction;

    // Moves the target back and forth around its position with decreasing amplitude, then back to the start
    public void shake(c.a.a.y.a.b_2 target, boolean horizontalShake, float amount, Runnable doAfter)
    {
        // Center is read once, so a shake while moving returns to this captured point.
        float centerX = target.t0();
        float centerY = target.v0();
        float longDuration = 0.1f;
        // A new shake restarts: it leaves the actor it still runs on and drops its old steps.
        if (actor != null) actor.removeAction(this);
        d();

        // Existing actions are reset instead of recreated so repeated shakes allocate nothing.
        if (firstMove == null)
        {
            firstMove = new i();
        } else
        {
            firstMove.d();
        }

        if (secondMove == null)
        {
            secondMove = new i();
        } else
        {
            secondMove.d();
        }

        if (thirdMove == null)
        {
            thirdMove = new i();
        } else
        {
            thirdMove.d();
        }

        if (fourthMove == null)
        {
            fourthMove = new i();
        } else
        {
            fourthMove.d();
        }

        if (fifthMove == null)
        {
            fifthMove = new i();
        } else
        {
            fifthMove.d();
        }

        if (sixthMove == null)
        {
            sixthMove = new i();
        } else
        {
            sixthMove.d();
        }

        if (seventhMove == null)
        {
            seventhMove = new i();
        } else
        {
            seventhMove.d();
        }

        if (pause == null)
        {
            pause = new c.a.a.y.a.j.b_2();
        } else
        {
            pause.d();
        }


        // Swings go to half of amount on each side, then a third, then a quarter.
        if (horizontalShake)
        {
            firstMove.n(centerX - amount * 0.5f, centerY);
        } else
        {
            firstMove.n(centerX, centerY - amount * 0.5f);
        }
        firstMove.k(longDuration);
        i(firstMove);

        if (horizontalShake)
        {
            secondMove.n(centerX + amount * 0.5f, centerY);
        } else
        {
            secondMove.n(centerX, centerY + amount * 0.5f);
        }
        secondMove.k(longDuration);
        i(secondMove);

        if (horizontalShake)
        {
            thirdMove.n(centerX - amount * 0.33f, centerY);
        } else
        {
            thirdMove.n(centerX, centerY - amount * 0.33f);
        }

        // Middle swings last 0.07 seconds against 0.1 for the first pair.
        thirdMove.k(longDuration - 0.03f);
        i(thirdMove);

        if (horizontalShake)
        {
            fourthMove.n(centerX + amount * 0.33f, centerY);
        } else
        {
            fourthMove.n(centerX, centerY + amount * 0.33f);
        }

        fourthMove.k(longDuration - 0.03f);
        i(fourthMove);

        if (horizontalShake)
        {
            fifthMove.n(centerX - amount * 0.25f, centerY);
        } else
        {
            fifthMove.n(centerX, centerY - amount * 0.25f);
        }

        // Last swings are quickest at 0.04 seconds to settle fast.
        fifthMove.k(0.04f);
        i(fifthMove);

        if (horizontalShake)
        {
            sixthMove.n(centerX + amount * 0.25f, centerY);
        } else
        {
            sixthMove.n(centerX, centerY + amount * 0.25f);
        }

        sixthMove.k(0.04f);
        i(sixthMove);


        // Ends exactly on the captured center, whatever the axis.
        seventhMove.n(centerX, centerY);
        seventhMove.k(0.02f);
        i(seventhMove);


        // Callback is appended only when given, after the return move.
        if (doAfter != null)
        {
            if (callbackAction == null)
            {
                callbackAction = new o();
            } else
            {
                callbackAction.d();
            }

            callbackAction.j(doAfter);
            i(callbackAction);
        }
    }

}
