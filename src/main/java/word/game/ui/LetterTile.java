/*
 * Draws a single spark at a random spot inside its bounds while animating is set. It fades the
 * spark in and out once per second and moves it to a new spot as each second ends. It never takes
 * touches.
 */
package word.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import word.game.assets.Textures;

/**
 * A light that twinkles at random spots of its area while it is animating.
 */
public class LetterTile extends Actor {

    /**
     * Gates act and draw alike: while false, the phase stops and nothing is drawn.
     */
    public boolean animating;
    /** Time into the current twinkle, one second long; random so lights twinkle apart. */
    private float phase = MathUtils.random();
    private float sparkX, sparkY;

    public LetterTile(float x, float y, float w, float h) {
        setPosition(x, y);
        setSize(w, h);
        setTouchable(Touchable.disabled);
        place();
    }

    private void place() {
        // Subtracting the spark's size keeps the spark, drawn from its bottom-left corner, inside
        // the actor.
        sparkX = MathUtils.random(0, getWidth() - Textures.spark.getRegionWidth());
        sparkY = MathUtils.random(0, getHeight() - Textures.spark.getRegionHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!animating) return;
        phase += delta;
        // Subtracting keeps the leftover time, e.g. 0.98 plus 0.05 gives 0.03.
        if (phase >= 1) {
            phase -= 1;
            place();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!animating) return;
        Color color = getColor();
        // sin(phase·π) runs 0, 1, 0 over the second, so the spark is unseen at the moment it
        // jumps.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha * MathUtils.sin(phase * MathUtils.PI));
        batch.draw(Textures.spark, getX() + sparkX, getY() + sparkY);
    }
}
