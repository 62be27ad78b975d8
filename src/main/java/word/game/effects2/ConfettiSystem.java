/*
 * Keeps a fixed pool of confetti pieces, all seeded at the centre of the given area, and moves and
 * draws them in render while active is true. Each call moves every live piece by its drift and
 * fall speed, marks it dead once it is fully below y = 0, and colors it by the cosine of its
 * height. Dead pieces stay dead until reset re-seeds the whole pool. Steps are per render call,
 * with no frame time applied.
 */
package word.game.effects2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;


public class ConfettiSystem {
	private final float maxFallSpeed;
	public boolean active;

	private static final ColorPair[] PALETTE = {
		new ColorPair(new Color(1.0f, 0.0f, 0.0f, 1.0f), new Color(0.8627451f, 0.078431375f, 0.23529412f, 1.0f)),
		new ColorPair(new Color(0.5647059f, 0.93333334f, 0.5647059f, 1.0f), new Color(0.23529412f, 0.7019608f, 0.44313726f, 1.0f)),
		new ColorPair(new Color(0.0f, 0.0f, 1.0f, 1.0f), new Color(0.0f, 0.0f, 0.54509807f, 1.0f)),
		new ColorPair(new Color(1.0f, 1.0f, 0.8784314f, 1.0f), new Color(1.0f, 1.0f, 0.0f, 1.0f)),
		new ColorPair(new Color(1.0f, 0.64705884f, 0.0f, 1.0f), new Color(1.0f, 0.54901963f, 0.0f, 1.0f)),
		new ColorPair(new Color(1.0f, 0.7529412f, 0.79607844f, 1.0f), new Color(1.0f, 0.4117647f, 0.7058824f, 1.0f)),
		new ColorPair(new Color(1.0f, 0.0f, 1.0f, 1.0f), new Color(0.85490197f, 0.4392157f, 0.8392157f, 1.0f)),
		new ColorPair(new Color(0.2509804f, 0.8784314f, 0.8156863f, 1.0f), new Color(0.0f, 0.80784315f, 0.81960785f, 1.0f)),
	};

	private final Confetti[] particles;
	private final float width;
	private final float height;

	public ConfettiSystem(float width, float height, int count) {
		this.width = width;
		this.height = height;
		this.particles = new Confetti[count];

		// Screen height over width, so taller screens get a lower fall-speed cap.
		float deviceRatio = (float)Gdx.graphics.getHeight() / Gdx.graphics.getWidth();

		// A height-to-width ratio of 2 with Gdx.graphics.getDensity() of 1 caps the speed at 4.
		maxFallSpeed = 8f * Gdx.graphics.getDensity() / deviceRatio;

		// Every piece is seeded here, so the pool is full before the first render.
		for (int i = 0; i < count; i++) {
			Confetti part = new Confetti();
			resetParticle(part);
			particles[i] = part;
		}
	}

	private void resetParticle(Confetti part) {
		part.palette = PALETTE[MathUtils.random(0, PALETTE.length - 1)];
		// Piece size comes from the screen's pixel size, 2.5% to 5% of each side, not from the
		// width and height passed in.
		part.particleWidth = MathUtils.random(Gdx.graphics.getWidth() * 0.025f, Gdx.graphics.getWidth() * 0.05f);
		part.particleHeight = MathUtils.random(Gdx.graphics.getHeight() * 0.025f, Gdx.graphics.getHeight() * 0.05f);
		part.posX = width * 0.5f;
		part.posY = height * 0.5f;
		part.angle = MathUtils.random() * 360f;
		part.drift = MathUtils.random(-25, 25);
		// The roll lies between 0 and 5% of screen height; negating it makes the piece rise first,
		// then fall as render adds 0.5 per call, e.g. -50 on a 1000-pixel screen needs 100 calls
		// to reach 0.
		part.fallSpeed = MathUtils.random(Gdx.graphics.getHeight() * 0.05f, 0);
		part.fallSpeed *= -1;

		part.dead = false;
	}

	public void render(Batch batch) {
		if (!active) {
			return;
		}

		// With density 1, cos(posY * 0.05) changes sign every 62.8 pixels of height, flipping the
		// piece's color.
		float parallax = 0.05f;

		for (int i = 0; i < particles.length; i++) {
			Confetti part = particles[i];

			if (!part.dead) {
				part.setX(part.posX);
				part.setY(part.posY);
				part.setRotation(part.angle);

				part.setSize(part.particleWidth, part.particleHeight);
				part.setScale(part.getScaleX(), part.phase);

				// Drift decays by 7.5% each call, e.g. 20 becomes 18.5, before a random kick in
				// (-1, 1) is added.
				part.drift -= part.drift * 0.075f;
				part.fallSpeed = Math.min(part.fallSpeed + 0.5f, maxFallSpeed);
				part.drift += MathUtils.randomBoolean() ? MathUtils.random() : -MathUtils.random();
				part.posX += part.drift;
				part.posY -= part.fallSpeed;

				// The sprite height comes from setSize above, so a piece dies only once wholly
				// below the bottom, and is not drawn that call.
				if (part.posY <= -part.getHeight()) {
					part.dead = true;
					continue;
				}

				// Only the right edge wraps, back to x = 0.
				if (part.posX > width) {
					part.posX = 0;
				}

				// the sign of the phase picks which side of the piece is showing
				part.phase = MathUtils.cos(part.posY * parallax / Gdx.graphics.getDensity());
				part.setColor(part.phase > 0 ? part.palette.topColor : part.palette.bottomColor);
				part.setScale(1f, part.getScaleY());
				// Alpha is taken from the batch color, so the confetti fades along with it.
				part.setColor(part.getColor().r, part.getColor().g, part.getColor().b, batch.getColor().a);

				part.draw(batch);
			}
		}
	}

	/**
	 * Re-seeds every piece, dead or not, at the centre; active is left unchanged.
	 */
	public void reset() {
		for (Confetti part : particles) {
			resetParticle(part);
		}
	}
}
