/*
 * A pooled particle drawn with the shared particle texture. reset returns the inherited motion and
 * display fields to defaults, so an instance taken from the pool has no leftover movement or
 * target.
 */
package word.game.ui.board;

import com.badlogic.gdx.utils.Pool;
import word.game.assets.Textures;
import word.game.particles.FlyingLetter;

public class Particle extends FlyingLetter implements Pool.Poolable {
    
    public Particle() {
        super(Textures.particle);
    }

    /** Resets particle to default state for object pooling. */
    @Override
    public void reset() {
        posX = 0f;
        posY = 0f;
        rotation = 0f;
        angle = 0f;
        velocityX = 0f;
        velocityY = 0f;
        scale = 1f;
        speed = 1f;
        alpha = 1f;
        baseScale = 1f;
        offsetX = 0f;
        offsetY = 0f;
        target = null;
        index = 0;
        // Cell fades particles through the alpha field but culls them on getColor().a, so both are
        // restored.
        setAlpha(1f);
    }

}
