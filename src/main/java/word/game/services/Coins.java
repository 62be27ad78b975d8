package word.game.services;

import word.game.data.Device;

/**
 * The player's coins and stored hints, kept with the rest of the saved state.
 */
public class Coins {

    private static int read(String key) {
        return Device.prefs().getInteger(key, 0);
    }

    private static void write(String key, int value) {
        Device.prefs().putInteger(key, value).flush();
    }

    public static int get() {
        return read("coins");
    }

    public static void set(int coins) {
        write("coins", coins);
    }

    public static int getSingleHints() {
        return read("singleHints");
    }

    public static void setSingleHints(int count) {
        write("singleHints", count);
    }

    public static int getMultiHints() {
        return read("multiHints");
    }

    public static void setMultiHints(int count) {
        write("multiHints", count);
    }

    public static int getFingerHints() {
        return read("fingerHints");
    }

    public static void setFingerHints(int count) {
        write("fingerHints", count);
    }

    public static int getRockets() {
        return read("rockets");
    }

    public static void setRockets(int count) {
        write("rockets", count);
    }
}
