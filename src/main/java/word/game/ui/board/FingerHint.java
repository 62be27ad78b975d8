/*
 * Shows an overlay that holds a tappable hint-icon button placed at an anchor actor's position.
 * show() pushes the overlay onto the screen's popup stack, fades it in over 0.3 s, then re-enables
 * touch on the stage root and shows a localized message below the board. hide() removes that
 * message, turns off board selection, fades out over 0.3 s, and then detaches the overlay, pops it
 * from the popup stack and runs the caller's callback. Tapping the icon and isSatisfied() both
 * hide it. The fade and runnable actions are fields reused on every call, and each call resets
 * them and rebuilds its sequence.
 */
package word.game.ui.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;


import word.game.loading.GameContext;
import word.game.resources.Strings;
import word.game.ui.HintLabel;

public class FingerHint extends word.game.ui.Backdrop implements word.game.action.Checkable {

  private final GridBoard board;
  /**
   * Reused by every show() call; show() resets it before adding it to showSequence again.
   */
  private final Action fadeInAction = Actions.fadeIn(.3f);
  private final RunnableAction showFinger = new RunnableAction();
  private final SequenceAction showSequence = new SequenceAction();
  /**
   * Reused by every hide() call; hide() resets it before adding it to hideSequence again.
   */
  private final Action fadeOutAction = Actions.fadeOut(.3f);
  private final RunnableAction hideFinger = new RunnableAction();
  private final SequenceAction hideSequence = new SequenceAction();
  private final GameContext screen;
  private HintLabel hintLabel;
  /**
   * Callback from the latest hide() call, run by onHidden after the fade-out. A second hide()
   * before the fade ends replaces it.
   */
  private Runnable onFinish;

  public FingerHint(float w, float h, TextureRegion hintIcon, Actor childAnchor, GridBoard board, GameContext screen) {
    super(w, h);
    this.board = board;
    this.screen = screen;

    //put on board
    Button.ButtonStyle style = new ImageButton.ImageButtonStyle();
    style.up = new TextureRegionDrawable(hintIcon);
    final Actor finger = new Button(style);
    // The anchor's x and y are copied as-is, so they are read in the anchor's parent's coordinates
    // and applied in this group's coordinates.
    finger.setPosition(childAnchor.getX(), childAnchor.getY());
    addActor(finger);
    // getColor() returns the actor's own Color, and alpha 0 makes the overlay invisible until
    // show() fades it in from 0 to 1.
    Color color = getColor();
    color.a = 0;
    setColor(color);

    //close when tap
    finger.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        // A tap hides the hint with no follow-up callback.
        hide(null);
      }
    });
  }

  /**
   * Runs at the end of the fade-in. Touch is re-enabled only when the overlay is still on a stage.
   * The message is placed 1.2 label heights below the board's bottom; e.g. board y 200 and label
   * height 50 give y 140. showMessage may return null, and then no label is positioned.
   */
  private final Runnable showMsg = new Runnable() {
    @Override
    public void run() {
      //enable touch
      if (getStage() != null)
        getStage().getRoot().setTouchable(Touchable.enabled);

      hintLabel = board.gameScreen.showMessage(Strings.text("finger_hint_msg"));
      if (hintLabel != null) {
        hintLabel.setY(board.getY() - hintLabel.getHeight() * 1.2f);
      }
    }
  };

  private final Runnable onHidden = new Runnable() {
    @Override
    public void run() {
      // Order matters: touch comes back first, then the overlay leaves the stage and the popup
      // stack, and only then does the callback run, so the callback sees the hint already gone.
      getStage().getRoot().setTouchable(Touchable.enabled);
      remove();
      screen.popupStack.remove(FingerHint.this);
      if (onFinish != null)
        onFinish.run();
    }
  };

  /**
   * The label goes immediately, but the overlay stays on stage until the 0.3 s fade-out ends.
   * Resetting a SequenceAction clears its child list, so the two actions are added fresh each time
   * instead of piling up.
   */
  public void hide(Runnable onFinish) {
    if (hintLabel != null) {
      hintLabel.remove();
      hintLabel = null;
    }
    board.setSelecting(false);
    fadeOutAction.reset();
    hideFinger.reset();
    hideSequence.reset();
    hideFinger.setRunnable(onHidden);
    hideSequence.addAction(fadeOutAction);
    hideSequence.addAction(hideFinger);
    this.onFinish = onFinish;
    addAction(hideSequence);
  }

  /**
   * Uses the given screen's stack, while show() always passes the screen from the constructor.
   */
  public void attachTo(GameContext screen) {
    screen.popupStack.push(this);
  }

  /**
   * Every call pushes onto screen.popupStack again; hiding takes it off.
   */
  public void show() {
    attachTo(screen);

    // The sequence is fade-in first, then showMsg, so the message and touch only come back once
    // the overlay is fully visible.
    fadeInAction.reset();
    showFinger.reset();
    showSequence.reset();
    showFinger.setRunnable(showMsg);
    showSequence.addAction(fadeInAction);
    showSequence.addAction(showFinger);
    addAction(showSequence);
  }

  /**
   * Checking this has a side effect: it starts hiding the hint and always reports true.
   */
  @Override
  public boolean isSatisfied() {
    hide(null);
    return true;
  }
}
