package word.game.screens;

import c.a.a.y.a.b_2;
import c.a.a.y.a.i;
import c.a.a.y.a.j.a_2;
import c.a.a.y.a.j.o;
import c.a.a.y.a.j.q;
import c.a.a.y.a.l.c_2;

import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.math.l;

import word.game.Game;
import word.game.action.Checkable;
import word.game.action.Orbiter;
import word.game.action.ScreenActions;
import word.game.action.StateListener;
import word.game.anim.ProgressAction;
import word.game.anim.Colors;
import word.game.anim.ProgressAction;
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
	private GridBoard tileGroup;
	public BottomPanel bottomPanel;
	private BonusOverlay bonusOverlay;
	private CelebrationBoard rocketSlot;
	private RewardDialog rewardDialog;
	public ActionPopup bombFailDialog;
	public BonusButton bonusButton;
	private c.a.a.y.a.k.f_2 shuffleButton;
	private FingerHint fingerDialog;
	private DefuseBanner defuseBanner;

	private WordListDialog linkDialog;
	private BonusIncompleteScreen infoDialog;
	private BonusCompleteScreen infoDialogAlt;
	public ScorePopup counterBar;
	private HeaderBanner headerBanner;

	private LevelTransition tutorialStep;
	public TutorialBase tutorial;
	public CountdownTimer timer;
	public CountdownBanner singleHint, multiHint, fingerHint, rocketHint;
	/** The top bar's context button asks whether to go back to the menu. */
	public final c_2 contextListener = new c_2() {
		@Override
		public void b (c_2.a_2 event, b_2 actor) {
			onBackPressed();
		}
	};
	public boolean hintPending;
	public int hintIndex;
	private c.a.a.y.a.k.h rewardLabel;
	private RemoveAdsDialog hintPopup;
	public c.a.a.y.a.k.e_2 coinLabel;
	public Orbiter touchTracker;

	private c.a.a.y.a.j.d_2 fadeAction;
	private q sequenceAction;
	private o callbackAction;
	public int pendingReward;

	private final LevelTransition.TransitionListener tutorialListener = new LevelTransition.TransitionListener() {

		@Override
		public void onClosed () {
			tutorialStep.J0();
			Cell cell = tutorialStep.target;
			if (cell != null) {
				cell.resultPanel = null;
			}
			if (tileGroup.checkAction != null) {
				tileGroup.checkAction = null;
			}
			tutorialStep = null;
		}

		@Override
		public void onCountdownDone (Cell cell) {
			cell.resultPanel = null;
		}

		@Override
		public void onOpened () {
			stage.h0().f1(i.enabled);

			if (!Device.isUfoTutorialDone()) {
				tutorial = new TutorialBox(GameScreen.this);
				tutorial.scale = 1.2f;
				stage.Q(tutorial);
				tutorial.focus(tutorialStep, TutorialBase.Shape.DISC);
				final TutorialBox box = (TutorialBox)tutorial;
				tutorial.setText(Strings.text("ufo_tutorial"));
				box.setButtonText(Strings.text("got_it"));
				tutorial.setPointer(null);
				tutorial.tapCallback = new TutorialBase.Callback() {
					@Override
					public void onTap() {
						((TutorialBox)tutorial).gotItButton.k2(true);

						Device.setUfoTutorialDone();
						tutorialStep.startCountdown();
					}
				};

				box.setButtonListener(new c_2() {
					@Override
					public void b(c_2.a_2 event, b_2 actor) {

						box.tapCallback.onTap();
						tutorial.dismissWith(closeTutorialTask, true);
					}
				});

			} else {
				tutorialStep.startCountdown();
			}
		}
	};

	public Runnable teardownTask = new Runnable() {

		@Override
		public void run () {
			// Reads the reveal action's cell before the null check below, so this task needs an
			// active bomb.
			Cell cell = tileGroup.revealAction.owner;
			if (cell.panel != null) {
				cell.panel.J0();
				cell.panel = null;
			}
			if (tileGroup.revealAction != null) {
				tileGroup.revealAction.J0();
				tileGroup.revealAction = null;
			}

		}
	};

	private final StateListener adListener = new StateListener() {

		@Override
		public void onChanged (boolean ready) {
			if (ready) {
				gameState.inputEnabled = true;
				// When the ad completes, the bomb counter is reset to 5 and the wheel takes words
				// again; otherwise the bomb banner is shown again.
				tileGroup.revealAction.setStars(5);
			} else {
				showBombBanner();
			}
		}

	};

	private final Runnable failTask = new Runnable() {

		@Override
		public void run () {
			stage.h0().f1(i.disabled);
			bombFailDialog = new ActionPopup(stage.i0(), stage.g0(), GameScreen.this, Strings.text("failed_bomb"), Strings.text("blasted"), Strings.text("retry_bomb"), retryTask);
			bombFailDialog.register(4);
			stage.Q(bombFailDialog);
			bombFailDialog.show();
		}
	};

	private final Runnable retryTask = new Runnable() {

		public void run () {

			teardownTask.run();
			gameState.setInputs(false, false);
			// Retrying stores a fresh bomb count from the puzzle's next hint before saving, so the
			// bomb restarts on the next load.
			Device.setBombs(gameState.levelState.puzzle().nextHint(false).count);
			if (bottomPanel != null)
				bottomPanel.M().d = 0;

			gameState.save();
		}
	};

	private final Runnable resumeTask = new Runnable() {

		@Override
		public void run () {
			root.board.M().d = 1;
			updateCounters();
			showFeatureTutorial();
			scheduleComplete();

			singleHint.stopPulse();
			GameTimer.setOnTimeout(resumeStageTask);
			boolean hitCompleteInput = false;
			if (tutorial == null) {
				GameTimer.setPaused(false);
				if (timer != null)
					timer.resume();
				if (!hintPending)
					hitCompleteInput = checkComplete();
			}

			setButtonsDisabled(false);
			stage.h0().f1(i.enabled);

			// Attaches the UFO instead of showing an ad when the level is complete, purchases are
			// missing, no ad is ready, or a UFO is pending. attachUfo returns at once when there
			// is none.
			if (hitCompleteInput || game.purchases == null || !game.purchases.isAdReady() || tutorialStep != null)
				attachUfo();
			else {
				// An interstitial is shown only on ad levels with a reward available; hintTask
				// then runs and input stays disabled until it does.
				if (GameConfig.isBonusRound(gameState.levelState.index) && game.purchases.isRewardAvailable()) {
					game.purchases.showInterstitial(hintTask);
					stage.h0().f1(i.disabled);
				}
			}

		}
	};

	private final Runnable hintTask = new Runnable() {

		@Override
		public void run () {
			if (tutorialStep == null) {
				if (tutorial == null) {
					if (game.billing != null && game.billing.isLoaded()) {
						if (hintPopup == null) {
							hintPopup = new RemoveAdsDialog(stage.i0(), stage.g0(), GameScreen.this);
						}
						stage.Q(hintPopup);
						hintPopup.show();
					} else {
						stage.h0().f1(i.enabled);
					}
				} else {
					stage.h0().f1(i.enabled);
				}
			} else {
				// A pending UFO launches right away only if its tutorial was already seen;
				// otherwise only input is re-enabled.
				if (Device.isUfoTutorialDone())
					tutorialStep.startCountdown();
				else
					stage.h0().f1(i.enabled);
			}
			if (timer != null)
				timer.pause();

		}
	};

	public Runnable closeTutorialTask = new Runnable() {
		public void run () {
			if (tutorial != null) {
				tutorial.J0();
				tutorial = null;
			}
			if (timer != null) {
				timer.resume();
			}
		};
	};

	private final Runnable openOverlayTask = new Runnable() {

		public void run () {

			// Dismisses a popup on top of the check stack before the reward overlay opens.
			if (popupStack.size() > 0) {
				Checkable action = popupStack.peek();
				if (action instanceof BasePopup)
					((BasePopup)action).close();
			}
			if (bonusOverlay == null) {
				bonusOverlay = new BonusOverlay(GameScreen.this, stage.i0(), stage.g0());
				bonusOverlay.setGame(GameScreen.this);
				bonusOverlay.setOnFinish(new Runnable() {

					@Override
					public void run () {
						// Finishing the last level of the pack goes back to the menu instead of
						// closing the overlay.
						if (gameState.levelState.index == Strings.current.lastLevel) {
							goToMenu();
							return;
						}
						root.board.updateScoreLabel(Coins.get());
						gameState.save();
						bonusOverlay.J0();
						bonusOverlay.g1(false);
					}
				});
			}
			
			stage.Q(bonusOverlay);
			bonusOverlay.g1(true);
			bonusOverlay.M().d = 1;
			int current = Coins.get();
			// Reads the balance before presenting the reward, then credits pendingReward on top,
			// so the overlay is shown against the old total.
			bonusOverlay.present(pendingReward, gameState.levelState.index);
			Coins.set(current + pendingReward);
			Device.savePendingCoins(0);
			removeHintPopup();
		}
	};

	private final Runnable resumeStageTask = new Runnable() {
		public void run () {
			singleHint.pulse();
		};
	};

	public c_2 rewardListener = new c_2() {

		@Override
		public void b (c_2.a_2 event, b_2 actor) {
			stage.h0().f1(i.disabled);
			hideLevel(new Runnable() {

				@Override
				public void run () {
					TitleScreen endScene = new TitleScreen(game);
					game.g(endScene);
				}
			});

		}
	};

	public GameScreen (Game game) {
		super(game);
	}

	private void updateHud () {
		if (bottomPanel != null) {
			bottomPanel.attachTo(letterBoard);
			bottomPanel.layout();
		}

		letterBoard.r(BoardRules.colorAt(gameState.levelState.index));
	}
	
	private void updateHintButtons()
	{
		// Each hint is locked below its first level and unlocked only on that exact level: single
		// at 2, finger at 3, multi at 4, rocket at 10. Later levels leave the button as it is.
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
		TitleScreen titleScreen = new TitleScreen(game);
		game.g(titleScreen);
	}

	private void removeHintPopup () {
		if (counterBar != null) {
			root.bonusIcon.clear();
			counterBar.i1(-counterBar.s0());
		}
	}

	private void updateCounters () {
		createCounterBar();
		int c = Device.getProgress();
		if (c > 0) {
			gameState.levelState.progress = c;
			gameState.setProgress(c);

			// The stored progress counts the current turn; the counter bar and bottom panel show
			// one less, and only when that is still positive. A stored value of 1 updates the
			// state but no display.
			if (--c > 0) {
				if (counterBar != null) {
					if (bombFailDialog != null)
						bombFailDialog.k1(counterBar.x0() + 1);
					counterBar.showCombo(c);
				}
				if (bottomPanel != null) {
					bottomPanel.setTurns(c);
				}
			}
		}
		gameState.setLevel(Device.getLevel());

		int coins = Device.getPendingCoins();
		// Assigns and tests in one step: pendingReward is always overwritten with the saved coins,
		// even when that is zero.
		if ((pendingReward = coins) > 0) {
			root.bonusIcon.setCoins(coins);
		}

	}

	private void scheduleComplete () {
		tileGroup.U(new q(a_2.g(0.5f), a_2.v(gameState.onComplete)));
	}

	private void useHint (RevealType type) {
		// Input stays disabled until the chosen hint finishes or fails; each branch re-enables it
		// on its failure path.
		stage.h0().f1(i.disabled);
		int coins = Coins.get();
		pauseHints();
		boolean haveCredit = true;

		if (type == RevealType.SINGLE_RANDOM_REVEAL) {
			int count = Coins.getSingleHints();
			// With no stored single hints the use costs 100 coins; with stored hints one is
			// consumed and no coins are spent. Coins are only taken when the balance covers the
			// price.
			if (count == 0) {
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
					stage.h0().f1(i.enabled);
					refund(count, 100);
				} else {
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
				// A length of zero or less means nothing was revealed; input comes back and the
				// count stays as it is.
				if (length <= 0) {
					stage.h0().f1(i.enabled);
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
				haveCredit = (coins >= 200);
			} else
				haveCredit = true;

			if (haveCredit) {
				// The finger hint only opens its dialog here; the stored hint or the coins are
				// taken later in useHintCharge, once a cell is picked.
				tileGroup.setSelecting(true);
				if (fingerDialog == null) {
					m atlas = game.assets.o(AssetPaths.fingerAtlas, m.class);
					fingerDialog = new FingerHint(stage.i0(), stage.g0(), atlas.j("close"), fingerHint, tileGroup, this);
				}
				fingerDialog.g1(true);
				stage.Q(fingerDialog);
				// Places the board just above the finger dialog in draw order, so the board stays
				// tappable while the dialog is shown.
				tileGroup.k1(fingerDialog.x0() + 1);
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
				PuzzleWord revealWord = fireRocket();
				// No word qualifies for a rocket: a message is shown and input re-enabled, and the
				// rocket count is left unchanged.
				if (revealWord == null) {
					showMessage(Strings.text("not_available_for_rocket"));
					stage.h0().f1(i.enabled);
					refund(count, 200);
				} else {
					if (count > 0)
						Coins.setRockets(--count);
					rocketHint.setCount(count);
				}
			}
		}
		// An ad is offered only when the player lacked both a stored hint and enough coins, and
		// video is enabled.
		if (!haveCredit && (game.purchases != null && game.purchases.isVideoEnabled()))
			showAd(false);
		else if (!haveCredit)
			stage.h0().f1(i.enabled);

	}

	/** Gives back the price of a hint that revealed nothing, when it was paid in coins. */
	private void refund (int storedHints, int price) {
		if (storedHints == 0) {
			Coins.set(Coins.get() + price);
			root.board.updateScoreLabel(Coins.get());
		}
	}

	private void setupBomb () {

		if (!Device.isBombDone()) {
			if (tileGroup.revealAction == null) {
				Cell cell = tileGroup.findHintCell(null);
				if (cell != null) {
					cell.status.setType(5);
					cell.refreshVisuals();
					// The fresh bomb's counter starts at the puzzle's next hint count. On later
					// visits the saved bomb count is used instead.
					tileGroup.revealAction.setStars(gameState.levelState.puzzle().nextHint(false).count);
					Device.logCellAction(cell.status.getColumn(), cell.status.getRow(), 5);
				}
			} else {
				int value = Device.getBombs();
				tileGroup.revealAction.setStars(value);
				// A bomb already at zero on entry fails after a 0.5 s delay, unless a reward is
				// needed, in which case the bomb banner is offered instead.
				if (value == 0) {
					stage.N(new q(a_2.g(0.5f), a_2.v(new Runnable() {

						public void run () {
							if (game.purchases != null) {
								if (game.purchases.needsReward()) {
									showBombBanner();
									return;
								}
							}
							failTask.run();
						};
					})));

				}
			}

			if (tileGroup.revealAction != null)
				tileGroup.revealAction.m0().k1(gameState.levelState.puzzle().columns * gameState.levelState.puzzle().rows - 1);
		}

	}

	private void grantCoins (Cell cell, int amount) {

		int current = Coins.get();
		Coins.set(current + amount);
		
		BonusBoard bonusBoard = root.board;
		l point = new l(cell.s0() * 0.5f, cell.i0() * 0.5f);
		cell.B0(bonusBoard, point);
		root.board.launchBonusWords(amount, point.a, point.b, null);
		
	}

	private void createCounterBar () {
		if (counterBar == null) {
			counterBar = new ScorePopup(this);
			counterBar.g1(false);
			counterBar.i1(-counterBar.s0());
			counterBar.j1(topBar.v0());
			stage.Q(counterBar);
			if (rewardDialog != null)
				rewardDialog.k1(counterBar.x0() + 1);
		}

	}

	private void setupGoldpack () {
		if (!Device.isGoldpackDone()) {
			if (tileGroup.clearAction == null) {
				Cell cell = tileGroup.findHintCell(null);
				if (cell != null) {
					cell.status.setType(6);
					cell.refreshVisuals();
					tileGroup.clearAction.setCount(gameState.levelState.puzzle().nextHint(false).count);
					Device.logCellAction(cell.status.getColumn(), cell.status.getRow(), 6);
				}
			} else {
				int count = Device.getGoldpackCount();
				tileGroup.clearAction.setCount(count);
			}
		}
	}

	private void setupMonster () {
		if (!Device.isMonsterDone()) {
			HintAction hintAction = tileGroup.hintAction;
			if (hintAction == null) {
				Cell cell = tileGroup.findHintCell(null);
				if (cell != null) {
					cell.status.setType(8);
					cell.refreshVisuals();
					Device.logCellAction(cell.status.getColumn(), cell.status.getRow(), 8);
				}

			} else {
				// Centres the monster over its target cell horizontally using its scaled width.
				// The 0.407051 factor is the same one used in moveMonster and must match it.
				hintAction.i1(hintAction.target.t0() + (hintAction.target.s0() * 0.5f - hintAction.s0() * hintAction.o0() * 0.407051f));
				hintAction.j1(hintAction.target.v0() + hintAction.target.i0() * 0.1f);

				hintAction.k1(tileGroup.y1().b);
			}
		}

	}

	@Override
	public void act (float delta) {
		super.act(delta);
		GameTimer.update(delta);

		if (touchTracker.isActive()) {
			l touch = touchTracker.getPosition();
			stage.h0().W0(touch.a, touch.b);
			touch.a *= AssetPaths.touchScale;
			touch.b *= AssetPaths.touchScale;
			
			if (bottomPanel != null) {
				bottomPanel.shader.bind();
				bottomPanel.shader.N1("u_pos", touch);
			}
		}
		
	}

	public void pauseHints () {
		if (singleHint != null)
			singleHint.stopPulse();
		GameTimer.setPaused(true);
	}

	@Override
	public void updateViewport (int width, int height) {
		viewport.o(width, height);
		camera.d();
	}

	public void showBonusTutorial () {
		tutorial = new TargetTutorial(this);
		stage.Q(tutorial);
		tutorial.focus(bonusButton, TutorialBase.Shape.DISC);
		tutorial.setPointerAngle(180);
		tutorial.setText(Strings.text("bonus_word_tutorial_1"));
		tutorial.pointer.j1(letterBoard.v0() + letterBoard.i0());
		stage.h0().f1(i.enabled);
		tutorial.tapCallback = new TutorialBase.Callback() {
			@Override
			public void onTap() {
				Device.setBonusTutorialDone();
			}
		};
	}

	private void showLevel () {

		BonusBoard bonusBoard = root.board;
		bonusBoard.M().d = 1;
		bonusBoard.g1(true);

		c.a.a.y.a.e_2 parent = bonusBoard.m0();
		// The bonus board must be a direct child of root; anything else is treated as a setup
		// error.
		if (parent != root)
			throw new RuntimeException("a");

		root.U(a_2.l(0, -root.i0(), 0.2f, Colors.enter));

		ScreenActions.pulseIn(tileGroup, 0.2f, null);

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
		// resumeTask is attached to the last pulse so it runs after every element has appeared.
		ScreenActions.pulseIn(fingerHint, delta, resumeTask);

	}

	private void attachUfo () {
		if (tutorialStep == null)
			return;

		Cell cell = tileGroup.findHintCell(null);

		if (cell != null) {
			cell.status.setType(7);
			cell.resultPanel = tutorialStep;
			tileGroup.checkAction = tutorialStep;

			stage.h0().f1(i.disabled);
			tutorialStep.open(cell, tutorialListener);
		}
	}

	// flies the coin image along a curve, then adds the amount to the pending reward
	private void flyCoin (final Runnable onDone, final int amount) {
		if (coinLabel == null) {
			coinLabel = new c.a.a.y.a.k.e_2(Textures.coin);
			coinLabel.g1(false);
			stage.Q(coinLabel);
		}

		float width = stage.i0();
		float halfWidth = coinLabel.s0() * 0.5f;
		float startX = 0.05f * width;
		float startY = counterBar.v0() + (counterBar.i0() - coinLabel.i0()) * 0.5f;
		float secondX = width * 0.5f;
		// Ends centred horizontally: the stage midpoint minus half the coin's width.
		float endX = secondX - halfWidth;
		float endY = root.v0() + root.i0() * 0.5f;
		float firstX;
		float firstY;
		float secondY;

		// Picks one of two curve shapes at random. The first bows through the counter bar's
		// height; the second uses the midpoints between start and end.
		if (com.badlogic.gdx.math.f_2.p()) {
			firstX = width * 0.25f;
			firstY = counterBar.v0();
			secondY = counterBar.v0() + (endY - counterBar.v0()) * 0.5f;
		} else {
			firstY = startY + (endY - startY) * 0.5f;
			secondX = startX + (endX - startX) * 0.5f;
			firstX = startX;
			secondY = endY;
		}

		coinLabel.r(Palette.colorTimerFill);
		ProgressAction progressAction = new ProgressAction();
		progressAction.k(0.7f);
		progressAction.l(Colors.path);
		progressAction.setStart(startX, startY);
		progressAction.setFirstControl(firstX, firstY);
		progressAction.setSecondControl(secondX, secondY);
		progressAction.setEnd(endX, endY);

		o action = new o();
		action.j(new Runnable() {

			public void run () {
				coinLabel.g1(false);
				// Adds the amount to pendingReward and persists the new total before the HUD
				// spawns coins, so the reward survives if the screen is left mid-animation.
				Device.savePendingCoins(pendingReward += amount);
				root.bonusIcon.spawnCoins(pendingReward, onDone);
			};
		});

		c.a.a.y.a.j.j sequenceAction = new q();
		sequenceAction.i(progressAction);
		sequenceAction.i(action);

		coinLabel.W0(startX, startY);
		coinLabel.g1(true);
		coinLabel.U(sequenceAction);

	}

	private void showRevealTutorial () {
		tutorial = new RevealTutorial(this, letterBoard);
		tutorial.tutorialId = 2;
		stage.Q(tutorial);
		tutorial.M().d = 0;
		tutorial.focus(letterBoard, TutorialBase.Shape.DISC);
		((RevealTutorial)tutorial).setCells(letterBoard.cellGroup, gameState.levelState.puzzle().nextHint(true));
	}

	private float boardHeight () {
		return stage.g0() - root.i0() - (topBar.v0() + topBar.i0());
	}

	private void showShuffleTutorial () {
		tutorial = new TargetTutorial(this);
		tutorial.tutorialId = 3;
		stage.Q(tutorial);
		tutorial.focus(shuffleButton, TutorialBase.Shape.DISC);
		tutorial.setPointerAngle(180);
		tutorial.setText(Strings.text("shuffle_tutorial"));
		tutorial.pointer.j1(letterBoard.v0() + letterBoard.i0() - tutorial.pointer.i0());

	}


	private void showFeatureTutorial () {
		if (tileGroup.revealAction != null && !Device.isBombTutorialDone()) {
			tutorial = new TutorialBox(this);
			stage.Q(tutorial);
			tutorial.scale = 1.3f;
			tutorial.focus(tileGroup.revealAction, TutorialBase.Shape.DISC);
			tutorial.setText(Strings.text("bomb_tutorial"));
			((TutorialBox)tutorial).setButtonText(Strings.text("got_it"));
			tutorial.setPointer(null);
			tutorial.tapCallback = new TutorialBase.Callback() {
				@Override
				public void onTap() {
					((TutorialBox)tutorial).gotItButton.k2(true);

					Device.setBombTutorialDone();
				}
			};

			((TutorialBox)tutorial).setButtonListener(new c_2() {

				@Override
				public void b (c_2.a_2 event, b_2 actor) {

					tutorial.tapCallback.onTap();
					tutorial.dismissWith(closeTutorialTask, true);
				}
			});

		} else if (tileGroup.clearAction != null && !Device.isGoldpackTutorialDone()) {
			tutorial = new TutorialBox(this);
			stage.Q(tutorial);
			tutorial.scale = 1.5f;
			tutorial.focus(tileGroup.clearAction, TutorialBase.Shape.DISC);
			tutorial.setText(Strings.text("goldpack_tutorial"));
			((TutorialBox)tutorial).setButtonText(Strings.text("got_it"));
			tutorial.setPointer(null);
			tutorial.tapCallback = new TutorialBase.Callback() {
				@Override
				public void onTap() {
					((TutorialBox)tutorial).gotItButton.k2(true);

					Device.setGoldpackTutorialDone();
				}
			};

			((TutorialBox)tutorial).setButtonListener(new c_2() {

				@Override
				public void b (c_2.a_2 event, b_2 actor) {

					tutorial.tapCallback.onTap();
					tutorial.dismissWith(closeTutorialTask, true);
				}
			});

		} else if (tileGroup.hintAction != null && !Device.isMonsterTutorialDone()) {
			tutorial = new TutorialBox(this);
			stage.Q(tutorial);
			tutorial.scale = 1.3f;
			tutorial.focus(tileGroup.hintAction, TutorialBase.Shape.DISC);
			tutorial.setText(Strings.text("monster_tutorial"));
			((TutorialBox)tutorial).setButtonText(Strings.text("got_it"));
			((TutorialBox)tutorial).setPointer(null);
			tutorial.tapCallback = new TutorialBase.Callback() {
				@Override
				public void onTap() {
					((TutorialBox)tutorial).gotItButton.k2(true);

					Device.setMonsterTutorialDone();
				}
			};

			((TutorialBox)tutorial).setButtonListener(new c_2() {
				@Override
				public void b (c_2.a_2 event, b_2 actor) {

					tutorial.tapCallback.onTap();
					tutorial.dismissWith(closeTutorialTask, true);
				}
			});

		} else {

			if (gameState.levelState.index > 10)
				return;
			int count = Device.getTutorialStep();

			// The scripted tutorials run only when the stored step matches its level: step 1 on
			// level 0 through step 6 on level 10. Levels above 10 never get one.
			if (count == 1 && gameState.levelState.index == 0) {
				showRevealTutorial();
			} else if (count == 2 && gameState.levelState.index == 1) {
				showShuffleTutorial();
			}
			else if (count == 3 && gameState.levelState.index == 2) {
				showSingleHintTutorial();
			}
			else if (count == 4 && gameState.levelState.index == 3) {
				showFingerTutorial();
			}
			else if (count == 5 && gameState.levelState.index == 4) {
				showMultiHintTutorial();
			}
			else if (count == 6 && gameState.levelState.index == 10) {
				showRocketTutorial();
			}

		}

	}

	private void showSingleHintTutorial () {
		tutorial = new TargetTutorial(this);
		tutorial.tutorialId = 4;
		stage.Q(tutorial);
		tutorial.focus(singleHint, TutorialBase.Shape.DISC);
		tutorial.setPointerAngle(0);
		tutorial.setText(Strings.text("single_random_hint_tutorial"));

	}


	private void showFingerTutorial () {
		tutorial = new TargetTutorial(this);
		tutorial.tutorialId = 5;
		stage.Q(tutorial);
		tutorial.focus(fingerHint, TutorialBase.Shape.DISC);
		tutorial.setPointerAngle(0);
		tutorial.setText(Strings.text("finger_hint_tutorial"));

	}

	private void closeTargetTutorial () {
		if (tutorial != null && tutorial instanceof TargetTutorial) {			
			// Stores this tutorial's id as the step reached, so the step-keyed checks in
			// showFeatureTutorial move on.
			Device.setTutorialStep(tutorial.tutorialId);
			((TargetTutorial)tutorial).dismissWith(closeTutorialTask, true);
		}
	}

	
	private void showMultiHintTutorial () {
		tutorial = new TargetTutorial(this);
		tutorial.tutorialId = 6;
		stage.Q(tutorial);
		tutorial.focus(multiHint, TutorialBase.Shape.DISC);
		tutorial.setPointerAngle(0);
		tutorial.setText(Strings.text("multi_random_hint_tutorial"));
		tutorial.pointer.j1(letterBoard.v0() + letterBoard.i0());
	}

	public void closeTutorial () {
		if (tutorial != null) {
			Device.setTutorialStep(tutorial.tutorialId);
			tutorial.dismissWith(closeTutorialTask, true);
		}
	}

	private void showRocketTutorial () {
		tutorial = new TargetTutorial(this);
		tutorial.tutorialId = 7;
		stage.Q(tutorial);
		tutorial.focus(rocketHint, TutorialBase.Shape.DISC);
		tutorial.setPointerAngle(180);
		tutorial.setText(Strings.text("rocket_hint_tutorial"));
		rocketSlot.k1(rocketHint.x0() + 1);
	}


	private void setupBoard (Puzzle level) {
		if (tileGroup == null) {
			tileGroup = new GridBoard();
			stage.Q(tileGroup);
			gameState.setGrid(tileGroup);
		}
		tileGroup.setBoardColor(BoardRules.colorAt(gameState.levelState.index));
		tileGroup.setHighlightColor(Palette.hintColor(gameState.levelState.index));
		
		float availHeight = boardHeight();
		// The board is given the stage width minus a 3% margin on each side, and the height
		// between the top bar and root.
		tileGroup.setPuzzle(level, this, stage.i0() - stage.i0() * 0.03f * 2, availHeight);
		tileGroup.S0(1);
		tileGroup.i1((stage.i0() - tileGroup.s0()) * 0.5f);

		float top = topBar.v0() + topBar.i0();
		float availH = stage.g0() - root.i0() - top;
		// Centres the board vertically in the space between the top bar and root.
		float tileY = top + (availH - tileGroup.i0()) * 0.5f;
		
		tileGroup.j1(tileY);
		// Draw order: the board sits just below the letter board, and root just above the board.
		tileGroup.k1(letterBoard.x0() - 1);
		root.k1(tileGroup.x0() + 1);


	}

	private void setupLetters (char[] letters) {
		Overlay.primaryStyle.b = Palette.defaultColor(gameState.levelState.index);
		Overlay.secondaryStyle.b = Palette.accentColor(gameState.levelState.index);

		if (letterBoard == null) {
			letterBoard = new LetterBoard();
			letterBoard.setScreen(this);
			letterBoard.S0(1);
			letterBoard.i1((stage.i0() - letterBoard.s0()) * 0.5f);

			if (ScreenActions.isPortrait())
				letterBoard.j1(letterBoard.i0() * 0.05f);
			else
				letterBoard.j1(letterBoard.i0() * 0.1f);

			letterBoard.bindGameState(gameState);
			gameState.setLetterBoard(letterBoard);
			stage.Q(letterBoard);
		}
		letterBoard.setTint(BoardRules.colorAt(gameState.levelState.index));
		letterBoard.setLetters(letters);
	}

	private void setupTopBar () {
		if (topBar == null) {
			topBar = new AnswerRow(this);
			topBar.j1(letterBoard.v0() + letterBoard.i0() + topBar.i0() * 0.05f);
			stage.Q(topBar);
			gameState.setAnswerRow(topBar);
		}
		topBar.r(BoardRules.colorAt(gameState.levelState.index));
	}

	private void setupShuffle () {
		if (shuffleButton == null) {
			shuffleButton = new c.a.a.y.a.k.f_2(new c.a.a.y.a.l.l(Textures.shuffleUp),
				new c.a.a.y.a.l.l(Textures.shuffleDown));
			shuffleButton.S0(1);
			
			shuffleButton.G1(true);
			shuffleButton.i1(stage.i0() * 0.03f);
			shuffleButton.j1(letterBoard.v0());
			stage.Q(shuffleButton);
			shuffleButton.W(new c_2() {

				@Override
				public void b (c_2.a_2 event, b_2 actor) {
					closeTutorial();
					letterBoard.shuffle();
					
					if (!BoardRules.enabled)
						game.assets.o("sfx/shuffle.mp3", c.a.a.s.b_2.class).t(0.1f);
				}
			});

		}
	}

	private void createDefuseBanner () {
		defuseBanner = new DefuseBanner(this);
		defuseBanner.i1((stage.i0() - defuseBanner.s0()) * 0.5f);
		defuseBanner.k1(Math.max(letterBoard.x0(), tileGroup.x0()) + 1);
	}

	private void createHeaderBanner () {
		headerBanner = new HeaderBanner();
		headerBanner.i1((stage.i0() - headerBanner.s0()) * 0.5f);

		float y = Textures.banner.b() * 0.1f;
		
		y = y + (Textures.banner.b() - headerBanner.i0()) * 0.5f;
		headerBanner.j1(y);
		stage.Q(headerBanner);

	}

	private void pickFeature () {
		// Cleared first so an early return leaves no feature pending from the previous level.
		hintPending = false;

		if (gameState.levelState.index < 14)
			return;

		// Features are offered from level 14 onward and then every fifth level: 14, 19, 24 and so
		// on. Level 17 gives (17-14)%5 = 3 and returns.
		if ((gameState.levelState.index - 14) % 5 != 0)
			return;

		// Bails out when no feature is enabled; without this check the search loop below would
		// never end.
		boolean validIndex = false;
		for (Integer key : GameConfig.enabledLevels.keySet()) {
			if (GameConfig.enabledLevels.get(key)) {
				validIndex = true;
				break;
			}
		}
		if (!validIndex)
			return;

		hintIndex = Device.getFeatureIndex();
		// If the stored index is the last entry, reset to -1 so the first increment below wraps to
		// feature 0.
		if (hintIndex == GameConfig.enabledLevels.size() - 1)
			hintIndex = -1;

		// next enabled feature after the stored one, wrapping around
		while (!GameConfig.enabledLevels.get(++hintIndex)) {
			if (hintIndex == GameConfig.enabledLevels.size() - 1)
				hintIndex = -1;
		}
		
		if (hintIndex == 0)
			setupUfo();
		else if (hintIndex == 1)
			setupBomb();
		else if (hintIndex == 2)
			setupGoldpack();
		else if (hintIndex == 3)
			setupMonster();
		
		// Set only after a feature was chosen; resumeTask skips the completion check while this is
		// true.
		hintPending = true;
			
	}

	private void setupUfo () {
		if (!Device.isUfoDone())
			tutorialStep = new LevelTransition(this);
	}


	private PuzzleWord fireRocket () {
		PuzzleWord revealWord = gameState.levelState.puzzle().findRocketWord(tileGroup);
		if (revealWord == null)
			return null;
		
		stage.h0().f1(i.disabled);
		revealWord.revealed = true;
		Device.markWordRevealed(revealWord.index);
		// Keeps the rocket above the letter board while it flies.
		if (rocketSlot.x0() <= letterBoard.x0())
			rocketSlot.k1(letterBoard.x0() + 1);
		
		com.badlogic.gdx.utils.a_2<Cell> cells = tileGroup.getWordCells(revealWord);
		rocketSlot.playWinSweep(cells, revealWord.direction);
		
		if (!BoardRules.enabled)
			game.assets.o("sfx/rocket.mp3", c.a.a.s.b_2.class).t(1.0f);
		return revealWord;
	}

	private void hideLevel (final Runnable onDone) {
		// Hides the counter bar only while some part of it is still on screen.
		if (counterBar!=null && counterBar.t0()+counterBar.s0()>0)
			counterBar.slideOut();

		root.U(a_2.l(0, root.i0(), 0.2f, Colors.exit));

		// Elements leave in the same staggered order they enter in showLevel, 0.1 s apart; onDone
		// fires with the last pulse.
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
		if (bottomPanel != null)
			bottomPanel.U(a_2.y(a_2.g(delta), a_2.i(0.1f)));

		delta += 0.1f;
		ScreenActions.pulse(bonusButton, delta, null);
		ScreenActions.pulse(multiHint, delta, null);

		delta += 0.1f;
		ScreenActions.pulse(shuffleButton, delta, null);
		ScreenActions.pulse(fingerHint, delta, onDone);
	}

	public void completeLevel () {
		pauseHints();
		if (timer != null)
			timer.pause();

		if (bottomPanel != null)
			bottomPanel.setState(0);

		hideLevel(openOverlayTask);
	}

	public void moveMonster () {

		// Looks for a new cell other than the current target. The old cell is always deactivated;
		// its type is cleared only if it still carries the monster type 8.
		Cell cell = tileGroup.findHintCell(tileGroup.hintAction.target);
		tileGroup.hintAction.target.selected = false;
		if (tileGroup.hintAction.target.status.getType() == 8) {
			tileGroup.hintAction.target.status.setType(0);
			Device.clearCellAction(tileGroup.hintAction.target.status.getColumn(), tileGroup.hintAction.target.status.getRow());
		}

		// No free cell left: the monster is removed and the hint action cleared.
		if (cell == null) {
			tileGroup.hintAction.J0();
			tileGroup.hintAction = null;
		} else {

			tileGroup.hintAction.target = cell;
			cell.selected = true;
			cell.status.setType(8);
			Device.logCellAction(cell.status.getColumn(), cell.status.getRow(), 8);
			cell.refreshVisuals();

			//flight plan
			float x_2 = tileGroup.hintAction.t0();
			float y_2 = tileGroup.hintAction.v0();
			// Same landing position formula as setupMonster, so a moved monster lines up as one
			// placed on entry.
			float w_2 = cell.t0() + (cell.s0() * 0.5f - tileGroup.hintAction.s0() * tileGroup.hintAction.o0() * 0.407051f);
			float h_2 = cell.v0() + cell.i0() * 0.1f;
			tileGroup.hintAction.flyTo(cell, x_2, y_2, w_2, h_2);

		}
	}

	public void showBonusDialog (boolean alt) {
		if (!alt) {
			if (infoDialog == null) {
				infoDialog = new BonusIncompleteScreen(stage.i0(), stage.g0(), this);
			}
			stage.Q(infoDialog);
			infoDialog.show();

		} else {
			if (infoDialogAlt == null) {
				infoDialogAlt = new BonusCompleteScreen(stage.i0(), stage.g0(), this, root);
			}
			stage.Q(infoDialogAlt);
			infoDialogAlt.show();
		}
	}

	public void placeBonusButton () {
		float x_2 = stage.i0() * 0.03f;
		bonusButton.i1(x_2);
		bonusButton.j1(multiHint.v0());
	}

	public void resetProgress (Runnable onFinish) {
		if (bottomPanel != null)
			bottomPanel.setState(0);

		gameState.levelState.progress = 0;
		Device.saveHintCount(0);

		if (counterBar != null)
			counterBar.moveToTarget(onFinish);
		else
			onFinish.run();
	}

	public void resetTimer () {
		GameTimer.reset();
		GameTimer.setPaused(false);
	}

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

	public void onBombDefused (final Cell cell) {

		Device.countDefusedBomb();
		Device.clearBomb();

		tileGroup.revealAction.hideAndSlide();

		if (defuseBanner == null)
			createDefuseBanner();
		
		if (defuseBanner.m0() == null)
			stage.Q(defuseBanner);
		
		defuseBanner.j1(topBar.v0() + topBar.i0());
		c.a.a.y.a.j.d_2 delay = a_2.g(0.5f);
		o show = a_2.v(new Runnable() {

			@Override
			public void run () {
				defuseBanner.show(Palette.colorDefused, Strings.text("bomb_defused"));
			}
		});
		defuseBanner.U(new q(delay, show));
	}

	public void onGoldpackCleared (final Cell cell) {

		int count = tileGroup.clearAction.getCount();

		com.badlogic.gdx.graphics.g2d.c_2 font = game.assets.o(AssetPaths.iconAtlas, com.badlogic.gdx.graphics.g2d.c_2.class);
		c.a.a.y.a.k.h.a_2 labelStyle = new c.a.a.y.a.k.h.a_2(font, c.a.a.v.b_2.e);

		rewardLabel = new c.a.a.y.a.k.h("+" + count, labelStyle);
		rewardLabel.S0(12);
		rewardLabel.i1(cell.t0() + (cell.s0() - rewardLabel.s0()) * 0.5f);
		rewardLabel.j1(cell.v0() + cell.i0());
		tileGroup.n1(rewardLabel);

		c.a.a.y.a.j.h move = a_2.l(0, cell.i0() * 1.5f, 0.7f, com.badlogic.gdx.math.e_2.j);
		rewardLabel.U(move);
		c.a.a.y.a.j.b_2 fade = a_2.i(0.231f);
		o remove = a_2.v(new Runnable() {

			@Override
			public void run () {
				rewardLabel.J0();
				rewardLabel = null;
			}
		});

		q action = new q(a_2.g(0.462f), fade, remove);
		rewardLabel.U(action);

		// Both done flags are set before the actors are removed. The cell label is used here
		// before the null check below, so the label must exist.
		tileGroup.clearAction.highlighted = true;
		cell.comboPanel.highlighted = true;
		tileGroup.clearAction.J0();
		tileGroup.clearAction = null;
		if (cell.comboPanel != null)
			cell.comboPanel.J0();
		cell.comboPanel = null;

		grantCoins(cell, count);
	}


	public void onMonsterCaught (final Cell cell) {

		c.a.a.y.a.j.b_2 fade = a_2.i(0.1f);
		o action = a_2.v(new Runnable() {

			@Override
			public void run () {
				if (tileGroup.hintAction != null) {
					tileGroup.hintAction.J0();
					tileGroup.hintAction = null;
				}
			}

		});

		tileGroup.hintAction.U(new q(fade, action));
		cell.selected = false;
		final com.badlogic.gdx.utils.a_2<Cell> ring = tileGroup.takeEmptyCells(10);

		// With no cells to hand out, catching the monster pays 1 coin; otherwise it counts as a
		// caught monster and each picked cell gets a tile.
		if (ring.b == 0) {
			grantCoins(cell, 1);
		} else {
			Device.countMonster();
		}

		for (int i = 0; i < ring.b; i++) {
			final Tile tile = new Tile();
			tileGroup.n1(tile);
			tile.Z0(cell.s0() * 0.75f / tile.s0());
			final float x_1 = (cell.s0() - tile.s0() * tile.o0()) * 0.5f;
			final float y_2 = (cell.i0() - tile.i0() * tile.p0()) * 0.5f;
			tile.i1(cell.t0() + x_1);
			tile.j1(cell.v0() + y_2);

			final Cell target = ring.get(i);
			target.status.setType(4);
			Device.logCellAction(target.status.getColumn(), target.status.getRow(), 4);
			target.setEffect(tile);

			c.a.a.y.a.j.i action1 = a_2.o(target.t0() + x_1, target.v0() + y_2, 0.5f, com.badlogic.gdx.math.e_2.j);
			o action2 = a_2.v(new Runnable() {

				@Override
				public void run () {
					tile.J0();
					// Once the tile lands it is moved from the board into the target cell, so its
					// position becomes the cell-local offset.
					tile.W0(x_1, y_2);
					target.n1(tile);
				}
			});

			tile.U(new q(action1, action2));
		}

	}

	public void onUfoCaught (final Cell cell) {
		tutorialStep.close();
		Device.countUfo();
		BonusBoard bonusBoard = root.board;
		l point = new l(cell.s0() * 0.5f, cell.i0() * 0.5f);
		cell.B0(bonusBoard, point);

		// Catching the UFO always adds 15 coins and spawns 15 pieces from the cell's centre.
		Coins.set(Coins.get() + 15);

		root.board.launchBonusWords(15, point.a, point.b, null);
	}

	public void showBombBanner () {
		tileGroup.revealAction.Y();
		tileGroup.revealAction.applyStarsInstant(0);

		RewardDialog.ResultCallback callback = new RewardDialog.ResultCallback() {

			@Override
			public void onResult (boolean accept) {
				if (accept) {
					if (game.purchases.isVideoLoaded())
						game.purchases.requestVideo(adListener);
					else
						showMessage(Strings.text("no_video"));
				} else {
					explodeBomb();
				}
			}

		};

		if (rewardDialog == null)
			rewardDialog = new RewardDialog(stage.i0(), stage.g0(), this);
		else {
			rewardDialog.g1(true);
		}
		rewardDialog.setCallback(callback);
		stage.h0().o1(dialogLayer, rewardDialog);
		rewardDialog.show();

	}

	public void showDefuseHint () {
		
		// Returns when the banner is already shown, so calls don't stack.
		if (defuseBanner != null && defuseBanner.m0() != null)
			return;
		
		if (defuseBanner == null)
			createDefuseBanner();
		
		defuseBanner.j1(topBar.v0() + topBar.i0() * 0.5f);
		defuseBanner.k1(Math.max(letterBoard.x0(), tileGroup.x0()) + 1);
		
		if (defuseBanner.m0() == null)
			stage.Q(defuseBanner);
		defuseBanner.flash(Palette.colorNotice);

	}

	@Override
	public void show () {

		super.show();
		showBackground(Palette.backgroundColor, AssetPaths.themeBackgroundPath);
		initLayers();
		root.j1(stage.g0());
		root.bonusIcon.bind(this);

		bottomPanel = new BottomPanel(game.assets);
		bottomPanel.g1(false);
		stage.Q(bottomPanel);

		touchTracker = new Orbiter();
		gameState = new GameState();
		gameState.attach(this);
	}
	
	@Override
	public void disposeResources () {

		pauseHints();

		if (letterBoard != null)
			letterBoard.dispose();

		if (bottomPanel != null)
			bottomPanel.dispose();

		ObjectPools.clear();
		super.disposeResources();

	}

	public void useHintCharge (Runnable done) {
		stage.h0().f1(i.disabled);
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
		// The delay, callback and sequence actions are reused across calls and reset here; a
		// second call while a flight is queued resets the running sequence rather than starting
		// another.
		if (fadeAction == null)
			fadeAction = new c.a.a.y.a.j.d_2();
		else
			fadeAction.d();
		fadeAction.l(0.3f);

		if (callbackAction == null)
			callbackAction = new o();
		else
			callbackAction.d();

		if (sequenceAction == null)
			sequenceAction = new q();
		else
			sequenceAction.d();

		final Runnable onDone = done;
		final int amount = coins;
		callbackAction.j(new Runnable() {

			@Override
			public void run () {
				flyCoin(onDone, amount);
			}
		});

		// Delay first, then the callback, so the coin flight starts 0.3 s after this call.
		sequenceAction.i(fadeAction);
		sequenceAction.i(callbackAction);
		stage.N(sequenceAction);
	}

	public void setupHintButtons () {
		if (singleHint == null) {

			com.badlogic.gdx.graphics.g2d.c_2 font = game.assets.o(AssetPaths.iconAtlas, com.badlogic.gdx.graphics.g2d.c_2.class);
			singleHint = new CountdownBanner(Textures.hintUp, Textures.hintDown, Textures.hintOverlay, font);
			singleHint.S0(1);
			
			singleHint.G1(true);
			singleHint.i1(stage.i0() * 0.97f - singleHint.s0());
			singleHint.j1(letterBoard.v0() + letterBoard.i0() - singleHint.i0() * 1.35f);
			singleHint.setPrice(100);
			singleHint.setCount(Coins.getSingleHints());

			stage.Q(singleHint);
			singleHint.W(new c_2() {
				@Override
				public void b (c_2.a_2 event, b_2 actor) {
									
					if (gameState.levelState.index < 2)
						showTip(16, singleHint, Strings.format("hint_locked", 3));
					else {
						closeTargetTutorial();
						useHint(RevealType.SINGLE_RANDOM_REVEAL);
					}
				}
			});
			
			multiHint = new CountdownBanner(Textures.multiUp, Textures.multiDown, Textures.multiOverlay, font);
			multiHint.S0(1);
			multiHint.G1(true);
			multiHint.i1(stage.i0() * 0.97f - multiHint.s0());
			float bottom = letterBoard.v0() + singleHint.i0();
			float gap = singleHint.v0() - bottom;
			multiHint.j1(bottom + gap * 0.5f - multiHint.i0() * 0.5f);
			
			multiHint.setPrice(300);
			multiHint.setCount(Coins.getMultiHints());
			stage.Q(multiHint);
			multiHint.W(new c_2() {
				@Override
				public void b (c_2.a_2 event, b_2 actor) {
															
					if (gameState.levelState.index < 4)
						showTip(16, multiHint, Strings.format("hint_locked", 5));
					else {
						closeTargetTutorial();
						useHint(RevealType.MULTI_RANDOM_REVEAL);
					}
				}
			});

			fingerHint = new CountdownBanner(Textures.fingerUp, Textures.fingerDown, font);
			fingerHint.S0(1);
			fingerHint.G1(true);
			fingerHint.i1(stage.i0() * 0.97f - singleHint.s0());
			fingerHint.j1(letterBoard.v0());
			fingerHint.setPrice(200);
			fingerHint.setCount(Coins.getFingerHints());
			
			stage.Q(fingerHint);
			fingerHint.W(new c_2() {
				@Override
				public void b (c_2.a_2 event, b_2 actor) {
														
					if (gameState.levelState.index < 3)
						showTip(16, fingerHint, Strings.format("hint_locked", 4));
					else {
						closeTargetTutorial();
						useHint(RevealType.FINGER_REVEAL);
					}
				}
			});

			rocketHint = new CountdownBanner(Textures.hintUp, Textures.hintDown, font);
			rocketHint.S0(1);
			rocketHint.G1(true);
			rocketHint.i1(stage.i0() * 0.03f);
			rocketHint.j1(singleHint.v0());
			rocketHint.setPrice(200);
			rocketHint.setCount(Coins.getRockets());

			stage.Q(rocketHint);

			rocketSlot = new CelebrationBoard(this);
			rocketSlot.originX = rocketHint.t0() + (rocketHint.s0() - rocketSlot.s0()) * 0.5f;
			rocketSlot.originY = rocketHint.v0() + (rocketHint.i0() - rocketSlot.i0()) * 0.5f;

			rocketSlot.i1(rocketSlot.originX);
			rocketSlot.j1(rocketSlot.originY);

			stage.Q(rocketSlot);

			rocketHint.W(new c_2() {
				@Override
				public void b (c_2.a_2 event, b_2 actor) {	
										
				if (gameState.levelState.index < 10)									
						showTip(8, rocketHint, Strings.format("hint_locked", 11));
					else {
						closeTargetTutorial();
						useHint(RevealType.ROCKET_REVEAL);
					}
				}
			});

			bonusButton = new BonusButton();
			bonusButton.S0(1);
			bonusButton.G1(true);
			placeBonusButton();
			stage.Q(bonusButton);

			bonusButton.W(new c_2() {
				@Override
				public void b (c_2.a_2 event, b_2 actor) {
					if (tutorial != null) {
						Device.setBonusTutorialDone();		
						tutorial.dismissWith(closeTutorialTask, true);
					}

					showBonusDialog(false);
				}
			});

			if (game.purchases != null && game.purchases.isVideoEnabled()) {
				timer = new CountdownTimer(this);
				timer.S0(1);
				timer.i1(multiHint.t0());
				timer.j1(singleHint.v0() + singleHint.i0() * 1.2f);

				stage.Q(timer);
				timer.W(new c_2() {
					@Override
					public void b (c_2.a_2 event, b_2 actor) {

						if (!timer.isRunning()) {
							if (game.purchases.isVideoLoaded())
								showAd(false);
							else
								showMessage(Strings.text("no_video"));
						} else
							timer.blinkLabel();
					}
				});
			}
			
			if (timer != null) {
				letterBoard.k1(timer.x0() + 1);
				long remaining = Device.getVideoCooldown();
				// The cooldown is resumed only when purchases report a positive cooldown and time
				// remains saved.
				if (game.purchases.videoCooldown() > 0 && remaining > 0) {
					timer.start(remaining);
				}
			}
		}
	}

	@Override
	protected boolean onBackPressed () {

		if (!super.onBackPressed()) {
			final ChoicePopup popup = new ChoicePopup(stage.i0(), stage.g0(), this, Strings.text("confirm"), Strings.text("home_return"), Strings.text("yes"), Strings.text("no"));
			popup.register(5);
			stage.Q(popup);
			popup.show();
			popup.setCallback(new ChoicePopup.ChoiceCallback() {

				@Override
				public void onChoice (String choiceText) {
					// Compares against the localized "yes" text; any other choice, or null, keeps
					// the player here.
					if (choiceText!=null && choiceText.equals(Strings.text("yes"))) {
						goToMenu();	
					}
				}
			});

			return true;
		}

		return false;

	}

	public void startLevel (Level level) {

		// Buttons stay disabled from here until resumeTask runs at the end of the entry animation.
		setButtonsDisabled(true);
		setupLetters(level.letters());
		setupTopBar();
		setupBoard(level.puzzle());
		updateHud();
		setupShuffle();

		root.board.setActive(false);
		if (root.v0() != stage.g0())
			root.j1(stage.g0());

		root.bonusIcon.setLevel(level.index + 1);
		// The feature is chosen before the hint buttons are built and before showLevel, since
		// resumeTask reads hintPending and tutorialStep.
		pickFeature();
		setupHintButtons();
		updateHintButtons();

		pendingReward = 0;

		showLevel();
	}

	public void resetBoard () {
		tileGroup.clearBoard();
		letterBoard.reset();
		resetProgress(null);
	}

	public void setButtonsDisabled (boolean disabled) {

		if (root.contextLabel != null) {
			root.contextLabel.k2(disabled);
		}

		if (root.nextLabel != null) {
			root.nextLabel.k2(disabled);
		}

		BonusBoard bonusBoard = root.board;
		if (bonusBoard != null && bonusBoard.bonusLabel != null) {
			bonusBoard.bonusLabel.k2(disabled);
		}

		if (rocketHint != null) {
			rocketHint.k2(disabled);
		}

		if (bonusButton != null) {
			bonusButton.k2(disabled);
		}
		if (shuffleButton != null) {
			shuffleButton.k2(disabled);
		}
		
		if (fingerHint != null) {
			fingerHint.k2(disabled);
		}

		if (multiHint != null) {
			multiHint.k2(disabled);
		}

		if (singleHint != null) {
			singleHint.k2(disabled);
		}

		if (timer != null) {
			timer.content.k2(disabled);
		}

	}

	public void explodeBomb () {

		if (!BoardRules.enabled) {
			game.assets.o("sfx/blast.mp3", c.a.a.s.b_2.class).t(1.0f);
		}
		
		gameState.commitPending();
		tileGroup.revealAction.fadeOut(failTask);
		tileGroup.U(a_2.i(0.5f));

	}

	@Override
	public void onShareLinks(String[] links) {
		if (!Network.connectivity.isOnline()) {
			showMessage(Strings.text("no_connection"));
			return;
		}
		
		if (links != null)
			WordListDialog.words = links;
		if (linkDialog == null)
			linkDialog = new WordListDialog(stage.i0(), stage.g0(), this);
		else
			linkDialog.g1(true);

		stage.Q(linkDialog);
		linkDialog.show();
	}
	
	public void showMatchHints (final com.badlogic.gdx.utils.a_2<Cell> cells, b_2 actor) {

		if (!BoardRules.enabled)
			game.assets.o("sfx/hint.mp3", c.a.a.s.b_2.class).t(0.5f);
		
		// A finger hint passes the cell itself; the sparkles then start from the finger button and
		// the first cell flashes.
		if (actor instanceof Cell) {
			actor = fingerHint;
			cells.get(0).playFlash();
		}

		// Every cell is marked as hinted at once; the flights run in parallel, and only the last
		// one re-enables input and applies matches.
		for (int index = 0; index < cells.b; index++) {
			final Cell cell = cells.get(index);
			cell.status.setType(2);
			Device.logCellAction(cell.status.getColumn(), cell.status.getRow(), 2);

			cell.sparkle = new SparkleEffect();
			float x_1 = actor.t0() + actor.s0() * 0.5f - cell.sparkle.s0() * 0.5f;
			float y_2 = actor.v0() + actor.i0() * 0.5f - cell.sparkle.s0() * 0.5f;
			cell.sparkle.W0(x_1, y_2);

			l center = cell.getCenter();
			float inc = (cell.sparkle.s0() - cell.s0() ) * 0.5f;

			stage.Q(cell.sparkle);
			cell.sparkle.k1(singleHint.x0() - 1);

			ProgressAction moveAction = new ProgressAction();
			moveAction.k(0.7f);
			moveAction.setStart(x_1, y_2);
			moveAction.setFirstControl(x_1, y_2);
			moveAction.setSecondControl(stage.i0() * 0.5f, actor.v0());
			moveAction.setEnd(center.a - inc, center.b - inc);
			moveAction.l(com.badlogic.gdx.math.e_2.i);

			final boolean finalCell = (index == cells.b - 1);

			o action2 = new o();
			action2.j(new Runnable() {

				@Override
				public void run () {
					cell.showBurst(null);
					cell.refreshVisuals();
					cell.setShadeColor(null);

					if (cell.sparkle != null) {
						cell.sparkle.clearParticles();
						cell.sparkle.J0();
						cell.sparkle = null;
					}

					if (finalCell) {	
						resetTimer();
						gameState.applyMatches(cells);
						stage.h0().f1(i.enabled);
					}

				}

			});

			c.a.a.y.a.j.b_2 action3 = a_2.i(0.05f);

			q chain = new q(moveAction, action3, action2);
			cell.sparkle.U(chain);

		}

	}

	/** A popup covers the board: the idle nudge and the free-video timer wait. */
	public void onPopupShown () {
		pauseHints();
		if (timer != null)
			timer.pause();
	}

	public void onPopupHidden () {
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
			timer.start(com.badlogic.gdx.utils.q0.a());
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
		gameState.inputEnabled = false;
		completeLevel();
		return true;
	}
}
