/*
 * Fills its whole area with one solid texture tinted in the palette's overlay color, sized once
 * when it is built.
 */
package word.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import word.game.assets.Textures;
import word.game.config.Palette;

public class Backdrop extends Group {
    
    public Backdrop(float width, float height) {
        setSize(width, height);
        
        // Resizing the group later leaves this image at its first size.
        Actor image = new Image(Textures.solid);
        image.setSize(width, height);
        image.setColor(Palette.colorOverlay);
        addActor(image);
    }
    
}
