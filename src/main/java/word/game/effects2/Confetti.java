/*
 * A sprite using the confetti texture that carries the motion, size, palette and phase state
 * ConfettiSystem updates each render call.
 */
package word.game.effects2;

import com.badlogic.gdx.graphics.g2d.Sprite;

import word.game.assets.Textures;

public class Confetti extends Sprite {
	float drift;
	float fallSpeed;
	boolean dead;
	public ColorPair palette;
	float particleWidth;
	float particleHeight;
	float posX;
	float posY;
	float angle;
	float phase;

	public Confetti() {
		super(Textures.confetti);
	}
}
