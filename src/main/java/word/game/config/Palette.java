/*
 * Central colour table plus per-level layout lookups and background-image choosers. Many constants
 * are aliases that point at one shared libGDX Color object rather than copies. Because Color is
 * mutable, changing the fields of any alias changes every name in its chain. For chains rooted at
 * Color.WHITE, Color.BLACK or Color.YELLOW, that change reaches the library's own constants too.
 * The per-level methods are switches or thresholds with a default for unlisted levels, and
 * introBackgroundPath asks BoardRules about today's date from the game calendar.
 */
package word.game.config;

import com.badlogic.gdx.graphics.Color;

import word.game.Game;
import word.game.resources.Strings;
import word.game.ui.board.BoardCell;

public class Palette {

    // ===== PRIMARY =====
    public static final Color colorPrimary  = new Color(0x65ab29ff);
    public static final Color colorWhite    = new Color(0xffffffff);
    public static final Color colorBlack    = new Color(0x000000ff);
    public static final Color colorRed      = new Color(0x9c9777ff);
    public static final Color colorGreen    = new Color(0xc451b8ff);

    public static final Color colorClear      = Color.WHITE;
    /**
     * This whole chain, down through colorBorder, colorLabel, colorSuccess, colorSubtitle,
     * colorDetail and the button colors, ends up as the same object as Color.WHITE.
     */
    public static final Color colorHighlight  = colorClear;
    public static final Color colorSelected   = colorHighlight;
    public static final Color colorFocus      = colorSelected;
    public static final Color colorShade      = colorFocus;
    public static final Color colorOverlay    = new Color(0.0f, 0.0f, 0.0f, 0.7f); // semi-transparent black
    public static final Color colorBorder     = colorShade;

    // ===== TEXT / LABELS =====
    public static final Color colorMuted      = new Color(0xab4372ff);
    public static final Color colorSubtle     = new Color(0xdfd3c1ff);
    public static final Color colorAccent     = new Color(0x6e5a3cff);
    public static final Color colorText       = new Color(0xa89d8bff);

    public static final Color colorLabel      = colorBorder;
    public static final Color colorHint       = new Color(0xa89d8bff);
    public static final Color colorError     = new Color(0x0093aeff);
    public static final Color colorSuccess    = colorLabel;
    public static final Color colorWarning    = new Color(0xa89d8bff);

    // ===== PANELS =====
    public static final Color colorPanel          = new Color(0xc0b39dff);
    /**
     * colorTitle is the Color.BLACK object itself, and it is shared by colorButtonTitle,
     * colorTimerText and colorScoreFill.
     */
    public static final Color colorTitle          = Color.BLACK;
    public static final Color colorSubtitle       = colorSuccess;
    public static final Color colorCaption        = Color.GREEN;
    public static final Color colorDetail         = colorSubtitle;

    // ===== BUTTONS =====
    public static final Color colorButton         = colorDetail;
    public static final Color colorButtonTitle    = colorTitle;
    public static final Color colorButtonText     = colorButton;
    public static final Color colorButtonPressed  = colorButtonText;
    public static final Color colorButtonDisabled = new Color(0xcead92ff);

    // ===== TILES / KEYBOARD =====
    public static final Color colorTile           = new Color(0xffe9d8ff);
    public static final Color colorTileText       = new Color(0x2cb193ff);
    public static final Color colorTileFill       = new Color(0x3878cfff);
    public static final Color colorTileEdge       = new Color(0xcf3883ff);
    /**
     * This resolves through colorButtonPressed to the same chain rooted at Color.WHITE, and so do
     * colorTileFound, colorTileGap, colorTileShadow and the banner aliases.
     */
    public static final Color colorTileHighlight  = colorButtonPressed;
    public static final Color colorTileSelected   = new Color(0x6e5a3cff);
    public static final Color colorTileHint       = new Color(0xffeaccff);
    public static final Color colorTileMuted      = new Color(0xdfbb9eff);

    public static final Color colorTileFound      = colorTileHighlight;
    public static final Color colorTileGap        = colorTileFound;
    public static final Color colorTileRing       = new Color(0xdfd3c1ff);
    public static final Color colorTileShadow     = colorTileGap;
    public static final Color colorTileBright     = new Color(0xa7957aff);
    public static final Color colorBannerFill     = new Color(0xeaeaeaff);
    public static final Color colorBannerText     = new Color(0xb7aea1ff);
    public static final Color colorBannerEdge    = colorTileShadow;
    public static final Color colorBannerShade   = colorBannerEdge;
    public static final Color colorBannerGlow    = colorBannerShade;
    // ===== MENUS =====
    public static final Color colorMenuFill   = new Color(0xa89d8bff);
    public static final Color colorMenuText   = new Color(0xdfd3c1ff);
    public static final Color colorMenuEdge   = new Color(0x66563dff);
    public static final Color colorMenuShade  = new Color(0x402e32ff);
    public static final Color colorMenuGlow   = Color.WHITE;
    /**
     * The int constructor reads RGBA8888, so a value that fits in the lowest byte sets only alpha
     * and leaves red, green and blue at zero; the same holds for colorTimerGlow and
     * colorTimerShade.
     */
    public static final Color colorMenuIcon   = new Color(0x56);

    // ===== COINS =====
    public static final Color colorCoinFill   = colorMenuGlow;
    public static final Color colorCoinText   = colorCoinFill;
    public static final Color colorCoinEdge   = new Color(0xfff772ff);
    public static final Color colorCoinGlow   = new Color(0x7fd645ff);
    public static final Color colorCoinShade  = colorCoinText;
    public static final Color colorCoinHighlight = colorCoinShade;

    // ===== ROCKET =====
    public static final Color colorRocketFill   = Color.GRAY;
    public static final Color colorRocketText   = new Color(0xe2d143ff);
    public static final Color colorRocketEdge   = new Color(0xf2c327ff);
    public static final Color colorRocketGlow   = colorCaption;
    public static final Color colorRocketShade  = colorRocketGlow;
    public static final Color colorRocketHighlight = Color.YELLOW;

    // ===== REVEAL =====
    public static final Color colorRevealFill   = colorCoinHighlight;
    public static final Color colorRevealText   = Color.ORANGE;
    public static final Color colorRevealEdge   = new Color(0x30a8b6ff);
    public static final Color colorRevealGlow   = new Color(0xb82121ff);
    public static final Color colorRevealShade  = colorRevealFill;
    public static final Color colorRevealHighlight = new Color(0xe7d418ff);

    // ===== THEME =====
    public static final Color[] themeColors = new Color[]{
            Color.ROYAL,
            Color.FOREST,
            colorRevealText,
            Color.FIREBRICK,
            Color.SCARLET,
            Color.VIOLET,
            colorRocketFill,
            Color.TEAL,
            Color.OLIVE,
            Color.BROWN,
            Color.PINK
    };

    // ===== TIMER =====
    public static final Color colorTimerFill  = new Color(0xfffac2ff);
    public static final Color colorTimerText  = Color.BLACK;
    public static final Color colorTimerEdge  = colorRevealShade;
    public static final Color colorTimerGlow  = new Color(0xC9);
    public static final Color colorTimerShade = new Color(0x95);
    public static final Color colorTimerHighlight = new Color(0xfece57ff);

    // ===== SCORE =====
    public static final Color colorScoreFill  = colorTimerText;
    public static final Color colorScoreText  = colorTimerEdge;


    /**
     * The level argument is ignored here and in defaultColor; the result is colorDetail, which is
     * the Color.WHITE object, so callers get the shared instance.
     */
    public static Color accentColor(int level){
        return Palette.colorDetail;
    }

    public static Color defaultColor(int level){
        return Color.BLACK;
    }

    /**
     * Unlike the alias fields, this method and shadowColor build a new Color on every call, so a
     * caller may change the returned value without touching any other; level is unused.
     */
    public static Color hintColor(int level){
        return new Color(0xffffffb3);
    }

    public static Color shadowColor(int level){
        return new Color(0xffffffb3);
    }

    /**
     * Only levels 2 to 6 have their own width, rising from 0.005 to 0.0075; level 4 returns
     * 0.0065, and every other level, including 0, 1, 7 and negatives, falls to 0.008.
     */
    public static final float lineWidthFor(int level){
        switch(level){
            case 2:return 0.005f;
            case 3:return 0.006f;
            case 4:return 0.0065f;
            case 5:return 0.007f;
            case 6:return 0.0075f;
            default:return 0.008f;
        }
    }
    
    /**
     * Levels up to 5, negatives included, get 10, and 6 and above get 8.
     */
    public static final float paddingFor(int level){
        return level<=5?10f:8f;
    }
    
    /**
     * Scale drops by 0.05 per level, from 0.8 at level 4 to 0.6 at level 8; every level outside 4
     * to 8 keeps full size 1.
     */
    public static float fontScale(int level){
        switch(level){
            case 4:return 0.8f;
            case 5:return 0.75f;
            case 6:return 0.7f;
            case 7:return 0.65f;
            case 8:return 0.6f;
            default:return 1f;
        }
    }

    public static String introBackgroundPath(Game game) {
        BoardCell b=game.calendar.today();
        String lang = Strings.getLanguage();
        // A non-null language other than "en" can only get the New Year or plain intro image;
        // English, and a null language, also check Halloween and Thanksgiving. These three
        // occasions fall in different months (October, November, late December to early January),
        // so the order of the tests never changes which image a given day gets.
        if(lang != null && !lang.equals("en")) {
            if (BoardRules.isNewYear(game, b)) return "background/intro/newyear.jpg";
            return "background/intro/intro.jpg";
        }
        if(BoardRules.isHalloween(b))return "background/intro/halloween.jpg";
        if(BoardRules.isThanksgiving(game,b))return "background/intro/thanksgiving.jpg";
        if(BoardRules.isNewYear(game,b))return "background/intro/newyear.jpg";
        return "background/intro/intro.jpg";
    }

    public static String gameBackgroundPath(int level) {
        // Picks the tens digit, so ten images cycle every 100 levels: level 347 gives 347 / 10 =
        // 34, then 34 % 10 = 4, hence game_4.jpg; levels 0 to 9 use game_0.jpg.
        int n=(level/10)%10;
        return "background/game/game_"+n+".jpg";
    }

    /**
     * Levels 5 and 6 share 0.75; the others from 3 to 8 rise from 0.6 to 0.85, and every level
     * outside that range returns 1.
     */
    public static float iconScale(int level){
        switch(level){
            case 3:return 0.6f;
            case 4:return 0.7f;
            case 5:return 0.75f;
            case 6:return 0.75f;
            case 7:return 0.8f;
            case 8:return 0.85f;
            default:return 1f;
        }
    }

    // ===== SCREENS =====
    public static final Color backgroundColor = colorClear;
    public static final Color loadingBarColor = colorPrimary;
    public static final Color cellLabelColor = colorClear;
    public static final Color cellAltLabelColor = colorAccent;
    public static final Color colorDefused = colorPrimary;
    public static final Color colorNotice = colorRevealGlow;
    public static final Color colorIconTint = colorTileFill;
    public static final Color colorHeaderText = colorClear;
    public static final Color colorTopBar = colorPanel;
    public static final Color labelColor = colorAccent;
    public static final Color versionColor = colorText;
    public static final Color rowColor = colorTile;
    public static final Color selectionTint = colorPrimary;
    public static final Color sparkleColor = colorRocketEdge;

    // ===== LUCKY WHEEL =====
    public static final Color SPIN_BUTTON_TEXT = colorClear;
    public static final Color REWARD_LABEL_FRAME = colorRocketEdge;
    public static final Color REWARD_LABEL_TEXT = colorAccent;
    public static final Color TAP_TO_COLLECT_TEXT = colorClear;
    public static final Color SPIN_TOMORROW_TEXT = colorAccent;
    public static final Color DIALOG_BACKGROUND = colorSubtle;
    public static final Color RAYS = colorRocketHighlight;

    /**
     * Words of praise for words found in a row, mildest first; the index is capped at the last.
     */
    public static String label(int index) {
        // Negative indexes are clamped to 0 as well, so label(-2) looks up "praise_0" and label(9)
        // looks up "praise_4".
        return Strings.text("praise_" + Math.min(Math.max(index, 0), 4));
    }
}
