package word.game.particles;

/**
 * Tuning parameters for a {@link ParticleEmitter}. Fields are package-private and set directly.
 */
public class EmitterConfig {
    /** Desired live particle count. */
    int count;

    /** Spawn interval; not read by {@link ParticleEmitter}. */
    float interval;

    /** Minimum speed (units per frame) applied to each particle at spawn time. */
    float minSpeed = 0;

    /** Maximum speed (units per frame) applied to each particle at spawn time. */
    float maxSpeed = 0;

    /** Per-frame alpha multiplier applied to each particle. */
    float fadeFactor = 0;

    public EmitterConfig(int count, float minSpeed, float maxSpeed, float fadeFactor) {
        this.count = count;
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.fadeFactor = fadeFactor;
    }
}
