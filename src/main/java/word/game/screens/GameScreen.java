/*
 * Runs one level of a letter-and-grid word puzzle, from building the board to paying out the bonus
 * overlay. startLevel lays out the letter board, answer row, grid, shuffle and hint buttons, may
 * pick one special feature for the level, and slides everything in; the last entrance animation
 * runs resumeTask, which restores saved progress, shows any due tutorial and then either attaches
 * the UFO or may show an interstitial. Hints are paid from stored counts in Coins or with coins,
 * and coins come back when a hint reveals nothing. Completion runs completeLevel, then hideLevel,
 * then openOverlayTask, which credits pendingReward. The shared tutorial field, popupStack and the
 * stage root's touchable flag decide when timers run and when input is accepted.
 */
package word.game.screens;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;


import word.game.Game;
import word.game.action.Checkable;
import word.game.action.Orbiter;
import word.game.action.ScreenActions;
import word.game.action.StateListener;
import word.game.anim.ProgressAction;
import word.game.anim.Colors;
import word.game.assets.Textures;
import word.game.config.BoardRules;
import word.game.config.GameConfig;
import word.game.config.Palette;
import word.game.data.Device;
import word.game.data.Level;
import word.game.puzzle.Puzzle;
import word.game.puzzle.PuzzleWord;
import word.game.logic.GameState;
import word.game.pool.ObjectPools;
import word.game.data.AssetPaths;
import word.game.services.Coins;
import word.game.services.Network;
import word.game.resources.Strings;
import word.game.share.ShareHandler;
import word.game.ui.BonusButton;
import word.game.ui.BonusOverlay;
import word.game.ui.ScorePopup;
import word.game.ui.DefuseBanner;
import word.game.ui.HeaderBanner;
import word.game.answers.AnswerRow;
import word.game.ui.board.Cell;
import word.game.ui.board.FingerHint;
import word.game.ui.board.GridBoard;
import word.game.ui.board.HintAction;
import word.game.loading.GameContext;
import word.game.ui.board.LevelTransition;
import word.game.ui.board.Tile;
import word.game.ui.bonus.BonusBoard;
import word.game.dialog.ActionPopup;
import word.game.dialog.BasePopup;
import word.game.dialog.ChoicePopup;
import word.game.dialog.RemoveAdsDialog;
import word.game.dialog.WordListDialog;
import word.game.ui.dialog.RewardDialog;
import word.game.bonusscreen.BonusCompleteScreen;
import word.game.bonusscreen.BonusIncompleteScreen;
import word.game.wheel.RevealType;
import word.game.effects.CelebrationBoard;
import word.game.effects.CountdownBanner;
import word.game.effects.CountdownTimer;
import word.game.effects.GameTimer;
import word.game.effects.SparkleEffect;
import word.game.ui.particles.BottomPanel;
import word.game.ui.particles.LetterBoard;
import word.game.particles.Overlay;
import word.game.ui.tutorial.RevealTutorial;
import word.game.ui.tutorial.TargetTutorial;
import word.game.ui.tutorial.TutorialBase;
import word.game.ui.tutorial.TutorialBox;

public class GameScreen extends GameContext implements ShareHandler {

	public AnswerRow topBar;
	public GameState gameState;
	public LetterBoard letterBoard;
	/**
	 * Grid of cells, created once in setupBoard and reused for later levels; its resultPanel,
	 * scoreLabel, hintAction and transition fields hold the feature actors that this class places
	 * and removes.
	 */
	private GridBoard tileGroup;
	public BottomPanel bottomPanel;
	private BonusOverlay bonusOverlay;
	private CelebrationBoard rocketSlot;
	private RewardDialog rewardDialog;
	public ActionPopup bombFailDialog;
	public BonusButton bonusButton;
	private ImageButton shuffleButton;
	private FingerHint fingerDialog;
	private DefuseBanner defuseBanner;

	private WordListDialog linkDialog;
	private BonusIncompleteScreen incompleteDialog;
	private BonusCompleteScreen completeDialog;
	public ScorePopup counterBar;
	private HeaderBanner headerBanner;

	/**
	 * Set by setupUfo and cleared in ufoListener.onClosed; resumeTask and afterInterstitialTask
	 * branch on whether it is null.
	 */
	private LevelTransition ufo;
	/**
	 * Tutorial on screen, or null; while it is set, resumeTask and onPopupHidden leave GameTimer
	 * and the countdown timer paused.
	 */
	public TutorialBase tutorial;
	/**
	 * Free-video countdown button; it exists only when the ads report video enabled, so every use
	 * is null-checked.
	 */
	public CountdownTimer timer;
	/**
	 * Hint buttons built once in setupHintButtons; their counts mirror the stored hint counts in
	 * Coins.
	 */
	public CountdownBanner singleHint, multiHint, fingerHint, rocketHint;
	/** The top bar's context button asks whether to go back to the menu. */
	public final ChangeListener contextListener = new ChangeListener() {
		@Override
		public void changed (ChangeListener.ChangeEvent event, Actor actor) {
			onBackPressed();
		}
	};
	/**
	 * Set false at the start of pickFeature and true once a feature index has been chosen; while
	 * true, resumeTask does not call checkComplete.
	 */
	public boolean featurePending;
	/**
	 * Index into GameConfig.enabledLevels of this level's feature: 0 UFO, 1 bomb, 2 gold pack, 3
	 * monster, as dispatched in pickFeature.
	 */
	public int featureIndex;
	private Label rewardLabel;
	private RemoveAdsDialog removeAdsDialog;
	public Image coinImage;
	/**
	 * While it reports active, act moves the stage root to its position and passes that position
	 * to the bottom panel's shader.
	 */
	public Orbiter touchTracker;

	/**
	 * Reused by queueCoinFlight, which resets all three actions before adding them to the stage
	 * again.
	 */
	private DelayAction delayAction;
	private SequenceAction sequenceAction;
	private RunnableAction callbackAction;
	/**
	 * Coins earned in this level but not yet added to Coins; flyCoin persists it through
	 * Device.savePendingCoins, updateCounters restores it, and openOverlayTask credits it.
	 */
	public int pendingReward;

	/**
	 * Callbacks from the level transition that attachUfo opens on a grid cell.
	 */
	private final LevelTransition.TransitionListener ufoListener = new LevelTransition.TransitionListener() {

		@Override
		public void onClosed () {
			// Unlinks the transition from both the cell and the grid before ufo becomes null, so
			// nothing keeps a reference to the closed transition.
			ufo.remove();
			Cell cell = ufo.target;
			if (cell != null) {
				cell.transition = null;
			}
			if (tileGroup.transition != null) {
				tileGroup.transition = null;
			}
			ufo = null;
		}

		@Override
		public void onCountdownDone (Cell cell) {
			// Only the cell's link is cleared here; the grid link and the ufo field stay set until
			// onClosed.
			cell.transition = null;
		}

		@Override
		public void onOpened () {
			// attachUfo disabled input before opening, so opening is where the player gets control
			// back.
			stage.getRoot().setTouchable(Touchable.enabled);

			// On the first UFO the countdown waits for the tutorial's button; the flag is stored
			// before the countdown starts, so later UFOs start at once.
			if (!Device.isUfoTutorialDone()) {
				tutorial = new TutorialBox(GameScreen.this);
				tutorial.scale = 1.2f;
				stage.addActor(tutorial);
				tutorial.focus(ufo, TutorialBase.Shape.DISC);
				final TutorialBox box = (TutorialBox)tutorial;
				tutorial.setText(Strings.text("ufo_tutorial"));
				box.setButtonText(Strings.text("got_it"));
				tutorial.setPointer(null);
				tutorial.tapCallback = new TutorialBase.Callback() {
					@Override
					public void onTap() {
						((TutorialBox)tutorial).gotItButton.setDisabled(true);

						// Persisted before startCountdown so a restart does not show the UFO
						// tutorial again.
						Device.setUfoTutorialDone();
						ufo.startCountdown();
					}
				};

				box.setButtonListener(new ChangeListener() {
					@Override
					public void changed(ChangeListener.ChangeEvent event, Actor actor) {

						// The tap callback runs first so the button is disabled and the countdown
						// starts before the dismiss animation begins.
						box.tapCallback.onTap();
						tutorial.dismissWith(closeTutorialTask, true);
					}
				});

			} else {
				ufo.startCountdown();
			}
		}
	};

	/**
	 * Removes the bomb's result panel and the panel held by its owner cell.
	 */
	public Runnable teardownTask = new Runnable() {

		@Override
		public void run () {
			// The owner is read through resultPanel before anything else, so this runs only while
			// a result panel exists.
			Cell cell = tileGroup.resultPanel.owner;
			if (cell.panel != null) {
				cell.panel.remove();
				cell.panel = null;
			}
			if (tileGroup.resultPanel != null) {
				tileGroup.resultPanel.remove();
				tileGroup.resultPanel = null;
			}

		}
	};

	/**
	 * Receives the outcome of the rewarded video that showBombBanner requests when the player
	 * accepts.
	 */
	private final StateListener adListener = new StateListener() {

		@Override
		public void onChanged (boolean ready) {
			if (ready) {
				gameState.inputEnabled = true;
				// When the ad completes, the bomb counter is reset to 5 and the wheel takes words
				// again; otherwise the bomb banner is shown again.
				tileGroup.resultPanel.setStars(5);
			} else {
				showBombBanner();
			}
		}

	};

	/**
	 * Blocks all input and shows the failed-bomb popup; that popup's action is retryTask.
	 */
	private final Runnable failTask = new Runnable() {

		@Override
		public void run () {
			stage.getRoot().setTouchable(Touchable.disabled);
			bombFailDialog = new ActionPopup(stage.getWidth(), stage.getHeight(), GameScreen.this, Strings.text("failed_bomb"), Strings.text("blasted"), Strings.text("retry_bomb"), retryTask);
			bombFailDialog.register(4);
			stage.addActor(bombFailDialog);
			bombFailDialog.show();
		}
	};

	/**
	 * Clears the bomb visuals, switches the game state's inputs off, resets the stored bomb count
	 * to the puzzle's next hint count and saves.
	 */
	private final Runnable retryTask = new Runnable() {

		public void run () {

			teardownTask.run();
			gameState.setInputs(false, false);
			// The value stored here is what setupBomb reads through Device.getBombs when the level
			// is set up again.
			Device.setBombs(gameState.levelState.puzzle().nextHint(false).count);
			if (bottomPanel != null)
				bottomPanel.getColor().a = 0;

			gameState.save();
		}
	};

	/**
	 * Runs from the last entrance animation in showLevel, after every widget has appeared.
	 */
	private final Runnable resumeTask = new Runnable() {

		@Override
		public void run () {
			root.board.getColor().a = 1;
			// Counters are restored first so the counter bar and pendingReward hold their saved
			// values before the tutorial or the complete check use them.
			updateCounters();
			showFeatureTutorial();
			// Queues gameState.onComplete half a second later on the grid, whatever the tutorial
			// state.
			scheduleComplete();

			singleHint.stopPulse();
			// When the idle timer runs out, the single hint starts pulsing.
			GameTimer.setOnTimeout(idleNudgeTask);
			boolean completed = false;
			// A tutorial on screen keeps the idle timer and countdown paused and skips the
			// complete check; closeTutorialTask resumes the countdown later.
			if (tutorial == null) {
				GameTimer.setPaused(false);
				if (timer != null)
					timer.resume();
				// With a feature pending the complete check is skipped and completed stays false.
				if (!featurePending)
					completed = checkComplete();
			}

			// Undoes setButtonsDisabled(true) from startLevel.
			setButtonsDisabled(false);
			stage.getRoot().setTouchable(Touchable.enabled);

			// Attaches the UFO instead of showing an ad when the level is complete, ads are
			// missing, no ad is ready, or a UFO is pending. attachUfo returns at once when there
			// is none.
			if (completed || game.ads == null || !game.ads.isAdReady() || ufo != null)
				attachUfo();
			else {
				// An interstitial is shown only on ad levels with a reward available;
				// afterInterstitialTask then runs and input stays disabled until it does.
				if (GameConfig.isBonusRound(gameState.levelState.index) && game.ads.isRewardAvailable()) {
					game.ads.showInterstitial(afterInterstitialTask);
					stage.getRoot().setTouchable(Touchable.disabled);
				}
			}

		}
	};

	/**
	 * Runs after the interstitial closes and decides who gets input next.
	 */
	private final Runnable afterInterstitialTask = new Runnable() {

		@Override
		public void run () {
			// With no UFO and no tutorial, the remove-ads offer is shown when billing is loaded;
			// otherwise input is simply enabled again.
			if (ufo == null) {
				if (tutorial == null) {
					if (game.billing != null && game.billing.isLoaded()) {
						if (removeAdsDialog == null) {
							removeAdsDialog = new RemoveAdsDialog(stage.getWidth(), stage.getHeight(), GameScreen.this);
						}
						stage.addActor(removeAdsDialog);
						removeAdsDialog.show();
					} else {
						stage.getRoot().setTouchable(Touchable.enabled);
					}
				} else {
					stage.getRoot().setTouchable(Touchable.enabled);
				}
			} else {
				// When the UFO tutorial has not been seen yet, input is enabled and the countdown
				// waits for that tutorial's button instead.
				if (Device.isUfoTutorialDone())
					ufo.startCountdown();
				else
					stage.getRoot().setTouchable(Touchable.enabled);
			}
			// The countdown is paused whichever branch ran above.
			if (timer != null)
				timer.pause();

		}
	};

	/**
	 * Passed to dismissWith by every tutorial close; clearing the field is what lets onPopupHidden
	 * resume the timers later.
	 */
	public Runnable closeTutorialTask = new Runnable() {
		public void run () {
			if (tutorial != null) {
				tutorial.remove();
				tutorial = null;
			}
			if (timer != null) {
				// Only the countdown resumes here; GameTimer stays as it was.
				timer.resume();
			}
		};
	};

	/**
	 * Final step of completeLevel: closes any top popup and shows the bonus overlay with this
	 * level's reward.
	 */
	private final Runnable openOverlayTask = new Runnable() {

		public void run () {

			// Only the top entry of popupStack is closed, and only when it is a BasePopup.
			if (popupStack.size() > 0) {
				Checkable action = popupStack.peek();
				if (action instanceof BasePopup)
					((BasePopup)action).close();
			}
			// The overlay is built once; its finish handler goes to the menu on the last level and
			// otherwise updates the score, saves and hides the overlay.
			if (bonusOverlay == null) {
				bonusOverlay = new BonusOverlay(GameScreen.this, stage.getWidth(), stage.getHeight());
				bonusOverlay.setScreen(GameScreen.this);
				bonusOverlay.setOnFinish(new Runnable() {

					@Override
					public void run () {
						// On the last level the screen is left without saving or removing the
						// overlay.
						if (gameState.levelState.index == Strings.current.lastLevel) {
							goToMenu();
							return;
						}
						root.board.updateScoreLabel(Coins.get());
						gameState.save();
						bonusOverlay.remove();
						bonusOverlay.setVisible(false);
					}
				});
			}
			
			stage.addActor(bonusOverlay);
			bonusOverlay.setVisible(true);
			bonusOverlay.getColor().a = 1;
			// The overlay receives pendingReward before Coins is credited; for example, 500 coins
			// and 30 pending gives present(30, index), then 530 coins and a saved pending amount
			// of 0.
			int current = Coins.get();
			bonusOverlay.present(pendingReward, gameState.levelState.index);
			Coins.set(current + pendingReward);
			Device.savePendingCoins(0);
			// Clears the bonus display and moves the counter bar off-screen; pendingReward itself
			// is reset to 0 by startLevel.
			clearCounters();
		}
	};

	/**
	 * GameTimer's timeout action, set in resumeTask; pauseHints stops the pulse again.
	 */
	private final Runnable idleNudgeTask = new Runnable() {
		public void run () {
			singleHint.pulse();
		};
	};

	/**
	 * Blocks input, plays the exit animation and only then opens the title screen.
	 */
	public ChangeListener rewardListener = new ChangeListener() {

		@Override
		public void changed (ChangeListener.ChangeEvent event, Actor actor) {
			stage.getRoot().setTouchable(Touchable.disabled);
			hideLevel(new Runnable() {

				@Override
				public void run () {
					game.setScreen(new TitleScreen(game));
				}
			});

		}
	};

	public GameScreen (Game game) {
		super(game);
	}

	/**
	 * Binds the bottom panel to the letter board and tints the letter board with the level's board
	 * color.
	 */
	private void updateHud () {
		if (bottomPanel != null) {
			bottomPanel.attachTo(letterBoard);
			bottomPanel.layout();
		}

		letterBoard.setColor(BoardRules.colorAt(gameState.levelState.index));
	}
	
	/**
	 * Hint buttons unlock by zero-based level index: single at 2, finger at 3, multi at 4, rocket
	 * at 10; the locked tips show index plus one, such as 3 for the single hint.
	 */
	private void updateHintButtons()
	{
		// unlock is called only on the exact unlock index; on later levels neither branch runs and
		// the button keeps its current state. For example, at index 3 the single hint is
		// untouched, the finger hint unlocks and the multi hint stays locked.
		if (gameState.levelState.index < 2) {
			singleHint.lock(true);
		}
		else if (gameState.levelState.index == 2)
			singleHint.unlock();
		
		if (gameState.levelState.index < 3) {
			fingerHint.lock(true);
		}
		else if (gameState.levelState.index == 3)
			fingerHint.unlock();

		if (gameState.levelState.index < 4) {
			multiHint.lock(true);
		}
		else if (gameState.levelState.index == 4)
			multiHint.unlock();

		if (gameState.levelState.index < 10) {
			rocketHint.lock(false);
		}
		else if (gameState.levelState.index == 10)
			rocketHint.unlock();
		
	}

	private void goToMenu () {
		game.setScreen(new TitleScreen(game));
	}

	/**
	 * Does nothing until the counter bar exists; otherwise it empties the bonus display and moves
	 * the bar to x equal to minus its width, just left of the screen.
	 */
	private void clearCounters () {
		if (counterBar != null) {
			root.bonusDisplay.clear();
			counterBar.setX(-counterBar.getWidth());
		}
	}

	/**
	 * Restores the saved progress and pending coins into this screen after the level is shown.
	 */
	private void updateCounters () {
		createCounterBar();
		int progress = Device.getProgress();
		if (progress > 0) {
			gameState.levelState.progress = progress;
			gameState.setProgress(progress);

			// The combo and turns show one less than the saved progress, so a progress of 3 shows
			// 2 and a progress of 1 shows nothing.
			if (--progress > 0) {
				if (counterBar != null) {
					// Keeps the bomb failure popup above the counter bar when both exist.
					if (bombFailDialog != null)
						bombFailDialog.setZIndex(counterBar.getZIndex() + 1);
					counterBar.showCombo(progress);
				}
				if (bottomPanel != null) {
					bottomPanel.setTurns(progress);
				}
			}
		}
		// The level in the game state is taken from Device.getLevel, not from the Level passed to
		// startLevel.
		gameState.setLevel(Device.getLevel());

		int coins = Device.getPendingCoins();
		// pendingReward always takes the saved value, including 0, but the display is updated only
		// when it is positive.
		if ((pendingReward = coins) > 0) {
			root.bonusDisplay.setCoins(coins);
		}

	}

	/**
	 * Runs gameState.onComplete after a 0.5 second delay on the grid's action queue.
	 */
	private void scheduleComplete () {
		tileGroup.addAction(new SequenceAction(Actions.delay(0.5f), Actions.run(gameState.onComplete)));
	}

	/**
	 * Takes one hint of the given type, using a stored hint when one is left and otherwise coins:
	 * 100 for single, 300 for multi, 200 for finger and rocket.
	 */
	private void useHint (RevealType type) {
		// Input is blocked first; failure and no-credit paths enable it again, while successful
		// paths leave it blocked here.
		stage.getRoot().setTouchable(Touchable.disabled);
		// Coins are read once; each branch pays from this local value and writes it back with
		// Coins.set.
		int coins = Coins.get();
		pauseHints();
		boolean haveCredit = true;

		if (type == RevealType.SINGLE_RANDOM_REVEAL) {
			int count = Coins.getSingleHints();
			if (count == 0) {
				// For example, with 150 coins and no stored single hints the price is paid,
				// leaving 50; if nothing is revealed, refund puts 150 back.
				haveCredit = (coins >= 100);
				if (haveCredit) {
					coins -= 100;
					Coins.set(coins);
					root.board.updateScoreLabel(coins);
				}
			} else
				haveCredit = true;

			if (haveCredit) {
				// A null result means nothing could be revealed: input is re-enabled, no stored hint
				// is used up and coins paid are given back.
				if (tileGroup.hintOne(singleHint) == null) {
					stage.getRoot().setTouchable(Touchable.enabled);
					refund(count, 100);
				} else {
					// A stored hint is used only when the reveal succeeded; when the hint was paid
					// in coins, count stays 0 and the button shows 0.
					if (count > 0)
						Coins.setSingleHints(--count);
					singleHint.setCount(count);
				}
			}

		} else if (type == RevealType.MULTI_RANDOM_REVEAL) {
			int count = Coins.getMultiHints();
			if (count == 0) {
				haveCredit = (coins >= 300);
				if (haveCredit) {
					coins -= 300;
					Coins.set(coins);
					root.board.updateScoreLabel(coins);
				}
			} else
				haveCredit = true;

			if (haveCredit) {
				int length = tileGroup.revealLetters(multiHint, gameState.levelState.index);
				// A reveal length of 0 or less counts as failure.
				if (length <= 0) {
					stage.getRoot().setTouchable(Touchable.enabled);
					refund(count, 300);
				} else {
					if (count > 0)
						Coins.setMultiHints(--count);
					multiHint.setCount(count);
				}
			}
		} else if (type == RevealType.FINGER_REVEAL) {
			int count = Coins.getFingerHints();
			if (count == 0) {
				// Only the balance is checked here; useHintCharge takes the 200 coins once a cell
				// is picked, so the balance can change in between.
				haveCredit = (coins >= 200);
			} else
				haveCredit = true;

			if (haveCredit) {
				// The finger hint only opens its dialog here; the stored hint or the coins are
				// taken later in useHintCharge, once a cell is picked.
				tileGroup.setSelecting(true);
				if (fingerDialog == null) {
					TextureAtlas atlas = game.assets.get(AssetPaths.fingerAtlas, TextureAtlas.class);
					fingerDialog = new FingerHint(stage.getWidth(), stage.getHeight(), atlas.findRegion("close"), fingerHint, tileGroup, this);
				}
				fingerDialog.setVisible(true);
				stage.addActor(fingerDialog);
				// The grid is raised above the finger dialog so its cells stay tappable through
				// it.
				tileGroup.setZIndex(fingerDialog.getZIndex() + 1);
				fingerDialog.show();
			}

		} else if (type == RevealType.ROCKET_REVEAL) {
			int count = Coins.getRockets();
			if (count == 0) {
				haveCredit = (coins >= 200);
				if (haveCredit) {
					coins -= 200;
					Coins.set(coins);
					root.board.updateScoreLabel(coins);
				}
			} else
				haveCredit = true;

			if (haveCredit) {
				// fireRocket blocks input and starts the rocket animation itself when it finds a
				// word.
				PuzzleWord revealWord = fireRocket();
				if (revealWord == null) {
					showMessage(Strings.text("not_available_for_rocket"));
					stage.getRoot().setTouchable(Touchable.enabled);
					refund(count, 200);
				} else {
					if (count > 0)
						Coins.setRockets(--count);
					rocketHint.setCount(count);
				}
			}
		}
		// No credit offers a rewarded video when video ads are enabled; otherwise only input is
		// restored.
		if (!haveCredit && (game.ads != null && game.ads.isVideoEnabled()))
			showAd(false);
		else if (!haveCredit)
			stage.getRoot().setTouchable(Touchable.enabled);

	}

	/** Gives back the price of a hint that revealed nothing, when it was paid in coins. */
	private void refund (int storedHints, int price) {
		if (storedHints == 0) {
			Coins.set(Coins.get() + price);
			root.board.updateScoreLabel(Coins.get());
		}
	}

	/**
	 * Sets up the bomb feature on a grid cell, or restores it when a result panel already exists.
	 */
	private void setupBomb () {

		if (!Device.isBombDone()) {
			if (tileGroup.resultPanel == null) {
				// With no result panel yet, a cell is turned into the bomb cell (type 5) and
				// stored through logCellAction; resultPanel is read right after refreshVisuals, so
				// it must exist by then.
				Cell cell = tileGroup.findHintCell(null);
				if (cell != null) {
					cell.puzzleCell.setType(5);
					cell.refreshVisuals();
					tileGroup.resultPanel.setStars(gameState.levelState.puzzle().nextHint(false).count);
					Device.logCellAction(cell.puzzleCell.getColumn(), cell.puzzleCell.getRow(), 5);
				}
			} else {
				// An existing panel takes its stars from the stored bomb count; at 0 the bomb is
				// already lost, and after 0.5 seconds either the reward banner or the failure
				// popup appears.
				int value = Device.getBombs();
				tileGroup.resultPanel.setStars(value);
				if (value == 0) {
					stage.addAction(new SequenceAction(Actions.delay(0.5f), Actions.run(new Runnable() {

						public void run () {
							if (game.ads != null) {
								if (game.ads.needsReward()) {
									showBombBanner();
									return;
								}
							}
							failTask.run();
						};
					})));

				}
			}

			// The panel's parent is moved to z-index columns times rows minus 1, for example 29 on
			// a 5 by 6 grid.
			if (tileGroup.resultPanel != null)
				tileGroup.resultPanel.getParent().setZIndex(gameState.levelState.puzzle().columns * gameState.levelState.puzzle().rows - 1);
		}

	}

	/**
	 * Credits the coins at once, then starts the bonus-word animation from the cell's centre,
	 * converted into the bonus board's coordinates.
	 */
	private void grantCoins (Cell cell, int amount) {

		int current = Coins.get();
		Coins.set(current + amount);
		
		BonusBoard bonusBoard = root.board;
		Vector2 point = new Vector2(cell.getWidth() * 0.5f, cell.getHeight() * 0.5f);
		cell.localToActorCoordinates(bonusBoard, point);
		root.board.launchBonusWords(amount, point.x, point.y, null);
		
	}

	/**
	 * Built once, hidden and parked just left of the screen at the answer row's height; an
	 * existing reward dialog is kept above it.
	 */
	private void createCounterBar () {
		if (counterBar == null) {
			counterBar = new ScorePopup(this);
			counterBar.setVisible(false);
			counterBar.setX(-counterBar.getWidth());
			counterBar.setY(topBar.getY());
			stage.addActor(counterBar);
			if (rewardDialog != null)
				rewardDialog.setZIndex(counterBar.getZIndex() + 1);
		}

	}

	/**
	 * Same pattern as setupBomb with cell type 6 and the grid's score label; a restored label
	 * takes its count from Device.getGoldpackCount.
	 */
	private void setupGoldpack () {
		if (!Device.isGoldpackDone()) {
			if (tileGroup.scoreLabel == null) {
				Cell cell = tileGroup.findHintCell(null);
				if (cell != null) {
					cell.puzzleCell.setType(6);
					cell.refreshVisuals();
					tileGroup.scoreLabel.setCount(gameState.levelState.puzzle().nextHint(false).count);
					Device.logCellAction(cell.puzzleCell.getColumn(), cell.puzzleCell.getRow(), 6);
				}
			} else {
				int count = Device.getGoldpackCount();
				tileGroup.scoreLabel.setCount(count);
			}
		}
	}

	/**
	 * Places the monster on a fresh cell (type 8), or re-anchors an existing one over its target
	 * cell.
	 */
	private void setupMonster () {
		if (!Device.isMonsterDone()) {
			HintAction hintAction = tileGroup.hintAction;
			if (hintAction == null) {
				Cell cell = tileGroup.findHintCell(null);
				if (cell != null) {
					cell.puzzleCell.setType(8);
					cell.refreshVisuals();
					Device.logCellAction(cell.puzzleCell.getColumn(), cell.puzzleCell.getRow(), 8);
				}

			} else {
				// Same placement as the landing point in moveMonster: the monster's scaled width
				// is offset from the cell's horizontal centre, and it sits a tenth of the cell
				// height above the cell's bottom.
				hintAction.setX(hintAction.target.getX() + (hintAction.target.getWidth() * 0.5f - hintAction.getWidth() * hintAction.getScaleX() * 0.407051f));
				hintAction.setY(hintAction.target.getY() + hintAction.target.getHeight() * 0.1f);

				// Using the child count as z-index puts the monster above every other grid child.
				hintAction.setZIndex(tileGroup.getChildren().size);
			}
		}

	}

	@Override
	public void act (float delta) {
		super.act(delta);
		GameTimer.update(delta);

		if (touchTracker.isActive()) {
			Vector2 touch = touchTracker.getPosition();
			// The root follows the tracker in stage units, and only the copy passed to the shader
			// is scaled by AssetPaths.touchScale.
			stage.getRoot().setPosition(touch.x, touch.y);
			touch.x *= AssetPaths.touchScale;
			touch.y *= AssetPaths.touchScale;
			
			if (bottomPanel != null) {
				// The shader is bound before setUniformf, since libGDX sets uniforms on the bound
				// program.
				bottomPanel.shader.bind();
				bottomPanel.shader.setUniformf("u_pos", touch);
			}
		}
		
	}

	/**
	 * Stops the single hint's pulse and pauses the idle timer; the null check allows this to run
	 * before the hint buttons exist.
	 */
	public void pauseHints () {
		if (singleHint != null)
			singleHint.stopPulse();
		GameTimer.setPaused(true);
	}

	@Override
	public void updateViewport (int width, int height) {
		viewport.update(width, height);
		camera.update();
	}

	/**
	 * Points at the bonus button with the pointer aimed left and placed at the letter board's top
	 * edge; input is enabled so the tutorial can be tapped.
	 */
	public void showBonusTutorial () {
		tutorial = new TargetTutorial(this);
		stage.addActor(tutorial);
		tutorial.focus(bonusButton, TutorialBase.Shape.DISC);
		tutorial.setPointerAngle(180);
		tutorial.setText(Strings.text("bonus_word_tutorial_1"));
		tutorial.pointer.setY(letterBoard.getY() + letterBoard.getHeight());
		stage.getRoot().setTouchable(Touchable.enabled);
		tutorial.tapCallback = new TutorialBase.Callback() {
			@Override
			public void onTap() {
				Device.setBonusTutorialDone();
			}
		};
	}

	/**
	 * Slides the bottom root into view and brings in the widgets in staggered rows; the last one
	 * runs resumeTask.
	 */
	private void showLevel () {

		BonusBoard bonusBoard = root.board;
		bonusBoard.getColor().a = 1;
		bonusBoard.setVisible(true);

		Group parent = bonusBoard.getParent();
		// The slide assumes the bonus board sits directly in root; anything else stops with an
		// exception.
		if (parent != root)
			throw new RuntimeException("a");

		// show and startLevel park root at y equal to the stage height, so moving down by its own
		// height leaves its top edge at the stage's top.
		root.addAction(Actions.moveBy(0, -root.getHeight(), 0.2f, Colors.enter));

		ScreenActions.pulseIn(tileGroup, 0.2f, null);

		// Values passed per row: grid 0.2, optional timer 0.3, then rows at +0.1 each; without a
		// timer that is 0.3, 0.4, 0.5, and with one 0.4, 0.5, 0.6.
		float delta = 0.2f;
		
		if (timer != null) {
			delta = 0.3f;
			ScreenActions.pulseIn(timer, delta, null);
		}
		delta += 0.1f;
		ScreenActions.pulseIn(rocketHint, delta, null);
		ScreenActions.pulseIn(rocketSlot, delta, null);
		ScreenActions.pulseIn(singleHint, delta, null);
		ScreenActions.pulseIn(letterBoard, delta, null);

		delta += 0.1f;
		
		ScreenActions.pulseIn(bonusButton, delta, null);
		ScreenActions.pulseIn(multiHint, delta, null);

		delta += 0.1f;
		ScreenActions.pulseIn(shuffleButton, delta, null);
		// The finger hint is in the last row, so resumeTask runs after every other widget has
		// started.
		ScreenActions.pulseIn(fingerHint, delta, resumeTask);

	}

	/**
	 * Opens the pending UFO on a hint cell; when there is no UFO or no free cell nothing happens,
	 * and ufo stays set in the second case.
	 */
	private void attachUfo () {
		if (ufo == null)
			return;

		Cell cell = tileGroup.findHintCell(null);

		if (cell != null) {
			cell.puzzleCell.setType(7);
			cell.transition = ufo;
			tileGroup.transition = ufo;

			// Input stays blocked until ufoListener.onOpened enables it.
			stage.getRoot().setTouchable(Touchable.disabled);
			ufo.open(cell, ufoListener);
		}
	}

	// flies the coin image along a curve, then adds the amount to the pending reward
	private void flyCoin (final Runnable onDone, final int amount) {
		// The coin image is created once, starts hidden and is reused by later flights.
		if (coinImage == null) {
			coinImage = new Image(Textures.coin);
			coinImage.setVisible(false);
			stage.addActor(coinImage);
		}

		float width = stage.getWidth();
		float halfWidth = coinImage.getWidth() * 0.5f;
		// The coin starts at 5% of the stage width, centred vertically on the counter bar, and
		// ends centred horizontally at half of root's height above root's bottom.
		float startX = 0.05f * width;
		float startY = counterBar.getY() + (counterBar.getHeight() - coinImage.getHeight()) * 0.5f;
		float secondX = width * 0.5f;
		float endX = secondX - halfWidth;
		float endY = root.getY() + root.getHeight() * 0.5f;
		float firstX;
		float firstY;
		float secondY;

		// One of two random control-point layouts: a high arc through a quarter of the width, or a
		// path whose controls lie on the halfway points between start and end.
		if (MathUtils.randomBoolean()) {
			firstX = width * 0.25f;
			firstY = counterBar.getY();
			secondY = counterBar.getY() + (endY - counterBar.getY()) * 0.5f;
		} else {
			firstY = startY + (endY - startY) * 0.5f;
			secondX = startX + (endX - startX) * 0.5f;
			firstX = startX;
			secondY = endY;
		}

		coinImage.setColor(Palette.colorTimerFill);
		ProgressAction progressAction = new ProgressAction();
		progressAction.setDuration(0.7f);
		progressAction.setInterpolation(Colors.path);
		progressAction.setStart(startX, startY);
		progressAction.setFirstControl(firstX, firstY);
		progressAction.setSecondControl(secondX, secondY);
		progressAction.setEnd(endX, endY);

		RunnableAction action = new RunnableAction();
		action.setRunnable(new Runnable() {

			public void run () {
				coinImage.setVisible(false);
				// The reward grows and is persisted before the display updates, so a restart
				// restores it through updateCounters.
				Device.savePendingCoins(pendingReward += amount);
				root.bonusDisplay.spawnCoins(pendingReward, onDone);
			};
		});

		// The variable is typed as ParallelAction but holds a SequenceAction, so the flight
		// finishes before the runnable runs.
		ParallelAction sequenceAction = new SequenceAction();
		sequenceAction.addAction(progressAction);
		sequenceAction.addAction(action);

		coinImage.setPosition(startX, startY);
		coinImage.setVisible(true);
		coinImage.addAction(sequenceAction);

	}

	/**
	 * Tutorial id 2; it starts fully transparent and is given the letter board's cells and the
	 * puzzle's next hint.
	 */
	private void showRevealTutorial () {
		tutorial = new RevealTutorial(this, letterBoard);
		tutorial.tutorialId = 2;
		stage.addActor(tutorial);
		tutorial.getColor().a = 0;
		tutorial.focus(letterBoard, TutorialBase.Shape.DISC);
		((RevealTutorial)tutorial).setCells(letterBoard.cellGroup, gameState.levelState.puzzle().nextHint(true));
	}

	/**
	 * Height between the top of the answer row and the bottom of root; for example, stage 1280,
	 * root 200 and answer row top at 700 give 380.
	 */
	private float boardHeight () {
		return stage.getHeight() - root.getHeight() - (topBar.getY() + topBar.getHeight());
	}

	/**
	 * Tutorial id 3; the pointer's top lines up with the letter board's top edge.
	 */
	private void showShuffleTutorial () {
		tutorial = new TargetTutorial(this);
		tutorial.tutorialId = 3;
		stage.addActor(tutorial);
		tutorial.focus(shuffleButton, TutorialBase.Shape.DISC);
		tutorial.setPointerAngle(180);
		tutorial.setText(Strings.text("shuffle_tutorial"));
		tutorial.pointer.setY(letterBoard.getY() + letterBoard.getHeight() - tutorial.pointer.getHeight());

	}


	/**
	 * Feature tutorials have priority in this order: bomb, gold pack, monster. The numbered
	 * tutorials come only when none of them is due and only up to index 10.
	 */
	private void showFeatureTutorial () {
		if (tileGroup.resultPanel != null && !Device.isBombTutorialDone()) {
			tutorial = new TutorialBox(this);
			stage.addActor(tutorial);
			tutorial.scale = 1.3f;
			tutorial.focus(tileGroup.resultPanel, TutorialBase.Shape.DISC);
			tutorial.setText(Strings.text("bomb_tutorial"));
			((TutorialBox)tutorial).setButtonText(Strings.text("got_it"));
			tutorial.setPointer(null);
			tutorial.tapCallback = new TutorialBase.Callback() {
				@Override
				public void onTap() {
					((TutorialBox)tutorial).gotItButton.setDisabled(true);

					Device.setBombTutorialDone();
				}
			};

			((TutorialBox)tutorial).setButtonListener(new ChangeListener() {

				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor actor) {

					tutorial.tapCallback.onTap();
					// Each got-it handler runs its tap callback first, so the flag is stored
					// before the dismiss animation.
					tutorial.dismissWith(closeTutorialTask, true);
				}
			});

		} else if (tileGroup.scoreLabel != null && !Device.isGoldpackTutorialDone()) {
			tutorial = new TutorialBox(this);
			stage.addActor(tutorial);
			tutorial.scale = 1.5f;
			tutorial.focus(tileGroup.scoreLabel, TutorialBase.Shape.DISC);
			tutorial.setText(Strings.text("goldpack_tutorial"));
			((TutorialBox)tutorial).setButtonText(Strings.text("got_it"));
			tutorial.setPointer(null);
			tutorial.tapCallback = new TutorialBase.Callback() {
				@Override
				public void onTap() {
					((TutorialBox)tutorial).gotItButton.setDisabled(true);

					Device.setGoldpackTutorialDone();
				}
			};

			((TutorialBox)tutorial).setButtonListener(new ChangeListener() {

				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor actor) {

					tutorial.tapCallback.onTap();
					tutorial.dismissWith(closeTutorialTask, true);
				}
			});

		} else if (tileGroup.hintAction != null && !Device.isMonsterTutorialDone()) {
			tutorial = new TutorialBox(this);
			stage.addActor(tutorial);
			tutorial.scale = 1.3f;
			tutorial.focus(tileGroup.hintAction, TutorialBase.Shape.DISC);
			tutorial.setText(Strings.text("monster_tutorial"));
			((TutorialBox)tutorial).setButtonText(Strings.text("got_it"));
			((TutorialBox)tutorial).setPointer(null);
			tutorial.tapCallback = new TutorialBase.Callback() {
				@Override
				public void onTap() {
					((TutorialBox)tutorial).gotItButton.setDisabled(true);

					Device.setMonsterTutorialDone();
				}
			};

			((TutorialBox)tutorial).setButtonListener(new ChangeListener() {
				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor actor) {

					tutorial.tapCallback.onTap();
					tutorial.dismissWith(closeTutorialTask, true);
				}
			});

		} else {

			if (gameState.levelState.index > 10)
				return;
			// A numbered tutorial shows only when the stored step matches its level: steps 1 to 5
			// on indexes 0 to 4, step 6 on index 10. Closing one stores its tutorialId, which is
			// step plus one, so closing the reveal tutorial (id 2) allows the shuffle tutorial on
			// index 1.
			int step = Device.getTutorialStep();

			if (step == 1 && gameState.levelState.index == 0) {
				showRevealTutorial();
			} else if (step == 2 && gameState.levelState.index == 1) {
				showShuffleTutorial();
			}
			else if (step == 3 && gameState.levelState.index == 2) {
				showSingleHintTutorial();
			}
			else if (step == 4 && gameState.levelState.index == 3) {
				showFingerTutorial();
			}
			else if (step == 5 && gameState.levelState.index == 4) {
				showMultiHintTutorial();
			}
			else if (step == 6 && gameState.levelState.index == 10) {
				showRocketTutorial();
			}

		}

	}

	/**
	 * Tutorial id 4, pointing at the single hint with the pointer aimed right.
	 */
	private void showSingleHintTutorial () {
		tutorial = new TargetTutorial(this);
		tutorial.tutorialId = 4;
		stage.addActor(tutorial);
		tutorial.focus(singleHint, TutorialBase.Shape.DISC);
		tutorial.setPointerAngle(0);
		tutorial.setText(Strings.text("single_random_hint_tutorial"));

	}


	/**
	 * Tutorial id 5, pointing at the finger hint.
	 */
	private void showFingerTutorial () {
		tutorial = new TargetTutorial(this);
		tutorial.tutorialId = 5;
		stage.addActor(tutorial);
		tutorial.focus(fingerHint, TutorialBase.Shape.DISC);
		tutorial.setPointerAngle(0);
		tutorial.setText(Strings.text("finger_hint_tutorial"));

	}

	/**
	 * Hint buttons call this, so they close only target tutorials; the got-it boxes for bomb, gold
	 * pack and monster stay until their own button.
	 */
	private void closeTargetTutorial () {
		if (tutorial != null && tutorial instanceof TargetTutorial) {			
			Device.setTutorialStep(tutorial.tutorialId);
			((TargetTutorial)tutorial).dismissWith(closeTutorialTask, true);
		}
	}

	
	/**
	 * Tutorial id 6; the pointer is placed at the letter board's top edge.
	 */
	private void showMultiHintTutorial () {
		tutorial = new TargetTutorial(this);
		tutorial.tutorialId = 6;
		stage.addActor(tutorial);
		tutorial.focus(multiHint, TutorialBase.Shape.DISC);
		tutorial.setPointerAngle(0);
		tutorial.setText(Strings.text("multi_random_hint_tutorial"));
		tutorial.pointer.setY(letterBoard.getY() + letterBoard.getHeight());
	}

	/**
	 * Closes any kind of tutorial and stores its tutorialId as the tutorial step; used by the
	 * shuffle button.
	 */
	public void closeTutorial () {
		if (tutorial != null) {
			Device.setTutorialStep(tutorial.tutorialId);
			tutorial.dismissWith(closeTutorialTask, true);
		}
	}

	/**
	 * Tutorial id 7; the rocket slot is raised above the rocket button so it stays visible.
	 */
	private void showRocketTutorial () {
		tutorial = new TargetTutorial(this);
		tutorial.tutorialId = 7;
		stage.addActor(tutorial);
		tutorial.focus(rocketHint, TutorialBase.Shape.DISC);
		tutorial.setPointerAngle(180);
		tutorial.setText(Strings.text("rocket_hint_tutorial"));
		rocketSlot.setZIndex(rocketHint.getZIndex() + 1);
	}


	/**
	 * Creates the grid once and registers it with the game state, then lays out each new puzzle in
	 * it.
	 */
	private void setupBoard (Puzzle puzzle) {
		if (tileGroup == null) {
			tileGroup = new GridBoard();
			stage.addActor(tileGroup);
			gameState.setGrid(tileGroup);
		}
		tileGroup.setBoardColor(BoardRules.colorAt(gameState.levelState.index));
		tileGroup.setHighlightColor(Palette.hintColor(gameState.levelState.index));
		
		float availHeight = boardHeight();
		// The width keeps a 3% stage-width margin on both sides.
		tileGroup.setPuzzle(puzzle, this, stage.getWidth() - stage.getWidth() * 0.03f * 2, availHeight);
		tileGroup.setOrigin(Align.center);
		tileGroup.setX((stage.getWidth() - tileGroup.getWidth()) * 0.5f);

		float top = topBar.getY() + topBar.getHeight();
		float availH = stage.getHeight() - root.getHeight() - top;
		// The grid is centred in the gap between the answer row and root; for example, top 700,
		// stage 1280, root 200 and grid height 300 give y = 700 + (380 - 300) / 2 = 740.
		float tileY = top + (availH - tileGroup.getHeight()) * 0.5f;
		
		tileGroup.setY(tileY);
		// The grid sits just below the letter board, and root is put just above the grid.
		tileGroup.setZIndex(letterBoard.getZIndex() - 1);
		root.setZIndex(tileGroup.getZIndex() + 1);


	}

	private void setupLetters (char[] letters) {
		// The shared overlay font styles take the level's colors before the letters are set.
		Overlay.primaryStyle.fontColor = Palette.defaultColor(gameState.levelState.index);
		Overlay.secondaryStyle.fontColor = Palette.accentColor(gameState.levelState.index);

		// Built and placed once; the bottom gap is 5% of its height in portrait and 10% otherwise.
		if (letterBoard == null) {
			letterBoard = new LetterBoard();
			letterBoard.setScreen(this);
			letterBoard.setOrigin(Align.center);
			letterBoard.setX((stage.getWidth() - letterBoard.getWidth()) * 0.5f);

			if (ScreenActions.isPortrait())
				letterBoard.setY(letterBoard.getHeight() * 0.05f);
			else
				letterBoard.setY(letterBoard.getHeight() * 0.1f);

			letterBoard.bindGameState(gameState);
			gameState.setLetterBoard(letterBoard);
			stage.addActor(letterBoard);
		}
		letterBoard.setTint(BoardRules.colorAt(gameState.levelState.index));
		letterBoard.setLetters(letters);
	}

	/**
	 * Needs the letter board placed first; the answer row sits above it with a gap of 5% of its
	 * own height.
	 */
	private void setupTopBar () {
		if (topBar == null) {
			topBar = new AnswerRow(this);
			topBar.setY(letterBoard.getY() + letterBoard.getHeight() + topBar.getHeight() * 0.05f);
			stage.addActor(topBar);
			gameState.setAnswerRow(topBar);
		}
		topBar.setColor(BoardRules.colorAt(gameState.levelState.index));
	}

	/**
	 * Built once, 3% of the width from the left edge, with its bottom on the letter board's
	 * bottom.
	 */
	private void setupShuffle () {
		if (shuffleButton == null) {
			shuffleButton = new ImageButton(new TextureRegionDrawable(Textures.shuffleUp),
				new TextureRegionDrawable(Textures.shuffleDown));
			shuffleButton.setOrigin(Align.center);
			
			shuffleButton.setTransform(true);
			shuffleButton.setX(stage.getWidth() * 0.03f);
			shuffleButton.setY(letterBoard.getY());
			stage.addActor(shuffleButton);
			shuffleButton.addListener(new ChangeListener() {

				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor actor) {
					// A shuffle also closes any open tutorial and stores its step.
					closeTutorial();
					letterBoard.shuffle();
					
					if (!BoardRules.muted)
						game.assets.get("sfx/shuffle.mp3", Sound.class).play(0.1f);
				}
			});

		}
	}

	/**
	 * Centred horizontally and layered above both the letter board and the grid; callers add it to
	 * the stage.
	 */
	private void createDefuseBanner () {
		defuseBanner = new DefuseBanner(this);
		defuseBanner.setX((stage.getWidth() - defuseBanner.getWidth()) * 0.5f);
		defuseBanner.setZIndex(Math.max(letterBoard.getZIndex(), tileGroup.getZIndex()) + 1);
	}

	private void createHeaderBanner () {
		headerBanner = new HeaderBanner();
		headerBanner.setX((stage.getWidth() - headerBanner.getWidth()) * 0.5f);

		// y is 10% of the banner texture's height plus half the difference between that height and
		// the header's; for example, 100 and 60 give 10 + 20 = 30.
		float y = Textures.banner.getRegionHeight() * 0.1f;
		
		y = y + (Textures.banner.getRegionHeight() - headerBanner.getHeight()) * 0.5f;
		headerBanner.setY(y);
		stage.addActor(headerBanner);

	}

	/**
	 * Feature levels are indexes 14, 19, 24 and so on; each one takes the next enabled feature
	 * after the stored index.
	 */
	private void pickFeature () {
		featurePending = false;

		if (gameState.levelState.index < 14)
			return;

		// For example, index 19 passes because 5 % 5 is 0, while index 20 returns.
		if ((gameState.levelState.index - 14) % 5 != 0)
			return;

		// With no feature enabled the search below could not end, so the method returns first.
		boolean anyEnabled = false;
		for (Integer key : GameConfig.enabledLevels.keySet()) {
			if (GameConfig.enabledLevels.get(key)) {
				anyEnabled = true;
				break;
			}
		}
		if (!anyEnabled)
			return;

		featureIndex = Device.getFeatureIndex();
		// Keys are read as 0 to size minus 1; a stored last index wraps to -1 so the pre-increment
		// lands on 0.
		if (featureIndex == GameConfig.enabledLevels.size() - 1)
			featureIndex = -1;

		// next enabled feature after the stored one, wrapping around
		while (!GameConfig.enabledLevels.get(++featureIndex)) {
			if (featureIndex == GameConfig.enabledLevels.size() - 1)
				featureIndex = -1;
		}
		
		if (featureIndex == 0)
			setupUfo();
		else if (featureIndex == 1)
			setupBomb();
		else if (featureIndex == 2)
			setupGoldpack();
		else if (featureIndex == 3)
			setupMonster();
		
		// Set even when the chosen setup did nothing because that feature was already done.
		featurePending = true;
			
	}

	/**
	 * Creates the UFO transition only if it is not done yet; attachUfo places it later from
	 * resumeTask.
	 */
	private void setupUfo () {
		if (!Device.isUfoDone())
			ufo = new LevelTransition(this);
	}


	/**
	 * Finds a word for the rocket and, if there is one, marks it revealed, stores that, and plays
	 * the sweep over its cells; null leaves input and state unchanged.
	 */
	private PuzzleWord fireRocket () {
		PuzzleWord revealWord = gameState.levelState.puzzle().findRocketWord(tileGroup);
		if (revealWord == null)
			return null;
		
		stage.getRoot().setTouchable(Touchable.disabled);
		revealWord.revealed = true;
		Device.markWordRevealed(revealWord.index);
		// The rocket slot is raised above the letter board only when it is not already above it.
		if (rocketSlot.getZIndex() <= letterBoard.getZIndex())
			rocketSlot.setZIndex(letterBoard.getZIndex() + 1);
		
		Array<Cell> cells = tileGroup.getWordCells(revealWord);
		rocketSlot.playWinSweep(cells, revealWord.direction);
		
		if (!BoardRules.muted)
			game.assets.get("sfx/rocket.mp3", Sound.class).play(1.0f);
		return revealWord;
	}

	/**
	 * Reverse of showLevel: root moves up by its height and the widgets pulse out in staggered
	 * rows, with onDone on the finger hint in the last row.
	 */
	private void hideLevel (final Runnable onDone) {
		// The counter bar slides out only when part of it is on screen, that is when its right
		// edge is past x 0.
		if (counterBar!=null && counterBar.getX()+counterBar.getWidth()>0)
			counterBar.slideOut();

		root.addAction(Actions.moveBy(0, root.getHeight(), 0.2f, Colors.exit));

		float delta = 0.3f;
		ScreenActions.pulse(tileGroup, 0.3f, null);

		if (timer != null) {
			delta = 0.4f;
			ScreenActions.pulse(timer, delta, null);
		}

		delta += 0.1f;
		ScreenActions.pulse(singleHint, delta, null);
		ScreenActions.pulse(rocketSlot, delta, null);
		ScreenActions.pulse(rocketHint, delta, null);
		ScreenActions.pulse(letterBoard, delta, null);
		// The bottom panel fades out over 0.1 seconds, after the same delay as the second row.
		if (bottomPanel != null)
			bottomPanel.addAction(Actions.sequence(Actions.delay(delta), Actions.fadeOut(0.1f)));

		delta += 0.1f;
		ScreenActions.pulse(bonusButton, delta, null);
		ScreenActions.pulse(multiHint, delta, null);

		delta += 0.1f;
		ScreenActions.pulse(shuffleButton, delta, null);
		ScreenActions.pulse(fingerHint, delta, onDone);
	}

	/**
	 * Stops idle nudges and the countdown, resets the bottom panel, and hides the level before
	 * opening the bonus overlay.
	 */
	public void completeLevel () {
		pauseHints();
		if (timer != null)
			timer.pause();

		if (bottomPanel != null)
			bottomPanel.setState(0);

		hideLevel(openOverlayTask);
	}

	/**
	 * Moves the monster from its current cell to another hint cell, or removes it when none is
	 * found.
	 */
	public void moveMonster () {

		Cell cell = tileGroup.findHintCell(tileGroup.hintAction.target);
		tileGroup.hintAction.target.selected = false;
		// The old cell is reset to type 0, and its stored action cleared, only while it still has
		// the monster type 8.
		if (tileGroup.hintAction.target.puzzleCell.getType() == 8) {
			tileGroup.hintAction.target.puzzleCell.setType(0);
			Device.clearCellAction(tileGroup.hintAction.target.puzzleCell.getColumn(), tileGroup.hintAction.target.puzzleCell.getRow());
		}

		if (cell == null) {
			tileGroup.hintAction.remove();
			tileGroup.hintAction = null;
		} else {

			tileGroup.hintAction.target = cell;
			cell.selected = true;
			cell.puzzleCell.setType(8);
			Device.logCellAction(cell.puzzleCell.getColumn(), cell.puzzleCell.getRow(), 8);
			cell.refreshVisuals();

			//flight plan
			float fromX = tileGroup.hintAction.getX();
			float fromY = tileGroup.hintAction.getY();
			// Same landing formula as setupMonster uses for a monster that is already placed.
			float toX = cell.getX() + (cell.getWidth() * 0.5f - tileGroup.hintAction.getWidth() * tileGroup.hintAction.getScaleX() * 0.407051f);
			float toY = cell.getY() + cell.getHeight() * 0.1f;
			tileGroup.hintAction.flyTo(cell, fromX, fromY, toX, toY);

		}
	}

	/**
	 * Each dialog is built once, added to the stage again and shown.
	 */
	public void showBonusDialog (boolean complete) {
		if (!complete) {
			if (incompleteDialog == null) {
				incompleteDialog = new BonusIncompleteScreen(stage.getWidth(), stage.getHeight(), this);
			}
			stage.addActor(incompleteDialog);
			incompleteDialog.show();

		} else {
			if (completeDialog == null) {
				completeDialog = new BonusCompleteScreen(stage.getWidth(), stage.getHeight(), this, root);
			}
			stage.addActor(completeDialog);
			completeDialog.show();
		}
	}

	/**
	 * Needs multiHint to exist; the bonus button sits at the left margin on the multi hint's row.
	 */
	public void placeBonusButton () {
		bonusButton.setX(stage.getWidth() * 0.03f);
		bonusButton.setY(multiHint.getY());
	}

	/**
	 * Zeroes the progress in memory and in storage; onFinish runs after the counter bar's move
	 * when there is a counter bar, otherwise at once.
	 */
	public void resetProgress (Runnable onFinish) {
		if (bottomPanel != null)
			bottomPanel.setState(0);

		gameState.levelState.progress = 0;
		Device.saveProgress(0);

		if (counterBar != null)
			counterBar.moveToTarget(onFinish);
		else
			onFinish.run();
	}

	/**
	 * Restarts the idle countdown that ends in idleNudgeTask.
	 */
	public void resetTimer () {
		GameTimer.reset();
		GameTimer.setPaused(false);
	}

	/**
	 * Shown only for positive progress; the banner is created on first use and takes the level's
	 * board color.
	 */
	public void showHeader (int progress) {
		if (progress > 0) {
			if (headerBanner == null)
				createHeaderBanner();
			headerBanner.setProgress(BoardRules.colorAt(gameState.levelState.index));
		}
	}

	public void showSolvedLabel (int index) {
		showLabel(Palette.colorBlack, Palette.label(index));

	}

	/**
	 * Counts and clears the stored bomb, hides its panel, and shows the defused banner at the top
	 * of the answer row after 0.5 seconds.
	 */
	public void onBombDefused (final Cell cell) {

		Device.countDefusedBomb();
		Device.clearBomb();

		tileGroup.resultPanel.hideAndSlide();

		if (defuseBanner == null)
			createDefuseBanner();
		
		// The banner is added to the stage only when it has no parent, so repeated calls do not
		// add it twice.
		if (defuseBanner.getParent() == null)
			stage.addActor(defuseBanner);
		
		defuseBanner.setY(topBar.getY() + topBar.getHeight());
		DelayAction delay = Actions.delay(0.5f);
		RunnableAction show = Actions.run(new Runnable() {

			@Override
			public void run () {
				defuseBanner.show(Palette.colorDefused, Strings.text("bomb_defused"));
			}
		});
		defuseBanner.addAction(new SequenceAction(delay, show));
	}

	/**
	 * Pays out the gold pack: a "+count" label floats up from the cell, both score-label
	 * references are dropped, and the count is granted as coins.
	 */
	public void onGoldpackCleared (final Cell cell) {

		int count = tileGroup.scoreLabel.getCount();

		BitmapFont font = game.assets.get(AssetPaths.iconAtlas, BitmapFont.class);
		Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);

		rewardLabel = new Label("+" + count, labelStyle);
		rewardLabel.setOrigin(Align.bottomLeft);
		rewardLabel.setX(cell.getX() + (cell.getWidth() - rewardLabel.getWidth()) * 0.5f);
		rewardLabel.setY(cell.getY() + cell.getHeight());
		tileGroup.addActor(rewardLabel);

		// The label rises 1.5 cell heights over 0.7 seconds; the fade starts at 0.462 and ends at
		// 0.693 seconds, so the label is removed just before the move ends.
		MoveByAction move = Actions.moveBy(0, cell.getHeight() * 1.5f, 0.7f, Interpolation.fastSlow);
		rewardLabel.addAction(move);
		AlphaAction fade = Actions.fadeOut(0.231f);
		RunnableAction remove = Actions.run(new Runnable() {

			@Override
			public void run () {
				rewardLabel.remove();
				rewardLabel = null;
			}
		});

		SequenceAction action = new SequenceAction(Actions.delay(0.462f), fade, remove);
		rewardLabel.addAction(action);

		tileGroup.scoreLabel.highlighted = true;
		cell.scoreLabel.highlighted = true;
		tileGroup.scoreLabel.remove();
		tileGroup.scoreLabel = null;
		if (cell.scoreLabel != null)
			cell.scoreLabel.remove();
		cell.scoreLabel = null;

		grantCoins(cell, count);
	}


	/**
	 * Fades and removes the monster, then sends up to 10 tiles from the caught cell into empty
	 * cells, each stored as type 4.
	 */
	public void onMonsterCaught (final Cell cell) {

		AlphaAction fade = Actions.fadeOut(0.1f);
		RunnableAction action = Actions.run(new Runnable() {

			@Override
			public void run () {
				if (tileGroup.hintAction != null) {
					tileGroup.hintAction.remove();
					tileGroup.hintAction = null;
				}
			}

		});

		tileGroup.hintAction.addAction(new SequenceAction(fade, action));
		cell.selected = false;
		final Array<Cell> emptyCells = tileGroup.takeEmptyCells(10);

		// With no empty cell left the catch pays a single coin instead, and the monster count is
		// not increased.
		if (emptyCells.size == 0) {
			grantCoins(cell, 1);
		} else {
			Device.countMonster();
		}

		for (int i = 0; i < emptyCells.size; i++) {
			final Tile tile = new Tile();
			tileGroup.addActor(tile);
			// Each tile is scaled to 75% of the cell width and centred by offsets that are reused
			// for the target cell.
			tile.setScale(cell.getWidth() * 0.75f / tile.getWidth());
			final float offsetX = (cell.getWidth() - tile.getWidth() * tile.getScaleX()) * 0.5f;
			final float offsetY = (cell.getHeight() - tile.getHeight() * tile.getScaleY()) * 0.5f;
			tile.setX(cell.getX() + offsetX);
			tile.setY(cell.getY() + offsetY);

			final Cell target = emptyCells.get(i);
			target.puzzleCell.setType(4);
			Device.logCellAction(target.puzzleCell.getColumn(), target.puzzleCell.getRow(), 4);
			target.setEffect(tile);

			MoveToAction action1 = Actions.moveTo(target.getX() + offsetX, target.getY() + offsetY, 0.5f, Interpolation.fastSlow);
			RunnableAction action2 = Actions.run(new Runnable() {

				@Override
				public void run () {
					tile.remove();
					// After the 0.5 second flight the tile moves into the target cell at the same
					// offsets, now local to that cell, so it stays where it landed.
					tile.setPosition(offsetX, offsetY);
					target.addActor(tile);
				}
			});

			tile.addAction(new SequenceAction(action1, action2));
		}

	}

	/**
	 * Closes the UFO, counts the catch, adds 15 coins and plays the coin animation from the cell's
	 * centre.
	 */
	public void onUfoCaught (final Cell cell) {
		ufo.close();
		Device.countUfo();
		BonusBoard bonusBoard = root.board;
		Vector2 point = new Vector2(cell.getWidth() * 0.5f, cell.getHeight() * 0.5f);
		cell.localToActorCoordinates(bonusBoard, point);

		Coins.set(Coins.get() + 15);

		root.board.launchBonusWords(15, point.x, point.y, null);
	}

	/**
	 * Empties the bomb's stars at once and offers a rewarded video: accepting requests it with
	 * adListener when one is loaded, and declining explodes the bomb.
	 */
	public void showBombBanner () {
		tileGroup.resultPanel.clearActions();
		tileGroup.resultPanel.applyStarsInstant(0);

		RewardDialog.ResultCallback callback = new RewardDialog.ResultCallback() {

			@Override
			public void onResult (boolean accept) {
				if (accept) {
					if (game.ads.isVideoLoaded())
						game.ads.requestVideo(adListener);
					else
						showMessage(Strings.text("no_video"));
				} else {
					explodeBomb();
				}
			}

		};

		// The dialog is built once and made visible again on later calls.
		if (rewardDialog == null)
			rewardDialog = new RewardDialog(stage.getWidth(), stage.getHeight(), this);
		else {
			rewardDialog.setVisible(true);
		}
		rewardDialog.setCallback(callback);
		// Placed right after dialogLayer in the root's child order.
		stage.getRoot().addActorAfter(dialogLayer, rewardDialog);
		rewardDialog.show();

	}

	/**
	 * Flashes the notice banner once; while the banner is still on the stage further calls do
	 * nothing.
	 */
	public void showDefuseHint () {
		
		if (defuseBanner != null && defuseBanner.getParent() != null)
			return;
		
		if (defuseBanner == null)
			createDefuseBanner();
		
		defuseBanner.setY(topBar.getY() + topBar.getHeight() * 0.5f);
		defuseBanner.setZIndex(Math.max(letterBoard.getZIndex(), tileGroup.getZIndex()) + 1);
		
		if (defuseBanner.getParent() == null)
			stage.addActor(defuseBanner);
		defuseBanner.flash(Palette.colorNotice);

	}

	@Override
	public void show () {

		super.show();
		showBackground(Palette.backgroundColor, AssetPaths.themeBackgroundPath);
		initLayers();
		// root starts just above the stage, which the downward slide in showLevel relies on.
		root.setY(stage.getHeight());
		root.bonusDisplay.bind(this);

		bottomPanel = new BottomPanel(game.assets);
		bottomPanel.setVisible(false);
		stage.addActor(bottomPanel);

		touchTracker = new Orbiter();
		gameState = new GameState();
		// The game state is created and attached last, once the layers, bottom panel and touch
		// tracker exist.
		gameState.attach(this);
	}
	
	@Override
	public void disposeResources () {

		// Pauses the idle timer before the letter board and bottom panel are disposed and the
		// pools cleared.
		pauseHints();

		if (letterBoard != null)
			letterBoard.dispose();

		if (bottomPanel != null)
			bottomPanel.dispose();

		ObjectPools.clear();
		super.disposeResources();

	}

	/**
	 * Charges the finger hint after a cell is chosen: a stored hint if one is left, otherwise 200
	 * coins; then hides the dialog and runs done.
	 */
	public void useHintCharge (Runnable done) {
		stage.getRoot().setTouchable(Touchable.disabled);
		int count = Coins.getFingerHints();
		if (count > 0)
			Coins.setFingerHints(--count);
		else {
			Coins.set(Coins.get() - 200);
			root.board.updateScoreLabel(Coins.get());
		}
		fingerHint.setCount(count);
		fingerDialog.hide(done);
	}

	//after a short delay, flies a coin and adds the amount to the pending reward
	public void queueCoinFlight (Runnable done, int coins) {
		// The three actions are kept and reset between calls, and each call adds the sequence to
		// the stage again after a fixed 0.3 second delay.
		if (delayAction == null)
			delayAction = new DelayAction();
		else
			delayAction.reset();
		delayAction.setDuration(0.3f);

		if (callbackAction == null)
			callbackAction = new RunnableAction();
		else
			callbackAction.reset();

		if (sequenceAction == null)
			sequenceAction = new SequenceAction();
		else
			sequenceAction.reset();

		final Runnable onDone = done;
		final int amount = coins;
		callbackAction.setRunnable(new Runnable() {

			@Override
			public void run () {
				flyCoin(onDone, amount);
			}
		});

		sequenceAction.addAction(delayAction);
		sequenceAction.addAction(callbackAction);
		stage.addAction(sequenceAction);
	}

	/**
	 * Builds every hint button, the rocket slot, the bonus button and the optional countdown once,
	 * guarded by singleHint.
	 */
	public void setupHintButtons () {
		if (singleHint == null) {

			BitmapFont font = game.assets.get(AssetPaths.iconAtlas, BitmapFont.class);
			singleHint = new CountdownBanner(Textures.hintUp, Textures.hintDown, Textures.hintOverlay, font);
			singleHint.setOrigin(Align.center);
			
			singleHint.setTransform(true);
			// Right-aligned buttons keep a 3% margin; the single hint's top is 0.35 of its height
			// below the letter board's top edge.
			singleHint.setX(stage.getWidth() * 0.97f - singleHint.getWidth());
			singleHint.setY(letterBoard.getY() + letterBoard.getHeight() - singleHint.getHeight() * 1.35f);
			singleHint.setPrice(100);
			singleHint.setCount(Coins.getSingleHints());

			stage.addActor(singleHint);
			singleHint.addListener(new ChangeListener() {
				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor actor) {
									
					if (gameState.levelState.index < 2)
						showTip(Align.right, singleHint, Strings.format("hint_locked", 3));
					else {
						closeTargetTutorial();
						useHint(RevealType.SINGLE_RANDOM_REVEAL);
					}
				}
			});
			
			multiHint = new CountdownBanner(Textures.multiUp, Textures.multiDown, Textures.multiOverlay, font);
			multiHint.setOrigin(Align.center);
			multiHint.setTransform(true);
			multiHint.setX(stage.getWidth() * 0.97f - multiHint.getWidth());
			// The multi hint is centred in the gap between the single hint and a point one
			// single-hint height above the letter board's bottom; for example, 20, 100 and 300
			// give a centre at 120 + 180 / 2 = 210.
			float bottom = letterBoard.getY() + singleHint.getHeight();
			float gap = singleHint.getY() - bottom;
			multiHint.setY(bottom + gap * 0.5f - multiHint.getHeight() * 0.5f);
			
			multiHint.setPrice(300);
			multiHint.setCount(Coins.getMultiHints());
			stage.addActor(multiHint);
			multiHint.addListener(new ChangeListener() {
				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor actor) {
															
					if (gameState.levelState.index < 4)
						showTip(Align.right, multiHint, Strings.format("hint_locked", 5));
					else {
						closeTargetTutorial();
						useHint(RevealType.MULTI_RANDOM_REVEAL);
					}
				}
			});

			fingerHint = new CountdownBanner(Textures.fingerUp, Textures.fingerDown, font);
			fingerHint.setOrigin(Align.center);
			fingerHint.setTransform(true);
			// The finger hint uses the single hint's width for its x and sits on the letter
			// board's bottom edge.
			fingerHint.setX(stage.getWidth() * 0.97f - singleHint.getWidth());
			fingerHint.setY(letterBoard.getY());
			fingerHint.setPrice(200);
			fingerHint.setCount(Coins.getFingerHints());
			
			stage.addActor(fingerHint);
			fingerHint.addListener(new ChangeListener() {
				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor actor) {
														
					if (gameState.levelState.index < 3)
						showTip(Align.right, fingerHint, Strings.format("hint_locked", 4));
					else {
						closeTargetTutorial();
						useHint(RevealType.FINGER_REVEAL);
					}
				}
			});

			rocketHint = new CountdownBanner(Textures.hintUp, Textures.hintDown, font);
			rocketHint.setOrigin(Align.center);
			rocketHint.setTransform(true);
			rocketHint.setX(stage.getWidth() * 0.03f);
			rocketHint.setY(singleHint.getY());
			rocketHint.setPrice(200);
			rocketHint.setCount(Coins.getRockets());

			stage.addActor(rocketHint);

			rocketSlot = new CelebrationBoard(this);
			// The rocket slot is centred on the rocket button, and that centre is kept as its
			// origin.
			rocketSlot.originX = rocketHint.getX() + (rocketHint.getWidth() - rocketSlot.getWidth()) * 0.5f;
			rocketSlot.originY = rocketHint.getY() + (rocketHint.getHeight() - rocketSlot.getHeight()) * 0.5f;

			rocketSlot.setX(rocketSlot.originX);
			rocketSlot.setY(rocketSlot.originY);

			stage.addActor(rocketSlot);

			rocketHint.addListener(new ChangeListener() {
				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor actor) {	
										
				if (gameState.levelState.index < 10)									
						showTip(Align.left, rocketHint, Strings.format("hint_locked", 11));
					else {
						closeTargetTutorial();
						useHint(RevealType.ROCKET_REVEAL);
					}
				}
			});

			bonusButton = new BonusButton();
			bonusButton.setOrigin(Align.center);
			bonusButton.setTransform(true);
			placeBonusButton();
			stage.addActor(bonusButton);

			bonusButton.addListener(new ChangeListener() {
				@Override
				public void changed (ChangeListener.ChangeEvent event, Actor actor) {
					// Pressing the bonus button while any tutorial is shown marks the bonus
					// tutorial done and dismisses the tutorial.
					if (tutorial != null) {
						Device.setBonusTutorialDone();		
						tutorial.dismissWith(closeTutorialTask, true);
					}

					showBonusDialog(false);
				}
			});

			if (game.ads != null && game.ads.isVideoEnabled()) {
				timer = new CountdownTimer(this);
				timer.setOrigin(Align.center);
				timer.setX(multiHint.getX());
				timer.setY(singleHint.getY() + singleHint.getHeight() * 1.2f);

				stage.addActor(timer);
				timer.addListener(new ChangeListener() {
					@Override
					public void changed (ChangeListener.ChangeEvent event, Actor actor) {

						// When the countdown is not running, a tap plays a video or shows a
						// no-video message; while it runs, a tap only blinks its label.
						if (!timer.isRunning()) {
							if (game.ads.isVideoLoaded())
								showAd(false);
							else
								showMessage(Strings.text("no_video"));
						} else
							timer.blinkLabel();
					}
				});
			}
			
			if (timer != null) {
				// The letter board is layered directly above the countdown.
				letterBoard.setZIndex(timer.getZIndex() + 1);
				long remaining = Device.getVideoCooldown();
				// The cooldown is resumed only when the ads report a positive cooldown and time
				// remains saved.
				if (game.ads.videoCooldown() > 0 && remaining > 0) {
					timer.start(remaining);
				}
			}
		}
	}

	@Override
	protected boolean onBackPressed () {

		// If the base class does not handle back, a confirm popup opens and the press counts as
		// handled; only the localized yes answer leaves for the menu.
		if (!super.onBackPressed()) {
			final ChoicePopup popup = new ChoicePopup(stage.getWidth(), stage.getHeight(), this, Strings.text("confirm"), Strings.text("home_return"), Strings.text("yes"), Strings.text("no"));
			popup.register(5);
			stage.addActor(popup);
			popup.show();
			popup.setCallback(new ChoicePopup.ChoiceCallback() {

				@Override
				public void onChoice (String choiceText) {
					if (choiceText!=null && choiceText.equals(Strings.text("yes"))) {
						goToMenu();	
					}
				}
			});

			return true;
		}

		return false;

	}

	/**
	 * Lays out and starts a level; the calls run in this order because each setup places its
	 * widget relative to ones made before.
	 */
	public void startLevel (Level level) {

		// Buttons stay disabled until resumeTask enables them after the entrance animation.
		setButtonsDisabled(true);
		setupLetters(level.letters());
		setupTopBar();
		setupBoard(level.puzzle());
		updateHud();
		setupShuffle();

		root.board.setActive(false);
		// root goes back above the stage so showLevel can slide it in again.
		if (root.getY() != stage.getHeight())
			root.setY(stage.getHeight());

		// The bonus display shows the level one-based.
		root.bonusDisplay.setLevel(level.index + 1);
		// The feature is chosen before the hint buttons are built and before showLevel, since
		// resumeTask reads hintPending and ufo.
		pickFeature();
		// Hint buttons are positioned from the letter board, so they must follow setupLetters.
		setupHintButtons();
		updateHintButtons();

		// Cleared here; resumeTask's updateCounters then reloads any saved pending coins.
		pendingReward = 0;

		showLevel();
	}

	public void resetBoard () {
		tileGroup.clearBoard();
		letterBoard.reset();
		resetProgress(null);
	}

	/**
	 * Every widget is null-checked because this runs before the hint buttons exist on the first
	 * level.
	 */
	public void setButtonsDisabled (boolean disabled) {

		if (root.contextButton != null) {
			root.contextButton.setDisabled(disabled);
		}

		if (root.nextButton != null) {
			root.nextButton.setDisabled(disabled);
		}

		BonusBoard bonusBoard = root.board;
		if (bonusBoard != null && bonusBoard.bonusButton != null) {
			bonusBoard.bonusButton.setDisabled(disabled);
		}

		if (rocketHint != null) {
			rocketHint.setDisabled(disabled);
		}

		if (bonusButton != null) {
			bonusButton.setDisabled(disabled);
		}
		if (shuffleButton != null) {
			shuffleButton.setDisabled(disabled);
		}
		
		if (fingerHint != null) {
			fingerHint.setDisabled(disabled);
		}

		if (multiHint != null) {
			multiHint.setDisabled(disabled);
		}

		if (singleHint != null) {
			singleHint.setDisabled(disabled);
		}

		if (timer != null) {
			timer.content.setDisabled(disabled);
		}

	}

	/**
	 * Plays the blast unless muted, commits the game state's pending changes, and fades out the
	 * panel and the grid; the failure popup opens when the panel's fade finishes.
	 */
	public void explodeBomb () {

		if (!BoardRules.muted) {
			game.assets.get("sfx/blast.mp3", Sound.class).play(1.0f);
		}
		
		gameState.commitPending();
		tileGroup.resultPanel.fadeOut(failTask);
		tileGroup.addAction(Actions.fadeOut(0.5f));

	}

	@Override
	public void onShareLinks(String[] links) {
		// Offline, only a message is shown; otherwise non-null links replace the shared static
		// word list before the dialog opens.
		if (!Network.connectivity.isOnline()) {
			showMessage(Strings.text("no_connection"));
			return;
		}
		
		if (links != null)
			WordListDialog.words = links;
		if (linkDialog == null)
			linkDialog = new WordListDialog(stage.getWidth(), stage.getHeight(), this);
		else
			linkDialog.setVisible(true);

		stage.addActor(linkDialog);
		linkDialog.show();
	}
	
	/**
	 * Flies a sparkle from the source actor to each cell, marks each cell as type 2, and applies
	 * the matches when the last sparkle lands.
	 */
	public void showMatchHints (final Array<Cell> cells, Actor actor) {

		if (!BoardRules.muted)
			game.assets.get("sfx/hint.mp3", Sound.class).play(0.5f);
		
		// A cell as the source means the finger hint: the sparkles start at the finger button and
		// the first cell flashes.
		if (actor instanceof Cell) {
			actor = fingerHint;
			cells.get(0).playFlash();
		}

		for (int index = 0; index < cells.size; index++) {
			final Cell cell = cells.get(index);
			cell.puzzleCell.setType(2);
			Device.logCellAction(cell.puzzleCell.getColumn(), cell.puzzleCell.getRow(), 2);

			cell.sparkle = new SparkleEffect();
			float startX = actor.getX() + actor.getWidth() * 0.5f - cell.sparkle.getWidth() * 0.5f;
			float startY = actor.getY() + actor.getHeight() * 0.5f - cell.sparkle.getWidth() * 0.5f;
			cell.sparkle.setPosition(startX, startY);

			Vector2 center = cell.getCenter();
			// inc offsets the end point so the sparkle's centre lands on the cell's centre.
			float inc = (cell.sparkle.getWidth() - cell.getWidth() ) * 0.5f;

			stage.addActor(cell.sparkle);
			// Sparkles are placed one layer below the single hint button.
			cell.sparkle.setZIndex(singleHint.getZIndex() - 1);

			ProgressAction moveAction = new ProgressAction();
			moveAction.setDuration(0.7f);
			moveAction.setStart(startX, startY);
			moveAction.setFirstControl(startX, startY);
			moveAction.setSecondControl(stage.getWidth() * 0.5f, actor.getY());
			moveAction.setEnd(center.x - inc, center.y - inc);
			moveAction.setInterpolation(Interpolation.pow2Out);

			final boolean finalCell = (index == cells.size - 1);

			RunnableAction action2 = new RunnableAction();
			action2.setRunnable(new Runnable() {

				@Override
				public void run () {
					cell.showBurst(null);
					cell.refreshVisuals();
					cell.setShadeColor(null);

					if (cell.sparkle != null) {
						cell.sparkle.clearParticles();
						cell.sparkle.remove();
						cell.sparkle = null;
					}

					// Only the last cell resets the idle timer, applies all matches and enables
					// input, so input stays blocked until every sparkle has landed.
					if (finalCell) {	
						resetTimer();
						gameState.applyMatches(cells);
						stage.getRoot().setTouchable(Touchable.enabled);
					}

				}

			});

			AlphaAction action3 = Actions.fadeOut(0.05f);

			SequenceAction chain = new SequenceAction(moveAction, action3, action2);
			cell.sparkle.addAction(chain);

		}

	}

	/** A popup covers the board: the idle nudge and the free-video timer wait. */
	public void onPopupShown () {
		pauseHints();
		if (timer != null)
			timer.pause();
	}

	public void onPopupHidden () {
		// Timers resume only when no tutorial is shown and no popup remains on the stack.
		if (tutorial == null && popupStack.isEmpty()) {
			GameTimer.setPaused(false);
			if (timer != null)
				timer.resume();
		}
	}

	/** The shop opens over the board: the hint buttons stop calling for attention. */
	public void clearHighlights () {
		pauseHints();
	}

	/** The rocket has landed back on its button: the idle nudge starts over. */
	public void clearEffects () {
		resetTimer();
	}

	/** A watched video starts the wait before the free-video button offers the next one. */
	@Override
	public void payVideoReward () {
		super.payVideoReward();
		if (timer != null) {
			timer.start(TimeUtils.millis());
			timer.stopPulse();
		}
	}

	/** A found word's letter has landed in its cell. */
	public void onCellRevealed (Cell cell) {
		cell.refreshVisuals();
	}

	/** Completes a level whose words were all found before it appeared; true when it did. */
	public boolean checkComplete () {
		if (!gameState.isSolved())
			return false;
		// Input in the game state is switched off before the exit animation starts.
		gameState.inputEnabled = false;
		completeLevel();
		return true;
	}
}
