/*
 * Pooled popup made of a background image and a label that flies a letter toward a board cell.
 * setText sizes the popup and its font, taking the target tile's size into account when a target
 * is set. showAnimated waits, moves the popup to the target's center while scaling it to tile
 * size, then reveals the cell, notifies the screen, plays its burst and frees the popup.
 * showAtCell waits, follows a curved path from a start point to a target point while scaling from
 * 1 to a given scale, then frees the popup. Action objects are created lazily, kept across pool
 * reuse and reset before each show; the scale fields carry each show's values to the actions'
 * per-frame updates.
 */
package word.game.ui.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;


import word.game.anim.Colors;
import word.game.anim.ProgressAction;
import word.game.assets.Drawables;
import word.game.pool.ObjectPools.PopupPool;
import word.game.data.AssetPaths;
import word.game.screens.GameScreen;
import word.game.action.RangeMapper;

public class WordPopup extends Group implements Pool.Poolable {

  private final Label.LabelStyle labelStyle = new Label.LabelStyle(Cell.starSkinOn);
  public Label label;
  /**
   * Must be set before showAnimated; reset() clears it.
   */
  public Cell target;
  private DelayAction delayAction;
  private ProgressAction zoomAction;
  private MoveToAction moveAction;
  private RunnableAction doneAction;
  private SequenceAction sequence;
  private GameScreen gameScreen;
  /**
   * Passed to the target's burst once the reveal runs.
   */
  private Runnable onFinish;
  /** The scales of the show running now, read by the reused actions. */
  private float fromScale, toScale, zoomScale;

  private final Image background = new Image(Drawables.popupBackground);

  public WordPopup() {
    addActor(background);
    label = new Label("", labelStyle);
    addActor(label);
  }

  /**
   * PopupPool.free is last because freeing calls reset(), which nulls target; the steps before it
   * still need the target.
   */
  private final Runnable onHintDone = new Runnable() {
    @Override
    public void run() {
      remove();
      target.showValue();
      target.refreshVisuals();
      gameScreen.onCellRevealed(target);
      target.showBurst(onFinish);
      PopupPool.free(WordPopup.this);
    }
  };

  private final Runnable onTapDone = new Runnable() {
    @Override
    public void run() {
      remove();
      PopupPool.free(WordPopup.this);
    }
  };

  @Override
  public void reset() {
    target = null;
    setScale(1);
  }

  public void showAnimated(final GameScreen gameScreen, float duration, float offset, Runnable onFinish) {
    this.gameScreen = gameScreen;
    this.onFinish = onFinish;

    // Resetting clears the elapsed time from the popup's previous use.
    if (delayAction == null) delayAction = new DelayAction();
    else delayAction.reset();
    delayAction.setDuration(duration);

    // The start scale is whatever scale the popup has now, usually the one setText gave it.
    fromScale = getScaleX();
    // End scale makes the popup match the target tile; e.g. a tile 80 high, scaleFactor 1 and a
    // popup 160 high give 0.5.
    toScale = target.getHeight() * Cell.scaleFactor / getHeight();
    if (moveAction == null) moveAction = new MoveToAction() {
      @Override
      protected void update(float percent) {
        super.update(percent);
        // The interpolated percent drives the scale, so scaling eases like the move; e.g. from 1.2
        // to 0.5, halfway gives 0.85.
        float scale = RangeMapper.remap(percent, 0, 1, fromScale, toScale);
        WordPopup.this.setScale(scale);
      }
    };
    else moveAction.reset();
    // MoveToAction's default alignment puts the popup's lower-left corner at the target center
    // shifted by offset on both axes.
    Vector2 destination = target.getCenter();
    destination.x += offset;
    destination.y += offset;
    moveAction.setPosition(destination.x, destination.y);
    moveAction.setDuration(.25f);
    moveAction.setInterpolation(Colors.smooth);
    if (doneAction == null) doneAction = new RunnableAction();
    else doneAction.reset();
    doneAction.setRunnable(onHintDone);
    if (sequence == null) sequence = new SequenceAction();
    else sequence.reset();
    sequence.addAction(delayAction);
    sequence.addAction(moveAction);
    sequence.addAction(doneAction);
    addAction(sequence);
  }

  public void showAtCell(final GameScreen gameScreen, float delay, final Vector2 start, final float targetX, final float targetY, final float endScale, boolean showNext) {
    this.gameScreen = gameScreen;
    // The popup is a square half as wide as the top bar.
    float size = gameScreen.topBar.getWidth() * .5f;
    setSize(size, size);

    if (delayAction == null) delayAction = new DelayAction();
    else delayAction.reset();
    delayAction.setDuration(delay);
    // Read each frame by zoomAction.
    zoomScale = endScale;

    if (zoomAction == null) zoomAction = new ProgressAction() {
      @Override
      protected void update(float percent) {
        super.update(percent);
        // Always scales from 1, whatever the current scale is.
        float scale = RangeMapper.remap(percent, 0, 1, 1, zoomScale);
        WordPopup.this.setScale(scale);
      }
    };
    else zoomAction.reset();
    zoomAction.setStart(start.x, start.y);
    // Start (100,200) and target (300,400) give a first control point at (200,300) and a second at
    // (300,600).
    zoomAction.setFirstControl((start.x - targetX) * .5f + targetX, 1.5f * start.y);
    zoomAction.setSecondControl(targetX, 1.5f * targetY);
    zoomAction.setEnd(targetX, targetY);
    zoomAction.setDuration(.3f);
    zoomAction.setInterpolation(Colors.smooth);

    if (doneAction == null) doneAction = new RunnableAction();
    else doneAction.reset();
    doneAction.setRunnable(onTapDone);

    if (sequence == null) sequence = new SequenceAction();
    else sequence.reset();
    sequence.addAction(delayAction);
    sequence.addAction(zoomAction);
    sequence.addAction(doneAction);
    addAction(sequence);
  }

  /**
   * Scales the label's font to fit the target tile when one is set, then scales the whole popup so
   * the text appears at textSize.
   */
  public void setText(CharSequence text, Color color, float textSize, AssetPaths paths) {
    label.setText(text);
    background.setColor(color);

    //measure text
    float initialHeight = label.getPrefHeight();
    if (target != null) {
      GlyphLayout layout = Pools.obtain(GlyphLayout.class);
      layout.setText(paths.get(AssetPaths.mainFont, BitmapFont.class), text);
      // E.g. tile height 80, scaleFactor 1 and glyph height 20 give 80·0.55/20 = 2.2.
      float fontScale = target.getHeight() * Cell.scaleFactor * .55f / layout.height;
      label.setFontScale(fontScale); //fit text into 55% of the tile
      Pools.free(layout);
    }

    // Without a target, the square's side is the label's preferred height.
    float size = target != null ? target.getWidth() * Cell.scaleFactor : label.getPrefHeight();
    setSize(size, size);
    background.setSize(getWidth(), getHeight());

    background.setOrigin(Align.center); //center origin
    label.setX((getWidth() - label.getPrefWidth()) * .5f);
    label.setY(label.getPrefHeight() * .5f);

    // E.g. textSize 40 and an initial height of 80 give scale 0.5, which showAnimated later reads
    // as its start scale.
    setScale(textSize / initialHeight);
  }
}
