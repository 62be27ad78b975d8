/*
 * Runs a combo score panel that slides in from the left edge, shows a rising "+points" label for
 * further combos, and on moveToTarget sends its score group flying along a curve while the panel
 * slides back out. showCombo chooses between sliding in and the rising label by whether the panel
 * is fully off the left edge. moveToTarget detaches the score group into the parent and animates
 * it. finishRunnable puts the group back, hides the panel and runs the caller's callback once.
 * Every action is a reused field reset before use, and dropScore and slideOut share the same move
 * and sequence instances.
 */
package word.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import word.game.anim.Colors;
import word.game.anim.ProgressAction;
import word.game.loading.GameContext;
import word.game.assets.Drawables;
import word.game.data.AssetPaths;
import word.game.resources.Strings;

public class ScorePopup extends Group {
    
    /**
     * Stays true until the first update of a flight, so the first heading is measured from the
     * group's own position; finishRunnable sets it back.
     */
    private boolean firstFrame = true;
    
    private final Label scoreLabel;
    private final Group comboGroup;
    private Label popupLabel;
    private final Label.LabelStyle labelStyle;
    
    private Runnable onFinish;
    /**
     * The score group's origin in the parent's coordinates, computed on the first moveToTarget
     * only and reused after that.
     */
    private Vector2 anchor;
    
    private DelayAction delayAction;
    private AlphaAction fadeOutAction;
    private SequenceAction popupSequence;
    private MoveByAction popupAction;
    
    private AlphaAction fadeAction;
    private MoveToAction moveAction;
    private RunnableAction runAction;
    private ProgressAction progressAction;
    private SequenceAction sequence, progressSequence;
    private RunnableAction finishAction;
    
    public ScorePopup(GameContext context) {
        Actor bg = new Image(Drawables.comboBackground);
        // The background stretches to five times the drawable's total width, and the panel takes
        // on its size.
        bg.setSize(Drawables.comboBackground.getTotalWidth() * 5, bg.getHeight());
        setSize(bg.getWidth(), bg.getHeight());
        addActor(bg);
        
        labelStyle = new Label.LabelStyle(
            context.game.assets.get(AssetPaths.fontPath, BitmapFont.class), 
            Color.WHITE);
        final Label comboSide = new Label(Strings.text("combo_side"), labelStyle);
        comboSide.setFontScale(0.6f);
        // Right-aligns the side label at 90% of the width, using its width times the 0.6 font
        // scale.
        comboSide.setX(getWidth() * 0.9f - comboSide.getWidth() * comboSide.getFontScaleX());
        comboSide.setY((getHeight() - comboSide.getHeight()) * 0.5f);
        addActor(comboSide);
        
        comboGroup = new Group();
        addActor(comboGroup);
        
        // The score label gets its own copy of the shared style.
        final Label.LabelStyle scoreStyle = new Label.LabelStyle(labelStyle);
        scoreLabel = new Label("20", scoreStyle);
        comboGroup.addActor(scoreLabel);
        comboGroup.setHeight(scoreLabel.getPrefHeight());
        
        layoutCombo();
    }
    
    /** Shows a rising "+points" label that fades out */
    private void showPopup(int points) {
        if (popupLabel == null) {
            popupLabel = new Label("" + points, labelStyle);
            addActor(popupLabel);
        }
        
        popupLabel.setText("+" + points);
        popupLabel.setX(comboGroup.getX());
        popupLabel.setY(getHeight() * 2);
        
        // Restores full alpha, since the last pop ended faded to 0.
        popupLabel.getColor().a = 1;
        // A pop while the last one still runs starts it over instead of running it twice.
        popupLabel.clearActions();
        
        if (popupAction == null) {
            popupAction = new MoveByAction();
        } else {
            popupAction.reset();
        }
        // The label starts two panel heights up and rises three more over 1 s. The 0.7 s delay and
        // 0.3 s fade run alongside, so it vanishes just as the move ends.
        popupAction.setAmount(0, getHeight() * 3);
        popupAction.setDuration(1);
        popupAction.setInterpolation(Interpolation.pow2);
        popupLabel.addAction(popupAction);
        
        if (delayAction == null) {
            delayAction = new DelayAction();
        } else {
            delayAction.reset();
        }
        delayAction.setDuration(0.7f);
        
        if (fadeOutAction == null) {
            fadeOutAction = new AlphaAction();
        } else {
            fadeOutAction.reset();
        }
        fadeOutAction.setAlpha(0);
        fadeOutAction.setDuration(0.3f);
        
        if (popupSequence == null) {
            popupSequence = new SequenceAction();
        } else {
            popupSequence.reset();
        }
        popupSequence.addAction(delayAction);
        popupSequence.addAction(fadeOutAction);
        
        popupLabel.addAction(popupSequence);
    }
    
    private void layoutCombo() {
        comboGroup.setX(getWidth() * 0.18f);
        comboGroup.setY((getHeight() - comboGroup.getHeight()) * 0.5f);
    }
    
    /** Slides the popup back into view and then fades the score in */
    private void dropScore() {
        setVisible(true);

        scoreLabel.getColor().a = 0;

        if (moveAction == null) {
            moveAction = new MoveToAction();
        } else {
            moveAction.reset();
        }
        // Stops with a tenth of the panel still past the left edge; the score fades in only once
        // the panel arrives, through startFade.
        moveAction.setPosition(-getWidth() * 0.1f, getY());
        moveAction.setDuration(0.4f);
        moveAction.setInterpolation(Colors.dropIn);

        if (runAction == null) {
            runAction = new RunnableAction();
        } else {
            runAction.reset();
        }
        runAction.setRunnable(startFade);

        if (sequence == null) {
            sequence = new SequenceAction();
        } else {
            sequence.reset();
        }
        sequence.addAction(moveAction);
        sequence.addAction(runAction);

        addAction(sequence);
    }
    
    /** Once the combo group has finished its flight, it is put back into the popup */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves the group from the parent back into this panel, placed again and unrotated,
            // ready for the next combo.
            comboGroup.remove();
            layoutCombo();
            addActor(comboGroup);
            comboGroup.setRotation(0);
            
            setVisible(false);
            firstFrame = true;
            
            // The callback runs once and is then dropped, so a later flight cannot call it again.
            if (onFinish != null) {
                onFinish.run();
                onFinish = null;
            }
        }
    };
    
    private final Runnable startFade = new Runnable() {
        @Override
        public void run() {
            if (fadeAction == null) {
                fadeAction = new AlphaAction();
            } else {
                fadeAction.reset();
            }
            fadeAction.setAlpha(1);
            fadeAction.setDuration(0.2f);
            scoreLabel.addAction(fadeAction);
        }
    };
    
    /**
     * Needs a parent and a stage. onDone runs when the flight ends, or at once when the panel is
     * mostly hidden.
     */
    public void moveToTarget(final Runnable onDone) {
        onFinish = onDone;
        
        // A panel whose center is past the left edge skips the flight and calls back at once:
        // width 300 at x = -200 gives -50.
        if (getX() + getWidth() * 0.5f < 0) {
            if (onFinish != null) {
                onFinish.run();
                onFinish = null;
            }
            return;
        }
        
        if (anchor == null) {
            anchor = new Vector2();
            // Converts the group's local origin into the parent's coordinates while the group is
            // still a child of this panel.
            comboGroup.localToActorCoordinates(getParent(), anchor);
        }
        
        // Moving the group to the panel's parent lets it fly on its own while the panel slides
        // out.
        comboGroup.remove();
        comboGroup.setPosition(anchor.x, anchor.y);
        getParent().addActor(comboGroup);
        
        if (progressAction == null) {
            progressAction = new ProgressAction() {
                float lastX, lastY;
                
                @Override
                protected void update(float progress) {
                    super.update(progress);
                    
                    if (firstFrame) {
                        lastX = target.getX();
                        lastY = target.getY();
                    }
                    
                    // turn the combo along its direction of travel
                    float angle = MathUtils.atan2(
                            currentY - lastY, 
                            currentX - lastX);
                    
                    // An angle of exactly 0, which atan2 also returns when the two points
                    // coincide, is replaced by a fixed fallback.
                    if (angle == 0) angle = 1.4789445f;
                    
                    // Subtracting 90 turns straight-up travel (atan2 gives π/2, that is 90
                    // degrees) into a rotation of 0.
                    target.setRotation(angle * MathUtils.radiansToDegrees - 90);
                    
                    lastX = currentX;
                    lastY = currentY;
                    
                    firstFrame = false;
                }
            };
        } else {
            progressAction.reset();
        }
        
        // The curve runs from the anchor through two control points taken from the stage size to
        // an end point whose y is minus the panel's y and height, over 0.6 s.
        progressAction.setStart(anchor.x, anchor.y);
        progressAction.setFirstControl(getStage().getWidth() * 0.05f, getStage().getHeight() * 0.5f);
        progressAction.setSecondControl(getStage().getWidth() * 0.8f, getY() + getWidth());
        progressAction.setEnd(getStage().getWidth() * 0.7f, -getY() - getHeight());
        progressAction.setDuration(0.6f);
        progressAction.setInterpolation(Interpolation.pow2);
        
        if (finishAction == null) {
            finishAction = new RunnableAction();
        } else {
            finishAction.reset();
        }
        finishAction.setRunnable(finishRunnable);
        
        if (progressSequence == null) {
            progressSequence = new SequenceAction();
        } else {
            progressSequence.reset();
        }
        progressSequence.addAction(progressAction);
        progressSequence.addAction(finishAction);
        // The flight and the panel's slide-out start now and run together.
        comboGroup.addAction(progressSequence);
        
        slideOut();
    }
    
    public void showCombo(int points) {
        scoreLabel.setText(points);
        
        // Fully off the left edge means x + width <= 0, so width 300 at x = -300 slides the panel
        // in. Otherwise only the score text changes and a "+points" label rises.
        if (getX() + getWidth() <= 0) {
            dropScore();
        } else {
            showPopup(points);
        }
    }
    
    /**
     * Always slides the panel in, whatever its current position.
     */
    public void showComboDrop(int points) {
        scoreLabel.setText(points);
        dropScore();
    }
    
    public void slideOut() {
        if (moveAction == null) {
            moveAction = new MoveToAction();
        } else {
            moveAction.reset();
        }
        
        // Moves fully past the left edge in 0.3 s, the position showCombo reads as hidden.
        moveAction.setPosition(-getWidth(), getY());
        moveAction.setDuration(0.3f);
        moveAction.setInterpolation(Colors.slideOut);
        
        if (sequence == null) {
            sequence = new SequenceAction();
        } else {
            sequence.reset();
        }
        sequence.addAction(moveAction);
        
        addAction(sequence);
    }
    
}
