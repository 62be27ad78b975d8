package word.game.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import word.game.assets.Textures;
import word.game.config.Palette;

/**
 * Keeps a pool of {@link FlyingLetter} particles that burst outward from a container actor.
 * Each particle remembers the level it was spawned for and is only updated and drawn while
 * that level is not above the current one.
 *
 * <ul>
 *   <li>Level 1 produces no particles.</li>
 *   <li>At most one particle is spawned per {@link #draw} call until {@link EmitterConfig#count} is reached.</li>
 *   <li>Each particle travels in a random direction at a random speed.</li>
 *   <li>When a particle is farther than maxDistance from its spawn point it is re-initialised
 *       instead of removed, so the pool never grows past the configured count.</li>
 *   <li>The particle shape and colour depend on the level.</li>
 * </ul>
 */
public class ParticleEmitter {
    /** Pool of live particles. Particles are recycled in place when they go out of range. */
    private final Array<FlyingLetter> particles = new Array<>();

    /** Emitter parameters (count, speeds, fade factor). */
    private final EmitterConfig config;

    /** Actor around which particles are spawned. */
    private final Actor container;

    /** Current level; selects the particle shape and hides particles of higher levels. */
    private int level = 1;

    /** Distance from the spawn point beyond which a particle is recycled. */
    private final float maxDistance;

    /**
     * Creates the emitter bound to the given container and emitter configuration.
     *
     * @param container actor the particles are spawned around
     * @param config    emitter parameters (particle count, speed and fade rates)
     * @param level     initial level
     */
    public ParticleEmitter(Actor container, EmitterConfig config, int level) {
        this.config = config;
        this.container = container;
        this.level = level;
        // Recycle radius is 70% of the container's getOriginX(); with getOriginX() of 100 a particle is reset
        // after travelling more than 70 units from its spawn point.
        maxDistance = container.getOriginX()*0.7f;
    }

    /** Allocates and registers a single new particle. */
    private void spawnParticle() {
        TextureAtlas.AtlasRegion region;
        // DISC is the fallback, so any level outside 2 to 16 (including 1 and values above 16)
        // gets the disc texture and disc colours.
        FlyingLetter.Shape shape = FlyingLetter.Shape.DISC;

        // Map each level to a particle shape.
        switch (level) {
            case 2:
            case 5:
            case 8:
            case 11:
            case 14:
                region = Textures.discRegion;
                break;
            case 3:
            case 6:
            case 9:
            case 12:
            case 15:
                region = Textures.starRegion;
                shape = FlyingLetter.Shape.STAR;
                break;
            case 4:
            case 7:
            case 10:
            case 13:
            case 16:
                region = Textures.stripeRegion;
                shape = FlyingLetter.Shape.STRIPE;
                break;
            default:
                region = Textures.discRegion;
        }

        FlyingLetter particle = new FlyingLetter(region);
        particle.setOrigin(particle.getWidth()*0.0f, particle.getHeight()*0.5f);
        particle.shape = shape;
        // The level is stamped at spawn time and never changed on recycling, so a particle keeps
        // its original shape and colour set.
        particle.level = level;
        initParticle(particle);
        // The pool only grows here, and draw() calls this at most once per frame, so it fills to
        // config.count over that many frames.
        particles.add(particle);
    }

    /**
     * Randomises the particle's direction, speed, scale, spin and colour and places it
     * on a circle around the container's origin.
     *
     * @param particle the particle to initialise (may be a recycled one)
     */
    private void initParticle(FlyingLetter particle) {
        // The angle is uniform over a full turn, 0 to 2π radians; the same angle sets both the
        // spawn point and the direction, so every particle moves radially outward.
        float angle = MathUtils.random()*6.283185f;
        float cos = MathUtils.cos(angle);
        float sin = MathUtils.sin(angle);
        // Radians to degrees.
        particle.rotation = angle*MathUtils.radiansToDegrees;

        // Spawn point on a circle around the container's origin.
        particle.x = particle.originX = container.getX() + container.getOriginX() + container.getOriginX()*cos;
        particle.y = particle.originY = container.getY() + container.getOriginY() + container.getOriginY()*sin;

        particle.scale = MathUtils.random(0.4f, 1f);
        particle.spin = MathUtils.random()*360f;
        // Alpha itself is not reset here, so a recycled particle keeps whatever alpha it had faded
        // to.
        particle.fadeFactor = config.fadeFactor;

        // Randomise velocity within the configured speed range.
        particle.distance = 0;
        // If minSpeed and maxSpeed are both left at their default of 0, particles never move,
        // never pass maxDistance and are never recycled.
        float speed = MathUtils.random(config.minSpeed, config.maxSpeed);
        particle.velocityX = cos*speed;
        particle.velocityY = sin*speed;

        // Colour variation depends on shape.
        if (particle.shape == FlyingLetter.Shape.DISC) {
            particle.setColor(MathUtils.randomBoolean() ? Palette.colorRocketShade : Palette.colorRevealText);
        }
        if (particle.shape == FlyingLetter.Shape.STAR) {
            particle.setColor(MathUtils.randomBoolean() ? Palette.colorRocketHighlight : Palette.colorRevealText);
        }
        if (particle.shape == FlyingLetter.Shape.STRIPE) {
            particle.setColor(MathUtils.randomBoolean() ? Palette.colorRevealFill : Color.WHITE);
        }
    }

    /** Sets the current level; particles tagged with a higher level are skipped until the level is reached. */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Updates and renders all live particles.
     *
     * @param batch active batch
     */
    public void draw(Batch batch) {
        // Level 1 shows no particles.
        if (level == 1) return;

        // Spawn a new particle if the pool hasn't reached the target count.
        if (particles.size < config.count) {
            spawnParticle();
        }

        // Particles tagged with a higher level stay in the pool and count toward config.count, but
        // they are neither moved nor drawn.
        for (int i = 0; i < particles.size; i++) {
            FlyingLetter particle = particles.get(i);

            // Only simulate particles that belong to a level we've already reached.
            if (particle.level <= level) {
                // Velocity is applied once per call, in units per frame, so speed depends on the
                // frame rate.
                particle.x += particle.velocityX;
                particle.y += particle.velocityY;

                // Distance from the spawn point.
                particle.distance = (float) Math.sqrt((particle.x - particle.originX)*(particle.x - particle.originX) + (particle.y - particle.originY)*(particle.y - particle.originY));

                // Both alpha and scale decay geometrically; after 100 frames the scale is about
                // 0.99^100, roughly 0.37 of its starting value.
                particle.alpha *= particle.fadeFactor;
                particle.scale *= 0.99f;

                particle.setPosition(particle.x, particle.y);
                particle.setScale(particle.scale);
                particle.setRotation(particle.rotation);
                particle.setAlpha(batch.getColor().a);
                particle.draw(batch);

                // Recycle particles that have travelled too far instead of removing them.
                if (particle.distance > maxDistance) {
                    // Reinitialising after drawing means this frame still shows the particle at
                    // its out-of-range position.
                    initParticle(particle);
                }
            }
        }
    }
}
