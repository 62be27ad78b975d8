/*
 * Static game settings: level-based rules for grid size and bonus rounds, a random interval fixed
 * at class load, the enabled-level and locale tables, the lucky wheel's slices, and a method that
 * fills the shop's product table. The fields get their values when the class initialises, while
 * the shop entries appear only once registerBundles is called.
 */
package word.game.config;

import com.badlogic.gdx.math.MathUtils;

import word.game.assets.Textures;
import word.game.locale.Language;
import word.game.reward.item.ItemContent;
import word.game.reward.item.ShopPanel;
import word.game.wheel.RevealType;
import word.game.wheel.Slice;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameConfig {

    /**
     * Bands by level: below 100 gives 3, 100 to 499 gives 4, 500 to 2999 gives 5, and 3000 or more
     * gives 6, so a level of 250 yields 4.
     */
    public static int gridSizeFor(int level){
        if(level<100)return 3;
        if(level<500)return 4;
        if(level<3000)return 5;
        return 6;
    }

    /**
     * MathUtils.random(int, int) includes both ends, so this is a whole number from 15 to 60,
     * drawn once when the class loads and unchanged for the rest of the run.
     */
    public static final float randomInterval= MathUtils.random(15, 60);

    /** ระดับที่เปิดใช้งาน */
    public static final Map<Integer,Boolean> enabledLevels=
            new HashMap<Integer,Boolean>(){{
                put(0,true); put(1,true); put(2,true); put(3,true);
            }};

    public static Map<String, Language> localeConfigs = new LinkedHashMap<String,Language>(){{
        put("en",new Language(10034));
    }};

    public static void registerBundles() {

        ShopPanel.products.put("06", new ItemContent(240, Textures.product06));
        ShopPanel.products.put("07", new ItemContent(760, Textures.product07));
        ShopPanel.products.put("08", new ItemContent(1340, Textures.product08));
        ShopPanel.products.put("09", new ItemContent(2940, Textures.product09));
        ShopPanel.products.put("10", new ItemContent(6240, Textures.product10));
        ShopPanel.products.put("11", new ItemContent(13440, Textures.product11));

        ShopPanel.products.put("02", new ItemContent(1340, 3, 3, 3, 3, Textures.product02));
        ShopPanel.products.put("03", new ItemContent(2940, 7, 7, 7, 7, Textures.product03));
        ShopPanel.products.put("04", new ItemContent(6840, 14, 14, 14, 14, Textures.product04));
        ShopPanel.products.put("05", new ItemContent(15440, 30, 30, 30,30, Textures.product05));

        ShopPanel.products.put("01", new ItemContent(true, Textures.product01));
    }

    /**
     * The last arguments of the eight slices add up to 100.
     */
    public static Slice[] wheelSlices={
            new Slice("25", RevealType.COINS, 25,17),
            new Slice("50", RevealType.COINS, 50,16),
            new Slice("1", RevealType.FINGER_REVEAL, 1,16),

            new Slice("500",RevealType.COINS,500,1),
            new Slice("1", RevealType.ROCKET_REVEAL, 1,16),

            new Slice("1", RevealType.SINGLE_RANDOM_REVEAL, 1,17),
            new Slice("1", RevealType.MULTI_RANDOM_REVEAL, 1,16),
            new Slice("750",RevealType.COINS,750,1),
    };

    /**
     * Levels 11 to 29 qualify on multiples of 3 (21 yes, 22 no), 30 to 49 on even numbers, level
     * 50 gets false, and every level above 50 gets true.
     */
    public static boolean isBonusRound(int level){
        if(level<11)return false;
        if(level<30)return level%3==0;
        if(level<50)return level%2==0;
        return level>50;
    }

}
