package word.game.config;

import word.game.Game;
import word.game.resources.Strings;
import word.game.ui.board.BoardCell;

/**
 * Many fields here are assignments from earlier fields, so they hold the same object rather than
 * copies. Java requires the source field to be declared above its alias, so reordering the lines
 * can break compilation.
 */
public class Palette {

    // ===== PRIMARY =====
    public static final c.a.a.v.b_2 colorPrimary  = new c.a.a.v.b_2(0x65ab29ff);
    public static final c.a.a.v.b_2 colorWhite    = new c.a.a.v.b_2(0xffffffff);
    public static final c.a.a.v.b_2 colorBlack    = new c.a.a.v.b_2(0x000000ff);
    public static final c.a.a.v.b_2 colorRed      = new c.a.a.v.b_2(0x9c9777ff);
    public static final c.a.a.v.b_2 colorGreen    = new c.a.a.v.b_2(0xc451b8ff);

    public static final c.a.a.v.b_2 colorClear      = c.a.a.v.b_2.e;
    /**
     * This whole chain, down through colorBorder, colorLabel, colorSuccess, colorSubtitle,
     * colorDetail and the button colors, ends up as the same object as b_2.e.
     */
    public static final c.a.a.v.b_2 colorHighlight  = colorClear;
    public static final c.a.a.v.b_2 colorSelected   = colorHighlight;
    public static final c.a.a.v.b_2 colorFocus      = colorSelected;
    public static final c.a.a.v.b_2 colorShade      = colorFocus;
    public static final c.a.a.v.b_2 colorOverlay    = new c.a.a.v.b_2(0.0f, 0.0f, 0.0f, 0.7f); // semi-transparent black
    public static final c.a.a.v.b_2 colorBorder     = colorShade;

    // ===== TEXT / LABELS =====
    public static final c.a.a.v.b_2 colorMuted      = new c.a.a.v.b_2(0xab4372ff);
    public static final c.a.a.v.b_2 colorSubtle     = new c.a.a.v.b_2(0xdfd3c1ff);
    public static final c.a.a.v.b_2 colorAccent     = new c.a.a.v.b_2(0x6e5a3cff);
    public static final c.a.a.v.b_2 colorText       = new c.a.a.v.b_2(0xa89d8bff);

    public static final c.a.a.v.b_2 colorLabel      = colorBorder;
    public static final c.a.a.v.b_2 colorHint       = new c.a.a.v.b_2(0xa89d8bff);
    public static final c.a.a.v.b_2 colorError     = new c.a.a.v.b_2(0x0093aeff);
    public static final c.a.a.v.b_2 colorSuccess    = colorLabel;
    public static final c.a.a.v.b_2 colorWarning    = new c.a.a.v.b_2(0xa89d8bff);

    // ===== PANELS =====
    public static final c.a.a.v.b_2 colorPanel          = new c.a.a.v.b_2(0xc0b39dff);
    public static final c.a.a.v.b_2 colorTitle          = c.a.a.v.b_2.i;
    public static final c.a.a.v.b_2 colorSubtitle       = colorSuccess;
    public static final c.a.a.v.b_2 colorCaption        = c.a.a.v.b_2.s;
    public static final c.a.a.v.b_2 colorDetail         = colorSubtitle;

    // ===== BUTTONS =====
    public static final c.a.a.v.b_2 colorButton         = colorDetail;
    public static final c.a.a.v.b_2 colorButtonTitle    = colorTitle;
    public static final c.a.a.v.b_2 colorButtonText     = colorButton;
    public static final c.a.a.v.b_2 colorButtonPressed  = colorButtonText;
    public static final c.a.a.v.b_2 colorButtonDisabled = new c.a.a.v.b_2(0xcead92ff);

    // ===== TILES / KEYBOARD =====
    public static final c.a.a.v.b_2 colorTile           = new c.a.a.v.b_2(0xffe9d8ff);
    public static final c.a.a.v.b_2 colorTileText       = new c.a.a.v.b_2(0x2cb193ff);
    public static final c.a.a.v.b_2 colorTileFill       = new c.a.a.v.b_2(0x3878cfff);
    public static final c.a.a.v.b_2 colorTileEdge       = new c.a.a.v.b_2(0xcf3883ff);
    /**
     * This resolves through colorButtonPressed to the same chain rooted at b_2.e, and so do
     * colorTileFound, colorTileGap, colorTileShadow and the banner aliases.
     */
    public static final c.a.a.v.b_2 colorTileHighlight  = colorButtonPressed;
    public static final c.a.a.v.b_2 colorTileSelected   = new c.a.a.v.b_2(0x6e5a3cff);
    public static final c.a.a.v.b_2 colorTileHint       = new c.a.a.v.b_2(0xffeaccff);
    public static final c.a.a.v.b_2 colorTileMuted      = new c.a.a.v.b_2(0xdfbb9eff);

    public static final c.a.a.v.b_2 colorTileFound      = colorTileHighlight;
    public static final c.a.a.v.b_2 colorTileGap        = colorTileFound;
    public static final c.a.a.v.b_2 colorTileRing       = new c.a.a.v.b_2(0xdfd3c1ff);
    public static final c.a.a.v.b_2 colorTileShadow     = colorTileGap;
    public static final c.a.a.v.b_2 colorTileBright     = new c.a.a.v.b_2(0xa7957aff);
    public static final c.a.a.v.b_2 colorBannerFill     = new c.a.a.v.b_2(0xeaeaeaff);
    public static final c.a.a.v.b_2 colorBannerText     = new c.a.a.v.b_2(0xb7aea1ff);
    public static final c.a.a.v.b_2 colorBannerEdge    = colorTileShadow;
    public static final c.a.a.v.b_2 colorBannerShade   = colorBannerEdge;
    public static final c.a.a.v.b_2 colorBannerGlow    = colorBannerShade;
    // ===== MENUS =====
    public static final c.a.a.v.b_2 colorMenuFill   = new c.a.a.v.b_2(0xa89d8bff);
    public static final c.a.a.v.b_2 colorMenuText   = new c.a.a.v.b_2(0xdfd3c1ff);
    public static final c.a.a.v.b_2 colorMenuEdge   = new c.a.a.v.b_2(0x66563dff);
    public static final c.a.a.v.b_2 colorMenuShade  = new c.a.a.v.b_2(0x402e32ff);
    public static final c.a.a.v.b_2 colorMenuGlow   = c.a.a.v.b_2.e;
    public static final c.a.a.v.b_2 colorMenuIcon   = new c.a.a.v.b_2(0x56);

    // ===== COINS =====
    public static final c.a.a.v.b_2 colorCoinFill   = colorMenuGlow;
    public static final c.a.a.v.b_2 colorCoinText   = colorCoinFill;
    public static final c.a.a.v.b_2 colorCoinEdge   = new c.a.a.v.b_2(0xfff772ff);
    public static final c.a.a.v.b_2 colorCoinGlow   = new c.a.a.v.b_2(0x7fd645ff);
    public static final c.a.a.v.b_2 colorCoinShade  = colorCoinText;
    public static final c.a.a.v.b_2 colorCoinHighlight = colorCoinShade;

    // ===== ROCKET =====
    public static final c.a.a.v.b_2 colorRocketFill   = c.a.a.v.b_2.g;
    public static final c.a.a.v.b_2 colorRocketText   = new c.a.a.v.b_2(0xe2d143ff);
    public static final c.a.a.v.b_2 colorRocketEdge   = new c.a.a.v.b_2(0xf2c327ff);
    public static final c.a.a.v.b_2 colorRocketGlow   = colorCaption;
    public static final c.a.a.v.b_2 colorRocketShade  = colorRocketGlow;
    public static final c.a.a.v.b_2 colorRocketHighlight = c.a.a.v.b_2.x;

    // ===== REVEAL =====
    public static final c.a.a.v.b_2 colorRevealFill   = colorCoinHighlight;
    public static final c.a.a.v.b_2 colorRevealText   = c.a.a.v.b_2.A;
    public static final c.a.a.v.b_2 colorRevealEdge   = new c.a.a.v.b_2(0x30a8b6ff);
    public static final c.a.a.v.b_2 colorRevealGlow   = new c.a.a.v.b_2(0xb82121ff);
    public static final c.a.a.v.b_2 colorRevealShade  = colorRevealFill;
    public static final c.a.a.v.b_2 colorRevealHighlight = new c.a.a.v.b_2(0xe7d418ff);

    // ===== THEME =====
    public static final c.a.a.v.b_2[] themeColors = new c.a.a.v.b_2[]{
            c.a.a.v.b_2.n,
            c.a.a.v.b_2.v_2,
            colorRevealText,
            c.a.a.v.b_2.D,
            c.a.a.v.b_2.F,
            c.a.a.v.b_2.L,
            colorRocketFill,
            c.a.a.v.b_2.r,
            c.a.a.v.b_2.w,
            c.a.a.v.b_2.B,
            c.a.a.v.b_2.I
    };

    // ===== TIMER =====
    public static final c.a.a.v.b_2 colorTimerFill  = new c.a.a.v.b_2(0xfffac2ff);
    public static final c.a.a.v.b_2 colorTimerText  = c.a.a.v.b_2.i;
    public static final c.a.a.v.b_2 colorTimerEdge  = colorRevealShade;
    public static final c.a.a.v.b_2 colorTimerGlow  = new c.a.a.v.b_2(0xC9);
    public static final c.a.a.v.b_2 colorTimerShade = new c.a.a.v.b_2(0x95);
    public static final c.a.a.v.b_2 colorTimerHighlight = new c.a.a.v.b_2(0xfece57ff);

    // ===== SCORE =====
    public static final c.a.a.v.b_2 colorScoreFill  = colorTimerText;
    public static final c.a.a.v.b_2 colorScoreText  = colorTimerEdge;


    /**
     * The level argument is ignored, so every level gets the same shared object.
     */
    public static c.a.a.v.b_2 accentColor(int level){
        return Palette.colorDetail;
    }

    public static c.a.a.v.b_2 defaultColor(int level){
        return c.a.a.v.b_2.i;
    }

    /**
     * A new instance is created on each call, so callers do not share this object.
     */
    public static c.a.a.v.b_2 hintColor(int level){
        return new c.a.a.v.b_2(0xffffffb3);
    }

    public static c.a.a.v.b_2 shadowColor(int level){
        return new c.a.a.v.b_2(0xffffffb3);
    }

    /**
     * Only levels 2 to 6 have their own width. Every other level, including those below 2, gets
     * 0.008.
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
     * Levels up to and including 5 get 10, and anything above gets 8.
     */
    public static final float paddingFor(int level){
        return level<=5?10f:8f;
    }
    
    /**
     * Levels 4 to 8 shrink in steps of 0.05, and all other levels use full scale 1.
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

    /**
     * For any language other than English, only the New Year check applies. A null language takes
     * the English path, which checks Halloween, then Thanksgiving, then New Year.
     */
    public static String introBackgroundPath(Game game) {
        BoardCell b=game.calendar.today();
        String lang = Strings.getLanguage();
        if(lang != null && !lang.equals("en")) {
            if (BoardRules.isNewYear(game, b)) return "background/intro/newyear.jpg";
            return "background/intro/intro.jpg";
        }
        if(BoardRules.isHalloween(b))return "background/intro/halloween.jpg";
        if(BoardRules.isThanksgiving(game,b))return "background/intro/thanksgiving.jpg";
        if(BoardRules.isNewYear(game,b))return "background/intro/newyear.jpg";
        return "background/intro/intro.jpg";
    }

    /**
     * The tens digit picks the image, so backgrounds cycle every 100 levels: level 237 gives 23 %
     * 10 = 3, which is game_3.jpg.
     */
    public static String gameBackgroundPath(int level) {
        int n=(level/10)%10;
        return "background/game/game_"+n+".jpg";
    }

    /**
     * Levels 5 and 6 share 0.75. Levels below 3 and above 8 use full scale 1.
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
    public static final c.a.a.v.b_2 backgroundColor = colorClear;
    public static final c.a.a.v.b_2 loadingBarColor = colorPrimary;
    public static final c.a.a.v.b_2 cellLabelColor = colorClear;
    public static final c.a.a.v.b_2 cellAltLabelColor = colorAccent;
    public static final c.a.a.v.b_2 colorDefused = colorPrimary;
    public static final c.a.a.v.b_2 colorNotice = colorRevealGlow;
    public static final c.a.a.v.b_2 colorIconTint = colorTileFill;
    public static final c.a.a.v.b_2 colorHeaderText = colorClear;
    public static final c.a.a.v.b_2 colorTopBar = colorPanel;
    public static final c.a.a.v.b_2 labelColor = colorAccent;
    public static final c.a.a.v.b_2 versionColor = colorText;
    public static final c.a.a.v.b_2 rowColor = colorTile;
    public static final c.a.a.v.b_2 selectionTint = colorPrimary;
    public static final c.a.a.v.b_2 sparkleColor = colorRocketEdge;

    // ===== LUCKY WHEEL =====
    public static final c.a.a.v.b_2 SPIN_BUTTON_TEXT = colorClear;
    public static final c.a.a.v.b_2 REWARD_LABEL_FRAME = colorRocketEdge;
    public static final c.a.a.v.b_2 REWARD_LABEL_TEXT = colorAccent;
    public static final c.a.a.v.b_2 TAP_TO_COLLECT_TEXT = colorClear;
    public static final c.a.a.v.b_2 SPIN_TOMORROW_TEXT = colorAccent;
    public static final c.a.a.v.b_2 DIALOG_BACKGROUND = colorSubtle;
    public static final c.a.a.v.b_2 RAYS = colorRocketHighlight;

    /**
     * Words of praise for words found in a row, mildest first; the index is capped at the last.
     */
    public static String label(int index) {
        return Strings.text("praise_" + Math.min(Math.max(index, 0), 4));
    }
}
