/*
 * Draws a spark image turned 90 degrees past the group's rotation and a trail of up to 50
 * shrinking glow particles behind it. Each draw call advances a running time, may add a particle,
 * and places each particle that has just restarted its shrink cycle near the point half the
 * group's size behind the spark, with random jitter.
 */
package word.game.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

import word.game.assets.Textures;
import word.game.particles.FlyingLetter;

public class SparkleEffect extends Group {
    private final Array<FlyingLetter> particles = new Array<>();
    private final TextureRegion sparkRegion;
    private final TextureRegion glowRegion;
    /**
     * Seconds since creation, summed from frame deltas in draw; clearParticles does not reset it,
     * so spawning resumes at once.
     */
    private float elapsed;

    public SparkleEffect() {
        this.sparkRegion = Textures.spark;
        this.glowRegion = Textures.glow;
        setSize(this.sparkRegion.getRegionWidth(), this.sparkRegion.getRegionHeight());
        setOrigin(Align.center);
    }

    /**
     * Empties the particle list; later draw calls add them back one per frame.
     */
    public void clearParticles() {
        Iterator<FlyingLetter> it = this.particles.iterator();
        while (it.hasNext()) {
            FlyingLetter particle = it.next();
        }
        this.particles.clear();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        this.elapsed = this.elapsed + Gdx.graphics.getDeltaTime();
        Color batchColor = getColor();
        batch.setColor(batchColor.r, batchColor.g, batchColor.b, batchColor.a * parentAlpha);
        batch.draw(this.sparkRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation() + 90.0f, false);

        // Once 0.2 s have passed, one particle is added per frame until there are 50.
        if (this.elapsed > 0.2f && this.particles.size < 50) {
            FlyingLetter particle = new FlyingLetter(this.glowRegion);
            this.particles.add(particle);
        }

        for (int index = 0; index < this.particles.size; index++) {
            FlyingLetter particle = this.particles.get(index);
            Color particleColor = particle.getColor();
            float green = particleColor.g;
            // Red is replaced by the old green each frame, so red and green match after the first
            // frame; alpha is 80% of the group's alpha.
            particle.setColor(green, green, particleColor.b, batchColor.a * 0.8f);

            float localX = getWidth() * 0.5f - particle.getWidth() * 0.5f;
            float localY = getHeight() * 0.5f - particle.getHeight() * 0.5f;
            localX += MathUtils.random(-getWidth() * 0.1f, getWidth() * 0.1f);
            localY += MathUtils.random(-getHeight() * 0.1f, getHeight() * 0.1f);

            // Example: at rotation 0 with width 40, localX = getX() − 20 + 20 − half the particle
            // width ± 4, which centres the particle on the group's left edge.
            float angle = getRotation();
            // The spawn point moves back by half the size along the rotation direction;
            localX = getX() - MathUtils.cos(angle * MathUtils.degreesToRadians) * getWidth() * 0.5f + localX;
            localY = getY() - MathUtils.sin(angle * MathUtils.degreesToRadians) * getHeight() * 0.5f + localY;

            // A particle is only moved when it starts a new cycle.
            if (particle.getScaleX() == 1.0f) {
                particle.setPosition(localX, localY);
            }

            particle.draw(batch);
            // Each frame the scale drops by 0.033, about 30 frames per cycle, then goes back to 1 so the
            // particle moves again.
            particle.setScale(particle.getScaleX() - 0.033f);
            if (particle.getScaleX() <= 0.0f) {
                particle.setScale(1.0f);
            }
        }

        // The batch keeps the group's tint with alpha back at 1 for whatever draws next.
        batch.setColor(batchColor.r, batchColor.g, batchColor.b, 1.0f);
    }
}
