/*
 * Draws an animated on/off switch from a frame, two stacked, centered knob images of which only
 * one is opaque, and a pressable slider button. The only stored checked state is whether the on
 * knob's alpha is exactly 1. setChecked snaps the slider and knobs into place without any event. A
 * press on the slider runs toggle, which cross-fades the knobs, slides the button across, and only
 * then notifies the single listener kept by addListener.
 */
package word.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import word.game.anim.Colors;
import word.game.assets.Textures;

public class CheckBox extends Group {
    
    private final Image onKnob, offKnob;
    private final ImageButton slider;
    
    /**
     * Holds the one listener given to addListener, replaced on each call; toggle notifies it after
     * the slide ends.
     */
    private EventListener changeListener;

    public CheckBox() {
        setName("toggle");
        
        Actor bg = new Image(Textures.toggleFrame);
        bg.setName("toggle");
        addActor(bg);
        // The frame and both knobs ignore touches, so presses reach the slider button drawn above
        // them.
        bg.setTouchable(Touchable.disabled);
        
        setSize(bg.getWidth(), bg.getHeight());
        
        onKnob = new Image(Textures.toggleOn);
        onKnob.setName("toggle");
        onKnob.setX((getWidth() - onKnob.getWidth()) * 0.5f);
        onKnob.setY((getHeight() - onKnob.getHeight()) * 0.5f);
        onKnob.setTouchable(Touchable.disabled);
        addActor(onKnob);
        
        offKnob = new Image(Textures.toggleOff);
        offKnob.setName("toggle");
        offKnob.setX((getWidth() - offKnob.getWidth()) * 0.5f);
        offKnob.setY((getHeight() - offKnob.getHeight()) * 0.5f);
        offKnob.setColor(Color.RED);
        offKnob.setTouchable(Touchable.disabled);
        addActor(offKnob);
        
        slider = new ImageButton(
            new TextureRegionDrawable(Textures.toggleKnob),
            new TextureRegionDrawable(Textures.toggleKnobDown));
        slider.setName("toggle");
        slider.setY((getHeight() - slider.getHeight()) * 0.45f);
        addActor(slider);
        
        // Must run after the slider exists, because the unchecked position uses its width; the
        // switch starts checked.
        setChecked(true);
        
        // Registered on the slider, not on this group, so the addListener override below does not
        // capture it.
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                toggle();
            }
        });
    }
    
    private void toggle() {
        // Touches on the whole stage stay blocked for the 0.25 s slide, so a second press cannot
        // start a competing animation; the done action turns them back on.
        getStage().getRoot().setTouchable(Touchable.disabled);
        
        final float newX;
        
        // Going from checked to unchecked fades in the off knob and moves the slider to the right
        // end: width 100 and slider 40 give x = 55, and the way back gives x = 5.
        if (onKnob.getColor().a == 1) {
            onKnob.addAction(Actions.fadeOut(0.25f));
            offKnob.addAction(Actions.fadeIn(0.25f));
            newX = getWidth() * 0.95f - slider.getWidth();
        } else {
            offKnob.addAction(Actions.fadeOut(0.25f));
            onKnob.addAction(Actions.fadeIn(0.25f));
            newX = getWidth() * 0.05f;
        }
        
        final MoveToAction slideAction = Actions.moveTo(newX, slider.getY(), 
                0.25f, Colors.toggleSlide);
        final RunnableAction doneAction = new RunnableAction();
        doneAction.setRunnable(new Runnable() { @Override public void run() {
            // The listener gets a fresh ChangeEvent naming this switch, and touches come back only
            // after that call.
            if (changeListener != null) {
                ((ChangeListener) changeListener).changed(new ChangeListener.ChangeEvent(), CheckBox.this);
            }
            getStage().getRoot().setTouchable(Touchable.enabled);
        }});
        
        slider.addAction(new SequenceAction(
            slideAction, doneAction));
    }
    
    public boolean isChecked() {
        return onKnob.getColor().a == 1;
    }
    
    public void setChecked(boolean checked) {
        final Actor activeKnob;
        
        if (checked) {
            slider.setX(getWidth() * 0.05f);
            offKnob.getColor().a = 0;
            activeKnob = onKnob;
        } else {
            slider.setX(getWidth() * 0.95f - slider.getWidth());
            onKnob.getColor().a = 0;
            activeKnob = offKnob;
        }
        
        activeKnob.getColor().a = 1;
    }
    
    @Override
    public boolean addListener(EventListener listener) {
        changeListener = listener;
        return true;
    }
    
}
