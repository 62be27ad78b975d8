package word.game.effects;

import c.a.a.g;
import c.a.a.v.b_2;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.math.f_2;
import c.a.a.y.a.e_2;
import com.badlogic.gdx.utils.a_2;

import java.util.Iterator;

import word.game.assets.Textures;
import word.game.particles.FlyingLetter;

public class SparkleEffect extends e_2 {
    private final a_2<FlyingLetter> particles = new a_2<>();
    private final n sparkRegion;
    private final n glowRegion;
    private float elapsed;

    public SparkleEffect() {
        this.sparkRegion = Textures.spark;
        this.glowRegion = Textures.glow;
        d1(this.sparkRegion.c(), this.sparkRegion.b());
        S0(1);
    }

    /**
     * The loop only walks the list and changes no particle; all particles are dropped by clear().
     */
    public void clearParticles() {
        Iterator<FlyingLetter> it = this.particles.iterator();
        while (it.hasNext()) {
            FlyingLetter particle = it.next();
        }
        this.particles.clear();
    }

    @Override
    public void c0(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
        super.c0(batch, parentAlpha);

        this.elapsed = this.elapsed + g.b.a();
        b_2 batchColor = M();
        batch.F(batchColor.a, batchColor.b, batchColor.c, batchColor.d * parentAlpha);
        // The spark is drawn turned 90 degrees more than the group rotation.
        batch.draw(this.sparkRegion, t0(), v0(), k0(), l0(), s0(), i0(), o0(), p0(), n0() + 90.0f, false);

        // Once 0.2 s have passed, one particle is added per frame until there are 50.
        if (this.elapsed > 0.2f && this.particles.b < 50) {
            FlyingLetter particle = new FlyingLetter(this.glowRegion);
            this.particles.a(particle);
        }

        for (int index = 0; index < this.particles.b; index++) {
            FlyingLetter particle = this.particles.get(index);
            b_2 particleColor = particle.q();
            // The red and green channels are both set to the particle's green value, and alpha
            // follows the group alpha at 80%.
            float alpha = particleColor.b;
            particle.F(alpha, alpha, particleColor.c, batchColor.d * 0.8f);

            float localX = s0() * 0.5f - particle.y() * 0.5f;
            float localY = i0() * 0.5f - particle.r() * 0.5f;
            localX += f_2.m(-s0() * 0.1f, s0() * 0.1f);
            localY += f_2.m(-i0() * 0.1f, i0() * 0.1f);

            float angle = n0();
            // The spawn point moves back by half the size along the rotation direction;
            // 0.017453292 converts degrees to radians.
            localX = t0() - f_2.c(angle * 0.017453292f) * s0() * 0.5f + localX;
            localY = v0() - f_2.q(angle * 0.017453292f) * i0() * 0.5f + localY;

            // A particle is only moved when it starts a new cycle.
            if (particle.v() == 1.0f) {
                particle.I(localX, localY);
            }

            particle.p(batch);
            // Each frame v drops by 0.033, about 30 frames per cycle, then goes back to 1 so the
            // particle moves again.
            particle.K(particle.v() - 0.033f);
            if (particle.v() <= 0.0f) {
                particle.K(1.0f);
            }
        }

        // Batch alpha is reset to 1 so later drawing is not faded.
        batch.F(batchColor.a, batchColor.b, batchColor.c, 1.0f);
    }
}
