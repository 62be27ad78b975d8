/*
 * Shows the coin score in a score box, optionally beside a bonus button, and plays the bonus
 * sequence onto it. launchBonusWords takes BonusWordActor pieces from ObjectPools, centres them on
 * one point and starts each. Every piece flies to scoreBox and calls animateBoardIn when it
 * arrives. Only the last piece passes in the Runnable from createScoreUpdate, which counts the
 * label up through animateScore and then runs the stored onBonusDone. Actions are kept in fields
 * and reset for reuse, so the board runs one sequence of each kind at a time.
 */
package word.game.ui.bonus;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;


import word.game.config.Palette;
import word.game.data.AssetPaths;
import word.game.services.Coins;
import word.game.assets.Textures;
import word.game.loading.GameContext;
import word.game.pool.ObjectPools;

public class BonusBoard extends Group {

	public GameContext context;

	public ImageButton bonusButton;
	public Image scoreBox;
	private final Label scoreLabel;

	/**
	 * Widest the score text may be drawn before updateScoreLabel scales its font down. Set once in
	 * the constructor.
	 */
	private float maxLabelWidth;

	private boolean active;

	private ScaleToAction zoomIn;
	private ScaleToAction zoomOut;
	private SequenceAction zoomSequence;
	private RunnableAction zoomCallback;

	private ScoreCountAction scoreCountAction;
	private SequenceAction countSequence;
	private RunnableAction countCallback;

	/**
	 * Kept from launchBonusWords until the last piece arrives, then passed to animateScore as its
	 * end callback by createScoreUpdate's Runnable.
	 */
	private Runnable onBonusDone;

	public BonusBoard(final GameContext context) {
		super();

		this.context = context;

		Image boardImage = new Image(Textures.boardBackground);
		addActor(boardImage);
		setSize(boardImage.getWidth(), boardImage.getHeight());

		scoreBox = new Image(Textures.scoreBox);
		scoreBox.setOrigin(Align.center);
		scoreBox.setX(getWidth() * 0.03f);
		// 0.72 is also the rest scale that zoomOut in animateBoardIn returns to, so every pulse
		// ends at this size.
		scoreBox.setScale(0.72f);
		scoreBox.setY((getHeight() - scoreBox.getHeight()) * 0.75f);
		addActor(scoreBox);

		float freeWidth = getWidth();

		// The bonus button exists only when billing is present and reports ads removed. Otherwise
		// bonusButton stays null, addBonusListener does nothing, and the label uses the other
		// centring factor.
		if (context.game.billing != null && context.game.billing.isAdsRemoved()) {
			bonusButton = new ImageButton(new TextureRegionDrawable(Textures.bonusButtonUp), new TextureRegionDrawable(Textures.bonusButtonDown));
			bonusButton.setX(getWidth() - bonusButton.getWidth() * 1.18f);
			bonusButton.setY((getHeight() - bonusButton.getHeight()) * 0.6f);
			addActor(bonusButton);

			freeWidth -= bonusButton.getWidth();
		}

		// The label gets the room left after the button and score box, cut to 70%. For example,
		// width 400, button 80 and box 100 give (400 - 80 - 100) × 0.7 = 154.
		maxLabelWidth = freeWidth - scoreBox.getWidth();
		maxLabelWidth *= 0.7f;

		scoreLabel = new Label("", new Label.LabelStyle(context.game.assets.get(AssetPaths.labelFont,
				BitmapFont.class), Palette.colorHighlight));
		scoreLabel.setAlignment(Align.center);
		addActor(scoreLabel);

		// Must come after maxLabelWidth and bonusButton are set, because updateScoreLabel reads
		// both.
		updateScoreLabel(Coins.get());
	}

	public void setActive(boolean active) {
		this.active = active;

		// bonusPieces is null until the first launch. On activation, pieces still on the board
		// lose their actions and go back to the pool. Pieces that already arrived have no parent,
		// so release skips them.
		if (active && bonusPieces != null) {
			context.game.assets.get("sfx/bonus_word.mp3", Sound.class).play();

			for (BonusWordActor piece : bonusPieces) piece.release();
			bonusPieces.clear();
		}
	}

	/**
	 * Pulses scoreBox up to 1.1 and back to 0.72, 0.05 s each way, then runs the callback. A null
	 * callback leaves that step out of the sequence.
	 */
	public void animateBoardIn(Runnable callback) {
		if (zoomIn == null) zoomIn = new ScaleToAction();
		else zoomIn.reset();
		zoomIn.setScale(1.1f);
		zoomIn.setDuration(0.05f);

		if (zoomOut == null) zoomOut = new ScaleToAction();
		zoomOut.reset();
		zoomOut.setScale(0.72f);
		zoomOut.setDuration(0.05f);

		if (zoomSequence == null) zoomSequence = new SequenceAction();
		else zoomSequence.reset();
		zoomSequence.addAction(zoomIn);
		zoomSequence.addAction(zoomOut);

		if (callback != null) {
			if (zoomCallback == null) zoomCallback = new RunnableAction();
			else zoomCallback.reset();
			zoomCallback.setRunnable(callback);

			zoomSequence.addAction(zoomCallback);
		}

		scoreBox.addAction(zoomSequence);
	}

	private Array<BonusWordActor> bonusPieces;

	public void launchBonusWords(int count, float centerX, float centerY, Runnable onBonusDone) {
		this.onBonusDone = onBonusDone;

		if (bonusPieces == null)
			bonusPieces = new Array<BonusWordActor>();
		else
			bonusPieces.clear();

		getColor().a = 1f;

		for (int i = 0; i < count; ++i) {
			BonusWordActor piece = ObjectPools.bonusWords.obtain();
			bonusPieces.add(piece);

			// Centres the piece on (centerX, centerY) using its scaled size. This must happen
			// before startBonus, which reads the piece's position as the start of its flight.
			float placeX = centerX - piece.getWidth() * piece.getScaleX() * 0.5f;
			float placeY = centerY - piece.getHeight() * piece.getScaleY() * 0.5f;

			piece.setPosition(placeX, placeY);

			addActor(piece);
			// Pieces start 0.1 s apart. Only the last one is flagged, and each one gets count as
			// the amount to add.
			piece.startBonus(this, i * 0.1f, i == count - 1, count);
		}

	}

	/**
	 * Counts the label from currentScore to currentScore + amount at 0.05 s per unit with fastSlow
	 * easing, so an amount of 20 takes 1 s. If a callback is given, it runs after the count in a
	 * sequence.
	 */
	public void animateScore(int currentScore, int amount, Runnable callback) {
		if (scoreCountAction == null) scoreCountAction = new ScoreCountAction();
		else scoreCountAction.reset();
		scoreCountAction.setInterpolation(Interpolation.fastSlow);
		scoreCountAction.setDuration(amount * 0.05f);

		scoreCountAction.setStart(currentScore);
		scoreCountAction.setEnd(currentScore + amount);

		Action action;

		if (callback == null)
			action = scoreCountAction;
		else {
			if (countSequence == null) countSequence = new SequenceAction();
			else countSequence.reset();

			if (countCallback == null) countCallback = new RunnableAction();
			else countCallback.reset();
			countCallback.setRunnable(callback);

			countSequence.addAction(scoreCountAction); countSequence.addAction(countCallback);

			action = countSequence;
		}

		scoreLabel.addAction(action);
	}

	public boolean isActive() {
		return active;
	}

	public void addBonusListener(ChangeListener listener) {
		if (bonusButton != null)
			bonusButton.addListener(listener);
	}

	public void updateScoreLabel(int amount) {
		scoreLabel.setText(amount);

		// The layout is pooled and freed at the end. For example, a measured width of 100 against
		// a maxLabelWidth of 70 sets the font scale to 0.7.
		GlyphLayout layout = Pools.obtain(GlyphLayout.class);
		layout.setText(scoreLabel.getStyle().font, scoreLabel.getText());

		// shrink the text when it is wider than the space left
		if (layout.width > maxLabelWidth)
			scoreLabel.setFontScale(maxLabelWidth / layout.width);

		// Centring factor is 0.6, or 0.51 when the bonus button takes room on the right.
		scoreLabel.setX((getWidth() - scoreLabel.getWidth()) * (bonusButton == null ? 0.6f : 0.51f));

		scoreLabel.setY((getHeight() - scoreLabel.getHeight()) * 0.5f);

		Pools.free(layout);
	}

	public Runnable createScoreUpdate(final int amount) {
		return  new Runnable() {

			@Override
			public void run() {
				// The start is Coins.get() minus amount, so the coins must already include the
				// bonus. With 150 coins and an amount of 5, the label counts from 145 to 150.
				animateScore(Coins.get() - amount, amount, onBonusDone);
			}
		};
	}

	private class ScoreCountAction extends IntAction {

		@Override
		protected void update(float percent) {
			super.update(percent);

			updateScoreLabel(getValue());
		}
	}

}
