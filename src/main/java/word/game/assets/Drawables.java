package word.game.assets;

import com.badlogic.gdx.graphics.g2d.f_2;
import com.badlogic.gdx.graphics.g2d.m;

import word.game.data.AssetPaths;

/**
 * Nine-patches of the game's art, made from the split regions named like their fields.
 */
public class Drawables {

    public static f_2 answerBackground, backdrop, buttonUp, buttonDown, buttonChecked, iconTile, panel;
    public static f_2 BUTTON_UP, BUTTON_DOWN, BUTTON_DISABLED, banner, comboBackground;
    public static f_2 watchUp, watchDown, buyUp, buyDown, dividerDrawable, card, cardInset, headerRibbon, topBar;
    public static f_2 rowBackground, cellFrame, cellShade, popupBackground;

    public static void load(AssetPaths assets) {
        m[] atlases = Textures.atlases(assets);
        try {
            for (java.lang.reflect.Field field : Drawables.class.getFields()) {
                for (m atlas : atlases) {
                    if (atlas.j(field.getName()) != null) {
                        field.set(null, atlas.createPatch(field.getName()));
                        break;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
