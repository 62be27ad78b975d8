/*
 * Draws a track texture and, over it, a fill texture cut by a scissor rectangle whose width is the
 * progress fraction of the track width. setProgress sets that width, and the setX and setY
 * overrides keep the rectangle's corner on the bar's position.
 */
package word.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class ProgressBar extends Group {
    
    private final Rectangle clipRect = new Rectangle(),
        clipBounds = new Rectangle(0, 0, 0, 0);
    
    private final TextureAtlas.AtlasRegion trackRegion, fillRegion;
    
    public ProgressBar(TextureAtlas.AtlasRegion track, TextureAtlas.AtlasRegion fill) {
        trackRegion = track;
        fillRegion = fill;
        
        setSize(track.getRegionWidth(), track.getRegionHeight());
        
        clipBounds.width = 0;
        clipBounds.height = getHeight();
    }
    
    public void setProgress(float progress) {
        // Progress is a fraction: a 200 px track at 0.25 shows 50 px of fill.
        clipBounds.width = trackRegion.getRegionWidth() * progress;
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        
        batch.draw(trackRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        
        // Flushing first renders the track before scissoring is switched on, so the track is not
        // clipped along with the fill.
        batch.flush();
        
        // the fill is only drawn inside the clip area covering the current progress
        getStage().calculateScissors(clipBounds, clipRect);
        
        // pushScissors returns false when the area is empty, as at progress 0, and then no fill is
        // drawn.
        if (ScissorStack.pushScissors(clipRect)) {
            batch.draw(fillRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            batch.flush();
            
            ScissorStack.popScissors();
        }
        
        // Batch alpha goes back to 1 for whatever draws next.
        batch.setColor(color.r, color.g, color.b, 1);
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        
        clipBounds.x = x;
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        
        clipBounds.y = y;
    }
    
}
