/*
 * Starts the game on desktop. It registers a file-backed dictionary for every configured locale
 * code and sets the connectivity service, then opens a 540 by 960 window running a Game built with
 * the desktop ads, billing and link objects.
 */
package word.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import word.game.config.GameConfig;
import word.game.resources.Strings;
import word.game.services.Network;
import word.game.stubs.DesktopAds;
import word.game.stubs.DesktopBilling;
import word.game.stubs.DesktopConnectivity;
import word.game.stubs.DesktopLinks;
import word.game.stubs.FileDictionary;

/**
 * The desktop start: hands the game its desktop stand-in services and opens it in a window.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        // Each locale code in the configuration gets its own dictionary, so the string tables are
        // filled before the Game is constructed.
        for (String code : GameConfig.localeConfigs.keySet()) {
            Strings.dictionaries.put(code, new FileDictionary(code));
        }
        Network.connectivity = new DesktopConnectivity();
        DesktopLinks links = new DesktopLinks();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Word Game");
        config.setWindowedMode(540, 960);
        // One DesktopLinks object is passed as both the Refreshable and the Closeable, so rating
        // and contacting go through the same object.
        new Lwjgl3Application(new Game(new DesktopAds(), new DesktopBilling(), links, links, "1.0"), config);
    }
}
