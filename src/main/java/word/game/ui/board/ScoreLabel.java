/*
 * Shows a count centered over a background image, with an animated LetterTile covering the whole
 * group. Touch input is ignored. setCount stores the value, sets the text and re-centers it
 * horizontally from the measured glyph width. It then passes the value to Device.setGoldpackCount.
 */
package word.game.ui.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import word.game.data.AssetPaths;
import word.game.data.Device;
import word.game.assets.Textures;
import word.game.ui.LetterTile;

public class ScoreLabel extends Group {
    
    private final Label text;
    public boolean highlighted;
    private int count;

    public ScoreLabel(final AssetPaths assets) {
        // Ignore touch input
        setTouchable(Touchable.disabled);
        final Actor background = new Image(
                Textures.scoreLabelBackground);
        addActor(background);
        // The group takes the background's size before the text and LetterTile are placed, because
        // both are laid out against that width and height.
        setSize(background.getWidth(), background.getHeight());
        final Label.LabelStyle labelStyle = new 
                Label.LabelStyle(
                assets.get(
                        AssetPaths.FONT, BitmapFont.class),
                Color.BLACK);
        text = new Label("", labelStyle);
        text.setOrigin(Align.bottomLeft);
        text.setAlignment(Align.bottomLeft);
        addActor(text);
        final LetterTile sparkle = new LetterTile(0f, 0f, getWidth(), getHeight());
        // Added last, so it draws over the background and the text.
        addActor(sparkle);
        sparkle.animating = true;
    }

    public int getCount() {
        return count;
    }

    public void setCount(final int newValue) {
        this.count = newValue;
        final GlyphLayout glyphLayout = Pools.obtain(GlyphLayout.class);
        glyphLayout.setText(text.getStyle().font, Integer.toString(newValue));
        
        text.setText(newValue);
        // Centering uses the unscaled glyph width. For example, a width of 100 with 30-wide text
        // puts x at 35.
        text.setX((getWidth() - glyphLayout.width) * 0.5f);
        text.setY((getHeight() * 0.25f ));
        Pools.free(glyphLayout);
        Device.setGoldpackCount(newValue);
    }
}
