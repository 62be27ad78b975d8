/*
 * Shows a one-line hint on a shaded strip. showText fits and centers the text and fades the strip
 * in. buildAnimation then holds the strip, squashes it vertically to nothing, and detaches and
 * hides it. Every step is a reused action field that is reset and filled again on each call, so
 * repeated hints create no new actions.
 */
package word.game.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;


import word.game.assets.Textures;
import word.game.data.AssetPaths;
import word.game.config.Palette;

public class HintLabel extends Group {
    
    private final Label label;
    private SequenceAction sequence;
    private ScaleToAction slideAction;
    private DelayAction delayAction;
    private RunnableAction doneAction;
    private AlphaAction fadeAction;
    
    public HintLabel(AssetPaths assets, float width) {
        Image bg = new Image(Textures.solid);
        bg.setColor(Palette.colorTimerShade);
        addActor(bg);
        
        final Label.LabelStyle labelStyle = new Label.LabelStyle(
            assets.get(AssetPaths.fontPath, BitmapFont.class),
            Palette.colorTimerHighlight);
        
        // The single-space text gives the label a line height before any hint, and the strip is
        // made three of those lines tall.
        label = new Label(" ", labelStyle);
        addActor(label);
        
        bg.setWidth(width);
        bg.setHeight(label.getHeight() * 3);
        
        setSize(bg.getWidth(), bg.getHeight());
        
        // A centered origin makes the later vertical squash collapse toward the middle of the
        // strip.
        setOrigin(Align.center);
        setTouchable(Touchable.disabled);
    }
    
    /**
     * The sequence holds for 2 s, scales Y to 0 over 0.5 s, then removes and hides the hint. It
     * runs alongside the 0.3 s fade from showText, so a hint is gone about 2.5 s after showText.
     */
    private void buildAnimation() {
        if (delayAction == null) {
            delayAction = new DelayAction();
        } else {
            delayAction.reset();
        }
        delayAction.setDuration(2);
        
        if (slideAction == null) {
            slideAction = new ScaleToAction();
        } else {
            slideAction.reset();
        }
        slideAction.setScale(1, 0);
        slideAction.setDuration(0.5f);
        
        if (doneAction == null) {
            doneAction = new RunnableAction();
        } else {
            doneAction.reset();
        }
        doneAction.setRunnable(new Runnable() { @Override public void run() { 
            remove();
            setVisible(false);
        }});
        
        if (sequence == null) {
            sequence = new SequenceAction();
        } else {
            // Resetting the sequence empties its child list, so the three adds below do not pile
            // onto the last hint's steps.
            sequence.reset();
        }
        sequence.addAction(delayAction);
        sequence.addAction(slideAction);
        sequence.addAction(doneAction);
        
        addAction(sequence);
    }
    
    /**
     * showText neither adds the hint to a parent nor sets it visible.
     */
    public void showText(String text) {
        // A hint shown again drops the running fade and sequence, so they start over.
        clearActions();
        getColor().a = 0;
        
        // Undoes the squash left by a previous hint.
        setScale(1);
        
        label.setText(text);
        
        // measure the text to shrink it to the available width and center it
        final GlyphLayout layout = Pools.obtain(GlyphLayout.class);
        BitmapFont font = label.getStyle().font;
        layout.setText(font, text);
        
        label.setFontScale(1);
        // Text wider than 90% of the strip is scaled to exactly that width: a 400 strip and a 450
        // text give 360 / 450 = 0.8, drawn 360 wide at x = 20.
        if (layout.width > getWidth() * 0.9f) {
            label.setFontScale(getWidth() * 0.9f / layout.width);
        }
        
        label.setX((getWidth() - layout.width * label.getFontScaleX()) * 0.5f);
        label.setY((getHeight() - layout.height * label.getFontScaleY()) * 0.5f);
        
        // The pooled layout goes back to the pool once measuring is done.
        Pools.free(layout);
        
        if (fadeAction == null) {
            fadeAction = new AlphaAction();
        } else {
            fadeAction.reset();
        }
        fadeAction.setAlpha(1);
        fadeAction.setDuration(0.3f);
        addAction(fadeAction);
        
        buildAnimation();
    }
    
}
