/*
 * A pooled group holding one scaled-down label for a single character, which AnswerRow positions
 * and animates by scale.
 */
package word.game.answers;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;


public class LetterCell extends Group implements Pool.Poolable {

    public Label label;
    ScaleToAction scaleAction;
    public char letter;
    public Vector2 origin;

    public static Label createLabel(char c, Label.LabelStyle style) {
        return new Label(String.valueOf(c), style);
    }

    /**
     * Reuses one vector and zeroes it on every call.
     */
    public Vector2 getOrigin() {
        if (origin == null)
            origin = new Vector2();
        origin.x = 0F;
        origin.y = 0F;
        return origin;
    }

    public void setLetter(char c, Label.LabelStyle style) {
        if (label == null) {
            label = createLabel(c, style);
            label.setAlignment(Align.bottomLeft);
            label.setFontScale(0.7F);
            addActor(label);
        } else {
            label.setText(String.valueOf(c));
        }
        letter = c;
        // Sizing to the label and centering the origin make scale animations grow from the
        // letter's middle; scale 0 keeps it hidden until animated.
        setSize(label.getPrefWidth(), label.getPrefHeight());
        setOrigin(Align.center);
        setScale(0F);
    }

    @Override
    public void reset() {
        setScale(0F);
        setPosition(0F, 0F);
        // scaleAction must already exist; AnswerRow creates it in addLetter before any cell is
        // freed.
        scaleAction.reset();
    }
}
