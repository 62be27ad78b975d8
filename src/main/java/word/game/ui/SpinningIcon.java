/*
 * Plays a one-shot sparkle burst. spin tints the image, gives it a random rotation and grows it
 * from 0.7 to 1.9 in 0.3 s. In parallel it waits 0.2 s, fades out over 0.5 s, then hides itself
 * through its own run method. It stays hidden and ignores touches when idle, and it reuses every
 * action instance between bursts.
 */
package word.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import word.game.assets.Textures;

/**
 * Implementing Runnable lets the done action call run without a new Runnable for each burst.
 */
public class SpinningIcon extends Image implements Runnable {
    
    private SequenceAction tweenGroup;
    private ScaleToAction spinAction;
    private DelayAction delayAction;
    private AlphaAction fadeAction;
    private RunnableAction onDone;
    
    public SpinningIcon() {
        super(Textures.sparkle);
        setVisible(false);
        // A centered origin makes the scaling and the rotation happen around the middle.
        setOrigin(Align.center);
        setTouchable(Touchable.disabled);
    }
    
    public void spin(Color color) {
        // The given color's alpha is the burst's starting alpha, which the fade later takes to 0.
        setColor(color);
        setRotation(360 * MathUtils.random());
        setScale(0.7f);
        setVisible(true);
        
        if (spinAction == null) {
            spinAction = new ScaleToAction();
        } else {
            spinAction.reset();
        }
        spinAction.setScale(1.9f);
        spinAction.setDuration(0.3f);
        spinAction.setInterpolation(Interpolation.slowFast);
        
        if (delayAction == null) {
            delayAction = new DelayAction();
        } else {
            delayAction.reset();
        }
        delayAction.setDuration(0.2f);
        
        if (fadeAction == null) {
            fadeAction = new AlphaAction();
        } else {
            fadeAction.reset();
        }
        fadeAction.setAlpha(0);
        fadeAction.setDuration(0.5f);
        
        if (tweenGroup == null) {
            tweenGroup = new SequenceAction();
        } else {
            tweenGroup.reset();
        }
        
        if (onDone == null) {
            onDone = new RunnableAction();
        } else {
            // Reset clears the previous runnable, so it is set again each time.
            onDone.reset();
        }
        onDone.setRunnable(this);
        
        tweenGroup.addAction(delayAction);
        tweenGroup.addAction(fadeAction);
        tweenGroup.addAction(onDone);
        
        // The scale and the sequence are added separately so they run at the same time, and the
        // whole burst takes 0.7 s.
        addAction(spinAction);
        addAction(tweenGroup);
    }

    @Override
    public void run() {
        setVisible(false);
    }

}
