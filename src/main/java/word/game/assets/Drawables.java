/*
 * Fills the public static NinePatch fields by reflection: each field's name is looked up as a
 * region in the four atlases, and the first match becomes a nine-patch. load needs those atlases
 * fully loaded in the asset manager, because Textures.atlases fetches them with get.
 */
package word.game.assets;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import word.game.data.AssetPaths;

/**
 * Nine-patches of the game's art, made from the split regions named like their fields.
 */
public class Drawables {

    public static NinePatch answerBackground, backdrop, buttonUp, buttonDown, buttonChecked, iconTile, panel;
    public static NinePatch BUTTON_UP, BUTTON_DOWN, BUTTON_DISABLED, banner, comboBackground;
    public static NinePatch watchUp, watchDown, buyUp, buyDown, dividerDrawable, card, cardInset, headerRibbon, topBar;
    public static NinePatch rowBackground, cellFrame, cellShade, popupBackground;

    public static void load(AssetPaths assets) {
        TextureAtlas[] atlases = Textures.atlases(assets);
        try {
            // getFields yields only public fields, here all the static patches; a name found in no
            // atlas leaves its field untouched, null on the first load.
            for (java.lang.reflect.Field field : Drawables.class.getFields()) {
                for (TextureAtlas atlas : atlases) {
                    if (atlas.findRegion(field.getName()) != null) {
                        // The atlases are searched in the order Textures.atlases returns them and
                        // the loop stops at the first hit, so the earliest atlas holding a name
                        // supplies its patch.
                        field.set(null, atlas.createPatch(field.getName()));
                        break;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // The checked exception of Field.set is rethrown unchecked so load needs no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }
}
