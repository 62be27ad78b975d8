/*
 * Produces a point that spirals inward around the origin. Each getPosition call places the point
 * at the current angle and radius, then cuts the radius by a tenth and jumps to a new random
 * angle. Once the radius falls below 2, the orbiter resets to its start radius and goes inactive.
 */
package word.game.action;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Orbiter
{
    private float originX, originY, radius, angle, startRadius;
    private float offsetX, offsetY;
    private boolean active = false;
    private final Vector2 position = new Vector2();

    private void updateOffset()
    {
        offsetX = MathUtils.cos(angle) * radius;
        offsetY = MathUtils.sin(angle) * radius;
    }

    private void updatePosition()
    {
        position.x = originX + offsetX;
        position.y = originY + offsetY;
    }

    // Shrinks the radius each step and picks a new angle; resets once the radius gets too small
    private void shrink()
    {
        if(radius < 2)
        {
            reset();
        }
        else
        {
            active = true;
            radius *= 0.9f;
            angle = MathUtils.random(1, 360);
        }
    }

    private void initialize(float radius)
    {
        originX = originY = 0;
        startRadius = radius;
        offsetX = offsetY = 0;
        position.x = position.y = 0;
        reset();
    }

    private void randomizeAngle()
    {
        angle = MathUtils.random(6.283185f);
    }

    /**
     * The same Vector2 comes back on every call, so callers must copy it to keep a value. With
     * start(10), calls 1 to 16 return points at radius 10 down to about 2.06, and call 17 resets,
     * returning the origin with isActive false.
     */
    public Vector2 getPosition()
    {
        updateOffset();
        updatePosition();
        shrink();

        return position;
    }

    public boolean isActive()
    {
        return active;
    }

    public void reset()
    {
        radius = startRadius;
        active = false;
        randomizeAngle();
        position.x = originX;
        position.y = originY;
    }

    public void start(float radius)
    {
        initialize(radius);
        active = true;
    }
}
