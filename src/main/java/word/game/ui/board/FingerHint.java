package word.game.ui.board;

import c.a.a.y.a.j.o;
import c.a.a.y.a.j.q;
import c.a.a.y.a.l.l;

import com.badlogic.gdx.graphics.g2d.n;

import word.game.loading.GameContext;
import word.game.resources.Strings;
import word.game.ui.HintLabel;

/**
 * A backdrop with a tappable finger; it registers itself as a checkable, and satisfying the check
 * hides it.
 */
public class FingerHint extends word.game.ui.Backdrop implements word.game.action.Checkable {

  private final GridBoard board;
  private final c.a.a.y.a.a_2 fadeInAction = c.a.a.y.a.j.a_2.h(.3f);
  private final o showFinger = new o();
  private final q showSequence = new q();
  private final c.a.a.y.a.a_2 fadeOutAction = c.a.a.y.a.j.a_2.i(.3f);
  private final o hideFinger = new o();
  private final q hideSequence = new q();
  private final GameContext level;
  private HintLabel hintLabel;
  private Runnable onFinish;

  public FingerHint(float w, float h, n hintIcon, c.a.a.y.a.b_2 childAnchor, GridBoard board, GameContext level) {
    super(w, h);
    this.board = board;
    this.level = level;

    //put on board
    c.a.a.y.a.k.a_2.c_2 style = new c.a.a.y.a.k.f_2.a_2();
    style.a = new l(hintIcon);
    final c.a.a.y.a.b_2 finger = new c.a.a.y.a.k.a_2(style);
    finger.W0(childAnchor.t0(), childAnchor.v0());
    n1(finger);
    // Starts fully transparent so that the fade-in action goes from 0 to full alpha.
    c.a.a.v.b_2 color = M();
    color.d = 0;
    r(color);

    //close when tap
    finger.W(new c.a.a.y.a.l.c_2() {
      @Override
      public void b(c.a.a.y.a.l.c_2.a_2 event, c.a.a.y.a.b_2 actor) {
        hide(null);
      }
    });
  }

  private final Runnable showMsg = new Runnable() {
    @Override
    public void run() {
      //enable touch
      if (q0() != null)
        q0().h0().f1(c.a.a.y.a.i.enabled);

      hintLabel = board.wordListener.showMessage(Strings.text("finger_hint_msg"));
      if (hintLabel != null) {
        // Places the message above the board's top edge, with a 20% margin over the label's
        // height.
        hintLabel.j1(board.v0() - hintLabel.i0() * 1.2f);
      }
    }
  };

  private final Runnable onHidden = new Runnable() {
    @Override
    public void run() {
      // Re-enables touch on the whole stage after hiding, which can come before showMsg ever
      // enabled it.
      q0().h0().f1(c.a.a.y.a.i.enabled);
      J0();
      level.popupStack.remove(FingerHint.this);
      if (onFinish != null)
        onFinish.run();
    }
  };

  /**
   * Safe to call again, since the cached actions are reset; a newer onFinish replaces any pending
   * one.
   */
  public void hide(Runnable onFinish) {
    if (hintLabel != null) {
      hintLabel.J0();
      hintLabel = null;
    }
    board.setSelecting(false);
    fadeOutAction.d();
    hideFinger.d();
    hideSequence.d();
    hideFinger.j(onHidden);
    hideSequence.i(fadeOutAction);
    hideSequence.i(hideFinger);
    this.onFinish = onFinish;
    U(hideSequence);
  }

  public void attachTo(GameContext level) {
    level.popupStack.push(this);
  }

  /**
   * Every call pushes onto level.popupStack again; hiding takes it off.
   */
  public void show() {
    attachTo(level);

    fadeInAction.d();
    showFinger.d();
    showSequence.d();
    showFinger.j(showMsg);
    showSequence.i(fadeInAction);
    showSequence.i(showFinger);
    U(showSequence);
  }

  @Override
  public boolean isSatisfied() {
    hide(null);
    return true;
  }
}
