package word.game.resources;

import com.badlogic.gdx.utils.I18NBundle;

import java.util.HashMap;
import java.util.Map;

import word.game.data.Device;
import word.game.locale.Language;

/**
 * The texts of the current language, and the dictionaries by language code.
 */
public class Strings {

    /**
     * bundle and current are null until set; text and format need bundle first.
     */
    public static I18NBundle bundle;
    public static Language current;
    public static final Map<String, Dictionary> dictionaries = new HashMap<>();

    public static String text(String key) {
        // A missing key makes I18NBundle throw MissingResourceException.
        return bundle.get(key);
    }

    public static String format(String key, Object... args) {
        return bundle.format(key, args);
    }

    /** The code of the language the player chose, or null before the first choice. */
    public static String getLanguage() {
        return Device.getLanguage();
    }
}
