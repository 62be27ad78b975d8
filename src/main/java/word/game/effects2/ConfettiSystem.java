package word.game.effects2;

import c.a.a.g;
import c.a.a.v.b_2;

import com.badlogic.gdx.math.f_2;

/**
 * Every piece spawns at the centre, and dead pieces come back only through reset().
 */
public class ConfettiSystem {
	private final float maxFallSpeed;
	public boolean active;

	private static final ColorPair[] PALETTE = {
		new ColorPair(new b_2(1.0f, 0.0f, 0.0f, 1.0f), new b_2(0.8627451f, 0.078431375f, 0.23529412f, 1.0f)),
		new ColorPair(new b_2(0.5647059f, 0.93333334f, 0.5647059f, 1.0f), new b_2(0.23529412f, 0.7019608f, 0.44313726f, 1.0f)),
		new ColorPair(new b_2((float) 0, 0.0f, 1.0f, 1.0f), new b_2((float) 0, 0.0f, 0.54509807f, 1.0f)),
		new ColorPair(new b_2(1.0f, 1.0f, 0.8784314f, 1.0f), new b_2(1.0f, 1.0f, 0.0f, 1.0f)),
		new ColorPair(new b_2(1.0f, 0.64705884f, (float) 0, 1.0f), new b_2(1.0f, 0.54901963f, (float) 0, 1.0f)),
		new ColorPair(new b_2(1.0f, 0.7529412f, 0.79607844f, 1.0f), new b_2(1.0f, 0.4117647f, 0.7058824f, 1.0f)),
		new ColorPair(new b_2(1.0f, (float) 0, 1.0f, 1.0f), new b_2(0.85490197f, 0.4392157f, 0.8392157f, 1.0f)),
		new ColorPair(new b_2(0.2509804f, 0.8784314f, 0.8156863f, 1.0f), new b_2((float) 0, 0.80784315f, 0.81960785f, 1.0f)),
	};

	private final Confetti[] particles;
	private final float width;
	private final float height;

	public ConfettiSystem(float width, float height, int count) {
		this.width = width;
		this.height = height;
		this.particles = new Confetti[count];

		float deviceRatio = (float)g.b.getHeight() / g.b.getWidth();

		// A height-to-width ratio of 2 with g.b.b() of 1 caps the speed at 4.
		maxFallSpeed = 8f * g.b.b() / deviceRatio;

		for (int i = 0; i < count; i++) {
			Confetti parts = new Confetti();
			resetParticle(parts);
			particles[i] = parts;
		}
	}

	private void resetParticle(Confetti parts) {
		parts.palette = PALETTE[f_2.o(0, PALETTE.length - 1)];
		parts.particleWidth = f_2.m(g.b.getWidth() * 0.025f, g.b.getWidth() * 0.05f);
		parts.particleHeight = f_2.m(g.b.getHeight() * 0.025f, g.b.getHeight() * 0.05f);
		parts.posX = width * 0.5f;
		parts.posY = height * 0.5f;
		parts.angle = f_2.k() * 360f;
		parts.drift = f_2.o(-25, 25);
		parts.fallSpeed = f_2.m(g.b.getHeight() * 0.05f, 0);
		// Negated, so a positive pick makes posY rise at first, until the 0.5-per-step gain turns
		// it downward.
		parts.fallSpeed *= -1;

		parts.dead = false;
	}

	public void render(com.badlogic.gdx.graphics.g2d.b_2 batch) {
		// While inactive nothing moves, so pieces resume where they stopped.
		if (!active) {
			return;
		}

		float parallax = 0.05f;

		for (int i = 0; i < particles.length; i++) {
			Confetti part = particles[i];

			if (!part.dead) {
				part.N(part.posX);
				part.O(part.posY);
				part.J(part.angle);

				part.M(part.particleWidth, part.particleHeight);
				part.L(part.v(), part.phase);

				// Drift decays by 7.5% per step before the jitter is added; 20 becomes 18.5.
				part.drift -= part.drift * 0.075f;
				part.fallSpeed = Math.min(part.fallSpeed + 0.5f, maxFallSpeed);
				part.drift += f_2.p() ? f_2.k() : -f_2.k();
				part.posX += part.drift;
				part.posY -= part.fallSpeed;

				// Dead pieces are skipped on later calls until reset().
				if (part.posY <= -part.r()) {
					part.dead = true;
					continue;
				}

				if (part.posX > width) {
					part.posX = 0;
				}

				// the sign of the phase picks which side of the piece is showing
				part.phase = f_2.c(part.posY * parallax / g.b.b());
				part.G(part.phase > 0 ? part.palette.topColor : part.palette.bottomColor);
				part.L(1f, part.w());
				part.F(part.q().a, part.q().b, part.q().c, batch.M().d);

				part.p(batch);
			}
		}
	}

	public void reset() {
		for (Confetti part : particles) {
			resetParticle(part);
		}
	}
}
