/*
 * Shows a level text on a tinted banner frame that fades in for 0.2 s, stays for 3 s and fades out
 * over 0.3 s. setWidth keeps the frame as wide as the banner and centered for rotation. showLevel
 * picks the frame's orientation and the label's inset from an alignment, then restarts the fade.
 */
package word.game.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import word.game.Game;
import word.game.assets.Drawables;
import word.game.data.AssetPaths;
import word.game.config.Palette;

public class LevelBanner extends Group {
    
    private final Image frame;
    private final Game game;
    private Label levelLabel;
    private AlphaAction fadeIn, fadeOut;
    private DelayAction delay;
    
    public LevelBanner(Game game) {
        frame = new Image(Drawables.banner);
        frame.setColor(Palette.colorScoreFill);
        addActor(frame);
        
        // Only the height comes from the frame; the width has to be set through setWidth before
        // the first showLevel.
        setHeight(frame.getHeight());
        
        this.game = game;
    }
    
    private void buildAnimation() {
        if (fadeIn == null) {
            fadeIn = new AlphaAction();
        } else {
            fadeIn.reset();
        }
        fadeIn.setAlpha(1);
        fadeIn.setDuration(0.2f);
        
        if (delay == null) {
            delay = new DelayAction();
        } else {
            delay.reset();
        }
        delay.setDuration(3);
        
        if (fadeOut == null) {
            fadeOut = new AlphaAction();
        } else {
            fadeOut.reset();
        }
        fadeOut.setAlpha(0);
        fadeOut.setDuration(0.3f);
        
        // Actions.sequence takes a pooled sequence on each call, while the three steps are reused
        // instances reset above.
        addAction(Actions.sequence(fadeIn, delay, fadeOut));
    }
    
    public void showLevel(int align, String subText) {
        clearActions();
        // Starting fully transparent makes the fade begin from 0 even when a previous showing is
        // cut short.
        getColor().a = 0;
        
        // Align.right draws the frame unrotated with the label at half the region inset; other
        // alignments flip it 180 degrees.
        if (align == Align.right) {
            frame.setRotation(0);
        } else {
            frame.setRotation(180);
        }
        
        // The label is built on first use only, so its wrap width is 70% of the banner width at
        // that moment, and later width changes do not resize it.
        if (levelLabel == null) {
            final Label.LabelStyle style = new Label.LabelStyle();
            style.font = game.assets.get(AssetPaths.fontPath, BitmapFont.class);
            style.fontColor = Palette.colorScoreText;
            levelLabel = new Label("", style);
            levelLabel.setWrap(true);
            levelLabel.setWidth(getWidth() * 0.7f);
            levelLabel.setFontScale(0.7f);
            levelLabel.setOrigin(Align.bottomLeft);
            addActor(levelLabel);
        }
        
        levelLabel.setText(subText);
        levelLabel.setX(align == Align.right
                ? Drawables.banner.getRightWidth() * 0.5f
                : Drawables.banner.getRightWidth());
        levelLabel.setY((getHeight() - levelLabel.getHeight()) * 0.5f);
        
        buildAnimation();
    }

    @Override
    public void setWidth(float width) {
        // The frame follows the banner's width, and its scale is reset to 1.
        super.setWidth(width);
        frame.setWidth(width);
        // A centered origin makes the 180 degree flip in showLevel turn the frame in place.
        frame.setOrigin(Align.center);
    }
    
}
