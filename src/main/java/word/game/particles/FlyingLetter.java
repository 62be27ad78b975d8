package word.game.particles;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A particle sprite; the emitters and effects that own it move, turn, scale and fade it through
 * its public fields.
 */
public class FlyingLetter extends Sprite {

    public enum Shape { DISC, STAR, STRIPE }

    public Shape shape;
    /** The level the particle was spawned for. */
    public int level;
    /**
     * These fields are separate from the Sprite's own position, rotation and scale; setting them
     * alone does not change the Sprite.
     */
    public float rotation, x, y, originX, originY, scale, spin, fadeFactor, distance, velocityX, velocityY, alpha;
    public float posX, posY, angle, speed, damping, baseScale, offsetX, offsetY;
    public Actor target;
    public int index;

    public FlyingLetter(TextureRegion region) {
        super(region);
    }

    /** The direction the particle travels, in degrees. */
    public float getHeading() {
        // angle is in radians; π/2 gives 90.
        return angle * MathUtils.radiansToDegrees;
    }
}
