package word.game.particles;

/**
 * A particle sprite; the emitters and effects that own it move, turn, scale and fade it through
 * its public fields.
 */
public class FlyingLetter extends com.badlogic.gdx.graphics.g2d.k {

    public enum Shape { DISC, STAR, STRIPE }

    public Shape shape;
    /** The level the particle was spawned for. */
    public int level;
    public float rotation, x, y, originX, originY, scale, spin, fadeFactor, distance, velocityX, velocityY, alpha;
    public float posX, posY, angle, speed, damping, baseScale, offsetX, offsetY;
    public c.a.a.y.a.b_2 target;
    public int index;

    public FlyingLetter(com.badlogic.gdx.graphics.g2d.n region) {
        super(region);
    }

    /** The direction the particle travels, in degrees. */
    public float getHeading() {
        return angle * com.badlogic.gdx.math.f_2.radiansToDegrees;
    }
}
