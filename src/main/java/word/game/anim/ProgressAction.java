package word.game.anim;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves its actor along a cubic Bezier curve from a start point, past two control points, to an
 * end point.
 */
public class ProgressAction extends TemporalAction {

    private float startX, startY, firstX, firstY, secondX, secondY, endX, endY;
    /** The point reached by the last update. */
    protected float currentX, currentY;

    /**
     * Points default to 0,0, so all four must be set before the action starts.
     */
    public void setStart(float x, float y) {
        startX = x;
        startY = y;
    }

    public void setFirstControl(float x, float y) {
        firstX = x;
        firstY = y;
    }

    public void setSecondControl(float x, float y) {
        secondX = x;
        secondY = y;
    }

    public void setEnd(float x, float y) {
        endX = x;
        endY = y;
    }

    @Override
    protected void update(float percent) {
        // Bernstein weights of a cubic Bezier always sum to 1. At percent 0 the actor sits on the
        // start, at 1 on the end, and at 0.5 the weights are 0.125, 0.375, 0.375 and 0.125.
        float rest = 1 - percent;
        float a = rest * rest * rest, b = 3 * rest * rest * percent, c = 3 * rest * percent * percent,
                d = percent * percent * percent;
        currentX = a * startX + b * firstX + c * secondX + d * endX;
        currentY = a * startY + b * firstY + c * secondY + d * endY;
        // The curve places the actor's bottom-left corner, not its centre.
        this.target.setPosition(currentX, currentY);
    }
}
