package word.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import word.game.assets.Textures;
import word.game.config.Palette;

/**
 * A full-size group holding one solid region tinted with the overlay colour.
 */
public class Backdrop extends Group {
    
    public Backdrop(float width, float height) {
        setSize(width, height);
        
        Actor i = new Image(Textures.solid);
        i.setSize(width, height);
        i.setColor(Palette.colorOverlay);
        addActor(i);
    }
    
}
