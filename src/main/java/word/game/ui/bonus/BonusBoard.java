package word.game.ui.bonus;

import c.a.a.y.a.e_2;
import c.a.a.y.a.j.g;
import c.a.a.y.a.j.o;
import c.a.a.y.a.j.p;
import c.a.a.y.a.j.q;
import c.a.a.y.a.k.f_2;
import c.a.a.y.a.k.h;
import c.a.a.y.a.l.l;

import com.badlogic.gdx.graphics.g2d.c_2;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.c0;

import word.game.config.Palette;
import word.game.data.AssetPaths;
import word.game.services.Coins;
import word.game.assets.Textures;
import word.game.loading.GameContext;
import word.game.pool.ObjectPools;

public class BonusBoard extends e_2 {

	public GameContext context;

	public f_2 bonusLabel;
	public c.a.a.y.a.k.e_2 scoreBox;
	private final h scoreLabel;

	private float maxLabelWidth;

	private boolean active;

	private p zoomIn;
	private p zoomOut;
	private q zoomSequence;
	private o zoomCallback;

	private ScoreCountAction scoreCountAction;
	private q countSequence;
	private o countCallback;

	private Runnable onBonusDone;

	public BonusBoard(final GameContext context) {
		super();

		this.context = context;

		c.a.a.y.a.k.e_2 boardImage = new c.a.a.y.a.k.e_2(Textures.boardBackground);
		n1(boardImage);
		d1(boardImage.s0(), boardImage.i0());

		scoreBox = new c.a.a.y.a.k.e_2(Textures.scoreBox);
		scoreBox.S0(1);
		scoreBox.i1(s0() * 0.03f);
		scoreBox.Z0(0.72f);
		scoreBox.j1((i0() - scoreBox.i0()) * 0.75f);
		n1(scoreBox);

		float ls_width = s0();

		// The bonus button is only added when ads are removed, and its width is taken from the
		// space left for the score text.
		if (context.game.billing != null && context.game.billing.isAdsRemoved()) {
			l bonusIL = new l(Textures.bonusButtonUp);
			l bonusSL = new l(Textures.bonusButtonDown);

			bonusLabel = new f_2(bonusIL, bonusSL);
			bonusLabel.i1(s0() - bonusLabel.s0() * 1.18f);
			bonusLabel.j1((i0() - bonusLabel.i0()) * 0.6f);
			n1(bonusLabel);

			ls_width -= bonusLabel.s0();
		}

		maxLabelWidth = ls_width - scoreBox.s0();
		// The score text may use 70% of the width left beside the score box and the bonus button.
		maxLabelWidth *= 0.7f;

		scoreLabel = new h("", new h.a_2(context.game.assets.o(AssetPaths.labelFont,
				c_2.class), Palette.colorHighlight));
		scoreLabel.u1(1);
		n1(scoreLabel);

		updateScoreLabel(Coins.get());
	}

	public void setActive(boolean active) {
		this.active = active;

		// Turning the board on drops any pieces still flying, returning each one to the pool.
		if (active && bonusPieces != null) {
			context.game.assets.o("sfx/bonus_word.mp3", c.a.a.s.b_2.class).s();

			for (BonusWordActor piece : bonusPieces) piece.release();
			bonusPieces.clear();
		}
	}

	public void animateBoardIn(Runnable callback) {
		if (zoomIn == null) zoomIn = new p();
		else zoomIn.d();
		zoomIn.n(1.1f);
		zoomIn.k(0.05f);

		if (zoomOut == null) zoomOut = new p();
		zoomOut.d();
		zoomOut.n(0.72f);
		zoomOut.k(0.05f);

		if (zoomSequence == null) zoomSequence = new q();
		else zoomSequence.d();
		zoomSequence.i(zoomIn);
		zoomSequence.i(zoomOut);

		// A callback step is added only when a callback is given; with null the box only pulses.
		if (callback != null) {
			if (zoomCallback == null) zoomCallback = new o();
			else zoomCallback.d();
			zoomCallback.j(callback);

			zoomSequence.i(zoomCallback);
		}

		scoreBox.U(zoomSequence);
	}

	private a_2<BonusWordActor> bonusPieces;

	public void launchBonusWords(int count, float radiusX, float radiusY, Runnable onBonusDone) {
		this.onBonusDone = onBonusDone;

		if (bonusPieces == null)
			bonusPieces = new a_2<BonusWordActor>();
		else
			bonusPieces.clear();

		M().d = 1f;

		// Each piece starts 0.1 s after the one before; only the last one adds the whole count to
		// the score.
		for (int i = 0; i < count; ++i) {
			BonusWordActor piece = ObjectPools.bonusWords.e();
			bonusPieces.a(piece);

			float placeX = radiusX - piece.s0() * piece.o0() * 0.5f;
			float placeY = radiusY - piece.i0() * piece.p0() * 0.5f;

			piece.W0(placeX, placeY);

			n1(piece);
			piece.startBonus(this, i * 0.1f, i == count - 1, count);
		}

	}

	public void animateScore(int currentScore, int amount, Runnable callback) {
		if (scoreCountAction == null) scoreCountAction = new ScoreCountAction();
		else scoreCountAction.d();
		scoreCountAction.l(com.badlogic.gdx.math.e_2.j);
		// Count-up time grows with the amount: 0.05 s per point, e.g. 20 points take 1 s.
		scoreCountAction.k(amount * 0.05f);

		scoreCountAction.p(currentScore);
		scoreCountAction.o(currentScore + amount);

		c.a.a.y.a.a_2 action;

		if (callback == null)
			action = scoreCountAction;
		else {
			if (countSequence == null) countSequence = new q();
			else countSequence.d();

			if (countCallback == null) countCallback = new o();
			else countCallback.d();
			countCallback.j(callback);

			countSequence.i(scoreCountAction); countSequence.i(countCallback);

			action = countSequence;
		}

		scoreLabel.U(action);
	}

	public boolean isActive() {
		return active;
	}

	public void addBonusListener(c.a.a.y.a.l.c_2 listener) {
		if (bonusLabel != null)
			bonusLabel.W(listener);
	}

	public void updateScoreLabel(int amount) {
		scoreLabel.A1(amount);

		com.badlogic.gdx.graphics.g2d.e_2 layout = c0.e(com.badlogic.gdx.graphics.g2d.e_2.class);
		layout.c(scoreLabel.r1().a, scoreLabel.s1());

		// shrink the text when it is wider than the space left
		if (layout.b > maxLabelWidth)
			scoreLabel.w1(maxLabelWidth / layout.b);

		(bonusLabel == null ? scoreLabel : scoreLabel).i1((s0() - scoreLabel.s0()) * (bonusLabel == null ? 0.6f : 0.51f));

		scoreLabel.j1((i0() - scoreLabel.i0()) * 0.5f);

		c0.a(layout);
	}

	public Runnable createScoreUpdate(final int amount) {
		return  new Runnable() {

			@Override
			public void run() {
				// Counts up to the current coin total from the total minus the amount added.
				animateScore(Coins.get() - amount, amount, onBonusDone);
			}
		};
	}

	private class ScoreCountAction extends g {

		@Override
		protected void m(float percent) {
			super.m(percent);

			// The label is refreshed on every step, so it shows the value in between as it counts.
			updateScoreLabel(n());
		}
	}

}
