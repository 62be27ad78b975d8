package word.game.ui.board;

import c.a.a.y.a.j.o;
import c.a.a.y.a.j.q;

import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.b0;
import com.badlogic.gdx.utils.c0;

import word.game.anim.Colors;
import word.game.anim.ProgressAction;
import word.game.assets.Drawables;
import word.game.pool.ObjectPools.PopupPool;
import word.game.data.AssetPaths;
import word.game.screens.GameScreen;
import word.game.action.RangeMapper;

/**
 * A popup actor that is pooled and reused: each show method rebuilds its cached actions by
 * resetting them, so repeated shows allocate nothing after the first.
 */
public class WordPopup extends c.a.a.y.a.e_2 implements b0.a_2 {

  private final c.a.a.y.a.k.h.a_2 labelStyle = new c.a.a.y.a.k.h.a_2(Cell.starSkinOn);
  public c.a.a.y.a.k.h label;
  public Cell target;
  private c.a.a.y.a.j.d_2 fadeIn;
  private ProgressAction zoomAction;
  private c.a.a.y.a.j.i moveAction;
  private o doneAction;
  private q sequence;
  private GameScreen gameScreen;
  private Runnable onFinish;
  /** The scales of the show running now, read by the reused actions. */
  private float fromScale, toScale, zoomScale;

  private final c.a.a.y.a.k.e_2 background = new c.a.a.y.a.k.e_2(Drawables.popupBackground);

  public WordPopup() {
    n1(background);
    label = new c.a.a.y.a.k.h("", labelStyle);
    n1(label);
  }

  private final Runnable onHintDone = new Runnable() {
    @Override
    public void run() {
      J0();
      target.showScore();
      target.refreshVisuals();
      gameScreen.onCellRevealed(target);
      target.showBurst(onFinish);
      PopupPool.free(WordPopup.this);
    }
  };

  private final Runnable onTapDone = new Runnable() {
    @Override
    public void run() {
      J0();
      PopupPool.free(WordPopup.this);
    }
  };

  /**
   * Pool reset hook: drops the target cell and restores scale 1, because both show paths derive
   * their scale from the current state.
   */
  @Override
  public void d() {
    target = null;
    Z0(1);
  }

  /**
   * Requires target to be set before the call, since the end scale and the destination are read
   * from it.
   */
  public void showAnimated(final GameScreen gameScreen, float duration, float offsetY, Runnable onFinish) {
    this.gameScreen = gameScreen;
    this.onFinish = onFinish;

    if (fadeIn == null) fadeIn = new c.a.a.y.a.j.d_2();
    else fadeIn.d();
    fadeIn.l(duration);

    final float from = o0();
    // End scale makes the popup match the target tile; e.g. a tile 80 high, tileScale 1 and a
    // popup 160 high give 0.5.
    final float to = target.i0() * Cell.scaleFactor / i0();
    fromScale = from;
    toScale = to;
    if (moveAction == null) moveAction = new c.a.a.y.a.j.i() {
      @Override
      protected void m(float percent) {
        super.m(percent);
        float scale = RangeMapper.remap(percent, 0, 1, fromScale, toScale);
        WordPopup.this.Z0(scale);
      }
    };
    else moveAction.d();
    // The offset is added to both coordinates, so the popup lands diagonally offset from the cell
    // position.
    l to2 = target.getCenter();
    to2.a += offsetY;
    to2.b += offsetY;
    moveAction.n(to2.a, to2.b);
    moveAction.k(.25f);
    moveAction.l(Colors.smooth);
    if (doneAction == null) doneAction = new o();
    else doneAction.d();
    doneAction.j(onHintDone);
    if (sequence == null) sequence = new q();
    else sequence.d();
    // Order matters: fade first, then move and scale, and the reveal callback runs only after both
    // have finished.
    sequence.i(fadeIn);
    sequence.i(moveAction);
    sequence.i(doneAction);
    U(sequence);
  }

  /**
   * The size is half the word bar width, so setText has to run first or it will be overridden
   * here.
   */
  public void showAtCell(final GameScreen gameScreen, float fadeDuration, final l won, final float targetX, final float targetY, final float endScale, boolean showNext) {
    this.gameScreen = gameScreen;
    float minSize = gameScreen.topBar.s0() * .5f;
    d1(minSize, minSize);

    if (fadeIn == null) fadeIn = new c.a.a.y.a.j.d_2();
    else fadeIn.d();
    fadeIn.l(fadeDuration);
    zoomScale = endScale;

    if (zoomAction == null) zoomAction = new ProgressAction() {
      @Override
      protected void m(float percent) {
        super.m(percent);
        float scale = RangeMapper.remap(percent, 0, 1, 1, zoomScale);
        WordPopup.this.Z0(scale);
      }
    };
    else zoomAction.d();
    zoomAction.setStart(won.a, won.b);
    // The first control point lies halfway between start x and target x, at 1.5 times the start y,
    // which bends the path upward into an arc.
    zoomAction.setFirstControl((won.a - targetX) * .5f + targetX, 1.5f * won.b);
    zoomAction.setSecondControl(targetX, 1.5f * targetY);
    zoomAction.setEnd(targetX, targetY);
    zoomAction.k(.3f);
    zoomAction.l(Colors.smooth);

    if (doneAction == null) doneAction = new o();
    else doneAction.d();
    doneAction.j(onTapDone);

    if (sequence == null) sequence = new q();
    else sequence.d();
    sequence.i(fadeIn);
    sequence.i(zoomAction);
    sequence.i(doneAction);
    U(sequence);
  }

  /**
   * Sizing the label against the tile needs target to be set; without a target the popup is sized
   * to the label's own measure.
   */
  public void setText(CharSequence text, c.a.a.v.b_2 color, float textSize, AssetPaths paths) {
    label.z1(text);
    background.r(color);

    //measure text
    float init = label.u();
    if (target != null) {
      com.badlogic.gdx.graphics.g2d.e_2 layout = c0.e(com.badlogic.gdx.graphics.g2d.e_2.class);
      layout.c(paths.o(AssetPaths.mainFont, com.badlogic.gdx.graphics.g2d.c_2.class), text);
      // The scale is tile height times 0.55 divided by the laid-out text measure, so the text
      // fills 55% of the tile.
      float fontScale = target.i0() * Cell.scaleFactor * .55f / layout.c_4;
      label.w1(fontScale); //fit text into 55% of the tile
      c0.a(layout);
    }

    float size = target != null ? target.s0() * Cell.scaleFactor : label.u();
    d1(size, size);
    background.d1(s0(), i0());

    background.S0(1); //center origin
    label.i1((s0() - label.o()) * .5f);
    label.j1(label.u() * .5f);

    // Measured against the label value from before the refit, so the initial scale follows from
    // the requested textSize.
    Z0(textSize / init);
  }
}
