package word.game.services;

/**
 * The device's connection state, handed in by the platform.
 */
public class Network {

    public interface Connectivity {
        boolean isOnline();
    }

    /**
     * Null until the platform sets it; check it before calling isOnline.
     */
    public static Connectivity connectivity;
}
