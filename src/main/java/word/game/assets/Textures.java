package word.game.assets;

import com.badlogic.gdx.graphics.g2d.m;

import word.game.data.AssetPaths;

/**
 * Atlas regions of the game's art, looked up by their field names once loading has finished.
 */
public class Textures {

    public static m.b_2 solid, coin, banner, sparkle, particle, spark, glow, confetti, flyingLetter, bonusWord;
    public static m.b_2 discRegion, starRegion, stripeRegion, celebrationBoard, celebrationParticle, rewardIcon;
    public static m.b_2 progressBg, progressFill, completeStar, completeCheck, bonusImage, bonusShine;
    public static m.b_2 incompleteHeader, incompleteHint, scrollBackground, titleRibbon;
    public static m.b_2 closeButtonUp, closeButtonDown, closeButtonIcon, closeUp, closeDown;
    public static m.b_2 bannerFrame, numberBackground, overlayBadge, timerButtonUp, timerButtonDown, timerIcon;
    public static m.b_2 shuffleUp, shuffleDown, hintUp, hintDown, hintOverlay, multiUp, multiDown, multiOverlay;
    public static m.b_2 fingerUp, fingerDown, transitionBackground, transitionFrame;
    public static m.b_2 product01, product02, product03, product04, product05, product06, product07, product08,
            product09, product10, product11;
    public static m.b_2 hintsIcon, priceBackground, rowIcon, purchasePriceBackground, arrowLeft, arrowRight, tileImage;
    public static m.b_2 selectionMark, titleBar, rateIcon, contactIcon, gdprIcon, languageIcon, soundIcon;
    public static m.b_2 boosterIcon, coinIcon, hintIcon, rocketIcon, bombIcon, fingerIcon, labelBackground;
    public static m.b_2 resultPanelBackground, resultPanelBubble, resultPanelStar, scoreLabelBackground;
    public static m.b_2 singleRevealIcon, fingerRevealIcon, multiRevealIcon, rocketRevealIcon, coinHighlight,
            singleRevealHighlight, fingerRevealHighlight, multiRevealHighlight, rocketRevealHighlight;
    public static m.b_2 wheelBase, wheelBackground, pointerTexture;
    public static m.b_2 boardBackground, scoreBox, bonusButtonUp, bonusButtonDown, contextButtonUp, contextButtonDown,
            nextButtonUp, nextButtonDown;
    public static m.b_2 toggleFrame, toggleOn, toggleOff, toggleKnob, toggleKnobDown;
    public static m.b_2 PIXEL, WHEEL, PRIZE_BOX, PRIZE_BOX_LID, LIGHT_RAY, PRIZE_GLOW, LABEL_FRAME, VIDEO_ICON;
    public static m.b_2 letterTile, letterWheel, pointer, monster;
    public static com.badlogic.gdx.utils.a_2<m.b_2> comboEffectFrames, panelVanishFrames;

    /** The four loaded atlases that hold the art. */
    static m[] atlases(AssetPaths assets) {
        return new m[]{assets.o(AssetPaths.primaryAtlas, m.class), assets.o(AssetPaths.secondaryAtlas, m.class),
                assets.o(AssetPaths.tertiaryAtlas, m.class), assets.o(AssetPaths.quaternaryAtlas, m.class)};
    }

    public static void load(AssetPaths assets) {
        m[] atlases = atlases(assets);
        try {
            for (java.lang.reflect.Field field : Textures.class.getFields()) {
                for (m atlas : atlases) {
                    Object region = field.getType() == m.b_2.class ? atlas.j(field.getName())
                            : atlas.findRegions(field.getName());
                    if (region != null && !(region instanceof com.badlogic.gdx.utils.a_2 && ((com.badlogic.gdx.utils.a_2<?>) region).b == 0)) {
                        field.set(null, region);
                        break;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
