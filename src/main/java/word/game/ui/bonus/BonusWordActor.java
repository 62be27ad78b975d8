package word.game.ui.bonus;

import c.a.a.g;
import c.a.a.y.a.j.o;
import c.a.a.y.a.j.p;
import c.a.a.y.a.j.q;
import c.a.a.y.a.k.e_2;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.math.f_2;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.b0;

import word.game.anim.ProgressAction;
import word.game.config.BoardRules;
import word.game.config.Palette;
import word.game.assets.Textures;
import word.game.pool.ObjectPools;
import word.game.particles.FlyingLetter;

public class BonusWordActor extends e_2 implements b0.a_2 {

	private BonusBoard bonusBoard;
	private boolean isBonus;

	private int pieceIndex;

	private p scaleIn;
	private c.a.a.y.a.j.d_2 growDelay;
	private c.a.a.y.a.j.d_2 holdDelay;
	private ProgressAction arcMove;
	private o callbackAction;
	private q parallelEffects;
	private q entrySequence;

	private float elapsed;
	private float delayTime;
	private final a_2<FlyingLetter> flyingLetters;

	/**
	 * Runs once the arc flight ends: the last piece passes a score update to the board zoom,
	 * earlier pieces pass null so only one count-up runs.
	 */
	private final Runnable finishCallback = new Runnable() {

		@Override
		public void run() {
			bonusBoard.animateBoardIn(isBonus ?  bonusBoard.createScoreUpdate(pieceIndex) : null );

			// The actor is detached and reset before going back to the pool, so a reused instance
			// starts with a 0.7 scale and no trailing letters.
			J0(); d();
			ObjectPools.bonusWords.b(BonusWordActor.this);

			if (!BoardRules.enabled) bonusBoard.context.game.assets.o("sfx/bonus_word.mp3", c.a.a.s.b_2.class)
						.t(1f);
		}
	};

	public BonusWordActor() {
		super(Textures.bonusWord);

		flyingLetters = new a_2<FlyingLetter>();

		// centred origin
		S0(1);
	}

	@Override
	public void c0(b_2 s, float dt) {
		super.c0(s, dt);

		elapsed += g.b.a();

		c.a.a.v.b_2 color = M();

		// The batch colour takes the parent alpha times this actor's colour alpha; line 109 puts
		// the alpha back to 1 for the next draws.
		s.F(color.a, color.b, color.c, color.d * dt);

		// trailing letters start once the start delay has passed
		if (elapsed > delayTime && flyingLetters.b < 10) 
			letterEffect();

		for (int i = 0; i < flyingLetters.b; ++i) {
			k letter = flyingLetters.get(i);

			c.a.a.v.b_2 color_letter = letter.q();

			letter.F(color_letter.a, color_letter.b, color_letter.c, color.d*0.8f);

			float radius = s0() * 0.5f;

			float letterWidth = letter.y(), letterHeight = letter.r();

			float genericFlyX = s0() * 0.5f - letterWidth * 0.5f;
			float genericFlyY = i0() * 0.5f - letterHeight * 0.5f;

			float randomOffsetX = f_2.m(-s0() * 0.1f, s0() * 0.1f);
			float randomOffsetY = f_2.m(-i0() * 0.1f, i0() * 0.1f);

			float flyXThresholdCentered = t0() - f_2.c(n0() * f_2.degreesToRadians) * radius + (genericFlyX + randomOffsetX);
			float flyYThresholdCentered = v0() - f_2.q(n0() * f_2.degreesToRadians) * i0() * 0.5f + (genericFlyY + randomOffsetY);

			// A letter is only moved to a new spot when its alpha is exactly 1, which is the value
			// it is reset to when it fades out.
			if (letter.v() == 1f) letter.I(flyXThresholdCentered, flyYThresholdCentered); 

			letter.p(s);

			// Alpha falls by 0.1 each frame, so a letter fades over about 10 frames and then
			// restarts at 1.
			letter.K(letter.v() - 0.1f);
			
			if (letter.v() <= 0f) letter.K(1f);
		}

		s.F(color.a, color.b, color.c, 1f);
	}

	private void letterEffect() {
		FlyingLetter letter = new FlyingLetter(Textures.flyingLetter);
		letter.G(Palette.colorRevealHighlight);
		flyingLetters.a(letter);
	}

	@Override
	public void d() {
		Z0(0.7f);
		elapsed = 0f;

		flyingLetters.clear();
	}

	/**
	 * pieceIndex is the amount handed to the score update when isBonus is true; the cached actions
	 * are reset rather than recreated, so a pooled actor can start again.
	 */
	public void startBonus(final BonusBoard bonusBoard, float delay, boolean isBonus, int pieceIndex) {
		this.bonusBoard = bonusBoard;

		this.delayTime = delay;

		this.isBonus = isBonus;
		this.pieceIndex = pieceIndex;

		if (growDelay == null) growDelay = new c.a.a.y.a.j.d_2();
		else growDelay.d();
		growDelay.l(delay);

		if (holdDelay == null) holdDelay = new c.a.a.y.a.j.d_2();
		else holdDelay.d();
		// The scale-in waits 0.4 s longer than the grow delay, e.g. a delay of 0.2 starts scaling
		// at 0.6 s.
		holdDelay.l(growDelay.k() + 0.4f);

		if (scaleIn == null) scaleIn = new p();
		else scaleIn.d();
		scaleIn.n(0.5f);
		scaleIn.k(0.1f);

		// scale in after the hold delay
		if (entrySequence == null) entrySequence = new q();
		else entrySequence.d();
		entrySequence.i(holdDelay);
		entrySequence.i(scaleIn);

		U(entrySequence);

		c.a.a.y.a.b_2 bonusBound = bonusBoard.scoreBox;

		// curved flight towards the score box
		if (arcMove == null) arcMove = new ProgressAction();
		else arcMove.d();

		// Start and end are this actor's position and the score box position; the two middle
		// points make the curved path.
		arcMove.setStart(t0(), v0());

		float midX = t0() + (bonusBound.t0() - t0()) * 0.5f;
		float midY = v0();
		arcMove.setFirstControl(midX, midY);

		float controlX = bonusBound.t0();
		float controlY = v0() + (bonusBound.v0() - v0()) * 0.5f;
		arcMove.setSecondControl(controlX, controlY);

		arcMove.setEnd(bonusBound.t0(), bonusBound.v0());
		arcMove.k(0.3f);
		arcMove.l(com.badlogic.gdx.math.e_2.f);

		if (callbackAction == null) callbackAction = new o();
		callbackAction.d(); callbackAction.j(finishCallback);

		// The grow delay, arc and callback are added to one action, so the callback only fires
		// after the flight.
		if (parallelEffects == null) parallelEffects = new q();
		parallelEffects.d();
		parallelEffects.i(growDelay);
		parallelEffects.i(arcMove);
		parallelEffects.i(callbackAction);

		U(parallelEffects);
	}

	/**
	 * Only acts while the actor still has a parent, so calling it twice does not put the actor in
	 * the pool twice.
	 */
	public void release() {
		if (m0() != null) {
			Y();

			J0(); d();
			ObjectPools.bonusWords.b(this);
		}
	}

}
