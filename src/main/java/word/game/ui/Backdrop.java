package word.game.ui;

import word.game.assets.Textures;
import word.game.config.Palette;

/**
 * A full-size group holding one solid region tinted with the overlay colour.
 */
public class Backdrop extends c.a.a.y.a.e_2 {
    
    public Backdrop(float width, float height) {
        d1(width, height);
        
        c.a.a.y.a.b_2 i = new c.a.a.y.a.k.e_2(Textures.solid);
        i.d1(width, height);
        i.r(Palette.colorOverlay);
        n1(i);
    }
    
}
