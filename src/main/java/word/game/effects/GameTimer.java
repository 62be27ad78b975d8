/*
 * Counts unpaused seconds in static state shared by all callers; it starts paused, so
 * setPaused(false) is needed, and a listener must be set before the timeout is reached.
 */
package word.game.effects;

public class GameTimer {
    private static float elapsed;
    private static boolean paused = true;
    private static Runnable onTimeout;

    public static void reset() {
        elapsed = 0.0f;
    }

    public static void setOnTimeout(Runnable listener) {
        onTimeout = listener;
    }

    public static void setPaused(boolean paused) {
        GameTimer.paused = paused;
    }

    // Fires the timeout once after 15 seconds of unpaused time, then pauses itself.
    public static void update(float delta) {
        if (paused) return;

        elapsed += delta;
        // elapsed is not cleared here, so call reset before unpausing again.
        if (elapsed >= 15.0f) {
            onTimeout.run();
            setPaused(true);
        }
    }
}
