/*
 * An AssetManager subclass that also carries static asset paths and scale factors for the rest of
 * the game. Atlas paths point into four atlas files, and every font name points to the one bitmap
 * font file bundled with libGDX. Fonts requested under different names therefore share a single
 * asset-manager entry.
 */
package word.game.data;

import com.badlogic.gdx.assets.AssetManager;

/**
 * The game's asset manager, with the paths of everything it loads.
 */
public class AssetPaths extends AssetManager {

    /**
     * These four are not final; Textures.atlases reads whatever they hold when loading runs.
     */
    public static String primaryAtlas = "atlas/game.atlas";
    public static String secondaryAtlas = "atlas/ui.atlas";
    public static String tertiaryAtlas = "atlas/board.atlas";
    public static String quaternaryAtlas = "atlas/menu.atlas";
    /**
     * These repeat the default values of quaternaryAtlas, primaryAtlas and secondaryAtlas, so by
     * default they name the same asset-manager entries.
     */
    public static final String flagsAtlas = "atlas/menu.atlas";
    public static final String fingerAtlas = "atlas/game.atlas";
    public static final String UI_ATLAS = "atlas/ui.atlas";

    /** The engine's own bitmap font serves for every font of the game. */
    private static final String FONT_FILE = "com/badlogic/gdx/utils/lsans-15.fnt";
    public static String primaryFont = FONT_FILE;
    public static String secondaryFont = FONT_FILE;
    public static String tertiaryFont = FONT_FILE;
    public static String labelFont = FONT_FILE;
    public static final String mainFontPath = FONT_FILE, accentFontPath = FONT_FILE, buttonFont = FONT_FILE,
            messageFont = FONT_FILE, answerFont = FONT_FILE, rewardFont = FONT_FILE, timerFont = FONT_FILE,
            FONT = FONT_FILE, wheelFont = FONT_FILE, versionFont = FONT_FILE, MAIN_FONT = FONT_FILE,
            LABEL_FONT = FONT_FILE, fontPath = FONT_FILE, mainFont = FONT_FILE, iconAtlas = FONT_FILE;

    public static final String bundlePath = "i18n/strings";
    /**
     * The %s takes a language code through String.format, e.g. "en" gives "data/en/levels.txt".
     */
    public static final String levelsPath = "data/%s/levels.txt";
    public static final String wordsPath = "data/%s/words.txt";
    /**
     * Null until assigned from outside this class.
     */
    public static String backgroundPath;
    public static String themeBackgroundPath;

    public static float uiScale = 1f;
    public static float touchScale = 1f;

    /** Art ships at one density, so a path resolves to itself. */
    public static String resolve(String path) {
        return path;
    }
}
