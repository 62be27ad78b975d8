/*
 * A pooled image that flies one bonus piece from its placed position to the board's score box,
 * drawing a trail of shrinking letter sprites. startBonus puts two sequences on the actor: one
 * waits and then scales it down, the other waits, follows a curve and then runs finishCallback.
 * finishCallback pulses the board, passes on the score count if this piece is last, removes the
 * actor and returns it to ObjectPools. release does the same early for pieces that are still
 * attached to a parent.
 */
package word.game.ui.bonus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;


import word.game.anim.ProgressAction;
import word.game.config.BoardRules;
import word.game.config.Palette;
import word.game.assets.Textures;
import word.game.pool.ObjectPools;
import word.game.particles.FlyingLetter;

public class BonusWordActor extends Image implements Pool.Poolable {

	private BonusBoard bonusBoard;
	private boolean isLast;

	private int amount;

	private ScaleToAction scaleIn;
	private DelayAction growDelay;
	private DelayAction holdDelay;
	private ProgressAction arcMove;
	private RunnableAction callbackAction;
	private SequenceAction flightSequence;
	private SequenceAction entrySequence;

	private float elapsed;
	private float delayTime;
	private final Array<FlyingLetter> flyingLetters;

	/**
	 * Runs at the end of flightSequence. Only the last piece passes a score update to
	 * animateBoardIn, so the count starts once, after the final pulse. The sound is skipped when
	 * BoardRules.muted is set.
	 */
	private final Runnable finishCallback = new Runnable() {

		@Override
		public void run() {
			bonusBoard.animateBoardIn(isLast ?  bonusBoard.createScoreUpdate(amount) : null );

			remove(); reset();
			ObjectPools.bonusWords.free(BonusWordActor.this);

			if (!BoardRules.muted) bonusBoard.context.game.assets.get("sfx/bonus_word.mp3", Sound.class)
						.play(1f);
		}
	};

	public BonusWordActor() {
		super(Textures.bonusWord);

		flyingLetters = new Array<FlyingLetter>();

		// centred origin
		setOrigin(Align.center);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// elapsed grows by the frame time on each draw and is compared with the start delay.
		elapsed += Gdx.graphics.getDeltaTime();

		Color color = getColor();

		// The batch colour takes the parent alpha times this actor's colour alpha; the last line puts
		// the alpha back to 1 for the next draws.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// trailing letters start once the start delay has passed
		if (elapsed > delayTime && flyingLetters.size < 10) 
			letterEffect();

		// After the delay, one letter is added per drawn frame until there are ten. A letter picks
		// a new position only while its scale is 1, that is, when it is new or has just restarted.
		// It then shrinks by 0.1 per draw and goes back to 1 once it reaches 0 or below, so each
		// letter cycles about every ten frames.
		for (int i = 0; i < flyingLetters.size; ++i) {
			Sprite letter = flyingLetters.get(i);

			Color letterColor = letter.getColor();

			// Letter alpha is 80% of the actor's current alpha.
			letter.setColor(letterColor.r, letterColor.g, letterColor.b, color.a*0.8f);

			float radius = getWidth() * 0.5f;

			float letterWidth = letter.getWidth(), letterHeight = letter.getHeight();

			float centeredX = getWidth() * 0.5f - letterWidth * 0.5f;
			float centeredY = getHeight() * 0.5f - letterHeight * 0.5f;

			float randomOffsetX = MathUtils.random(-getWidth() * 0.1f, getWidth() * 0.1f);
			float randomOffsetY = MathUtils.random(-getHeight() * 0.1f, getHeight() * 0.1f);

			// The letter sits half the actor's width on x, and half its height on y, behind the
			// actor against its rotation. It is centred on the actor and jittered by up to 10% of
			// the actor's size on each axis.
			float letterX = getX() - MathUtils.cos(getRotation() * MathUtils.degreesToRadians) * radius + (centeredX + randomOffsetX);
			float letterY = getY() - MathUtils.sin(getRotation() * MathUtils.degreesToRadians) * getHeight() * 0.5f + (centeredY + randomOffsetY);

			if (letter.getScaleX() == 1f) letter.setPosition(letterX, letterY); 

			letter.draw(batch);

			letter.setScale(letter.getScaleX() - 0.1f);
			
			if (letter.getScaleX() <= 0f) letter.setScale(1f);
		}

		// Restores alpha 1 and keeps the actor's rgb.
		batch.setColor(color.r, color.g, color.b, 1f);
	}

	private void letterEffect() {
		FlyingLetter letter = new FlyingLetter(Textures.flyingLetter);
		letter.setColor(Palette.colorRevealHighlight);
		flyingLetters.add(letter);
	}

	@Override
	public void reset() {
		// Back to the 0.7 start scale, with no trail and zero elapsed time. libGDX's Pool.free
		// also calls this for Poolable objects.
		setScale(0.7f);
		elapsed = 0f;

		flyingLetters.clear();
	}

	/**
	 * amount is what is handed to the score update when isLast is true; the cached actions
	 * are reset rather than recreated, so a pooled actor can start again.
	 */
	public void startBonus(final BonusBoard bonusBoard, float delay, boolean isLast, int amount) {
		this.bonusBoard = bonusBoard;

		this.delayTime = delay;

		this.isLast = isLast;
		this.amount = amount;

		if (growDelay == null) growDelay = new DelayAction();
		else growDelay.reset();
		growDelay.setDuration(delay);

		if (holdDelay == null) holdDelay = new DelayAction();
		else holdDelay.reset();
		// The scale-down waits 0.4 s longer than the flight does; a delay of 0.2 gives 0.6.
		holdDelay.setDuration(growDelay.getDuration() + 0.4f);

		if (scaleIn == null) scaleIn = new ScaleToAction();
		else scaleIn.reset();
		scaleIn.setScale(0.5f);
		scaleIn.setDuration(0.1f);

		// scale in after the hold delay
		if (entrySequence == null) entrySequence = new SequenceAction();
		else entrySequence.reset();
		entrySequence.addAction(holdDelay);
		entrySequence.addAction(scaleIn);

		addAction(entrySequence);

		Actor scoreBox = bonusBoard.scoreBox;

		// curved flight towards the score box
		if (arcMove == null) arcMove = new ProgressAction();
		else arcMove.reset();

		// The path starts from the current position, so the actor must be placed first.
		// launchBonusWords does this and adds the actor to the same board as scoreBox, so both
		// positions are in the same space.
		arcMove.setStart(getX(), getY());

		// The first control point is halfway along x at the start height, and the second is at the
		// box's x, halfway up. The path ends at the box's bottom-left corner after 0.3 s with pow2
		// easing.
		float midX = getX() + (scoreBox.getX() - getX()) * 0.5f;
		float midY = getY();
		arcMove.setFirstControl(midX, midY);

		float controlX = scoreBox.getX();
		float controlY = getY() + (scoreBox.getY() - getY()) * 0.5f;
		arcMove.setSecondControl(controlX, controlY);

		arcMove.setEnd(scoreBox.getX(), scoreBox.getY());
		arcMove.setDuration(0.3f);
		arcMove.setInterpolation(Interpolation.pow2);

		if (callbackAction == null) callbackAction = new RunnableAction();
		callbackAction.reset(); callbackAction.setRunnable(finishCallback);

		if (flightSequence == null) flightSequence = new SequenceAction();
		flightSequence.reset();
		flightSequence.addAction(growDelay);
		flightSequence.addAction(arcMove);
		flightSequence.addAction(callbackAction);

		addAction(flightSequence);
	}

	/**
	 * Acts only on an actor that still has a parent, so one that finishCallback already returned
	 * to the pool is not freed twice. Clearing actions stops its pending callback.
	 */
	public void release() {
		if (getParent() != null) {
			clearActions();

			remove(); reset();
			ObjectPools.bonusWords.free(this);
		}
	}

}
