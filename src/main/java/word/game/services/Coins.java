/*
 * Reads and writes the coin total, the count of each hint kind and the rocket count as integers
 * under fixed keys in Device's saved state. Each setter stores the number exactly as given, so the
 * caller works out the new total, as GameState.commitPending does by adding the pending reward to
 * get and passing the sum to set.
 */
package word.game.services;

import word.game.data.Device;

/**
 * The player's coins and stored hints, kept with the rest of the saved state.
 */
public class Coins {

    public static int get() {
        return Device.getInt("coins");
    }

    public static void set(int coins) {
        Device.putInt("coins", coins);
    }

    public static int getSingleHints() {
        return Device.getInt("singleHints");
    }

    public static void setSingleHints(int count) {
        Device.putInt("singleHints", count);
    }

    public static int getMultiHints() {
        return Device.getInt("multiHints");
    }

    public static void setMultiHints(int count) {
        Device.putInt("multiHints", count);
    }

    public static int getFingerHints() {
        return Device.getInt("fingerHints");
    }

    public static void setFingerHints(int count) {
        Device.putInt("fingerHints", count);
    }

    public static int getRockets() {
        return Device.getInt("rockets");
    }

    public static void setRockets(int count) {
        Device.putInt("rockets", count);
    }
}
