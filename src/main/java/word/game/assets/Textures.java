/*
 * Fills the public static region fields by reflection from the four atlases held by the asset
 * manager. Fields of type AtlasRegion take the single region with the field's name. Array fields
 * take every indexed region sharing that name, as frame sequences. Atlases are searched in a fixed
 * order and the first match wins, so a name present in several atlases resolves to the earliest.
 * Drawables reuses atlases for its own lookup, and both load methods need the atlases finished
 * loading, since get fails for an asset not yet loaded.
 */
package word.game.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import word.game.data.AssetPaths;

/**
 * Atlas regions of the game's art, looked up by their field names once loading has finished.
 */
public class Textures {

    public static TextureAtlas.AtlasRegion solid, coin, banner, sparkle, particle, spark, glow, confetti, flyingLetter, bonusWord;
    public static TextureAtlas.AtlasRegion discRegion, starRegion, stripeRegion, celebrationBoard, celebrationParticle, rewardIcon;
    public static TextureAtlas.AtlasRegion progressBg, progressFill, completeStar, completeCheck, bonusImage, bonusShine;
    public static TextureAtlas.AtlasRegion incompleteHeader, incompleteHint, scrollBackground, titleRibbon;
    public static TextureAtlas.AtlasRegion closeButtonUp, closeButtonDown, closeButtonIcon, closeUp, closeDown;
    public static TextureAtlas.AtlasRegion bannerFrame, numberBackground, overlayBadge, timerButtonUp, timerButtonDown, timerIcon;
    public static TextureAtlas.AtlasRegion shuffleUp, shuffleDown, hintUp, hintDown, hintOverlay, multiUp, multiDown, multiOverlay;
    public static TextureAtlas.AtlasRegion fingerUp, fingerDown, transitionBackground, transitionFrame;
    public static TextureAtlas.AtlasRegion product01, product02, product03, product04, product05, product06, product07, product08,
            product09, product10, product11;
    public static TextureAtlas.AtlasRegion hintsIcon, priceBackground, rowIcon, purchasePriceBackground, arrowLeft, arrowRight, tileImage;
    public static TextureAtlas.AtlasRegion selectionMark, titleBar, rateIcon, contactIcon, gdprIcon, languageIcon, soundIcon;
    public static TextureAtlas.AtlasRegion boosterIcon, coinIcon, hintIcon, rocketIcon, bombIcon, fingerIcon, labelBackground;
    public static TextureAtlas.AtlasRegion resultPanelBackground, resultPanelBubble, resultPanelStar, scoreLabelBackground;
    public static TextureAtlas.AtlasRegion singleRevealIcon, fingerRevealIcon, multiRevealIcon, rocketRevealIcon, coinHighlight,
            singleRevealHighlight, fingerRevealHighlight, multiRevealHighlight, rocketRevealHighlight;
    public static TextureAtlas.AtlasRegion wheelBase, wheelBackground, pointerTexture;
    public static TextureAtlas.AtlasRegion boardBackground, scoreBox, bonusButtonUp, bonusButtonDown, contextButtonUp, contextButtonDown,
            nextButtonUp, nextButtonDown;
    public static TextureAtlas.AtlasRegion toggleFrame, toggleOn, toggleOff, toggleKnob, toggleKnobDown;
    public static TextureAtlas.AtlasRegion PIXEL, WHEEL, PRIZE_BOX, PRIZE_BOX_LID, LIGHT_RAY, PRIZE_GLOW, LABEL_FRAME, VIDEO_ICON;
    public static TextureAtlas.AtlasRegion letterTile, letterWheel, pointer, monster;
    public static Array<TextureAtlas.AtlasRegion> comboEffectFrames, panelVanishFrames;

    /** The four loaded atlases that hold the art. */
    static TextureAtlas[] atlases(AssetPaths assets) {
        // The array order is the search order for both this class and Drawables; the paths are
        // read from AssetPaths at call time, so changing those static fields changes which files
        // are searched.
        return new TextureAtlas[]{assets.get(AssetPaths.primaryAtlas, TextureAtlas.class), assets.get(AssetPaths.secondaryAtlas, TextureAtlas.class),
                assets.get(AssetPaths.tertiaryAtlas, TextureAtlas.class), assets.get(AssetPaths.quaternaryAtlas, TextureAtlas.class)};
    }

    public static void load(AssetPaths assets) {
        TextureAtlas[] atlases = atlases(assets);
        try {
            // Every public field is visited, including the Array fields comboEffectFrames and
            // panelVanishFrames; the declared type decides between findRegion and findRegions.
            for (java.lang.reflect.Field field : Textures.class.getFields()) {
                for (TextureAtlas atlas : atlases) {
                    Object region = field.getType() == TextureAtlas.AtlasRegion.class ? atlas.findRegion(field.getName())
                            : atlas.findRegions(field.getName());
                    // findRegions gives an empty Array rather than null when nothing matches, so
                    // an empty Array is treated as a miss and the search goes on to the next
                    // atlas. Without this check an Array field would be filled with nothing from
                    // the first atlas even when its frames sit in a later one.
                    if (region != null && !(region instanceof Array && ((Array<?>) region).size == 0)) {
                        // The value's type matches the field, since the lookup above was chosen
                        // from the field type, so Field.set does not reject it.
                        field.set(null, region);
                        break;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // Public fields are set here, and the checked exception of Field.set is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
