// Stand-in for the "rate us" and "contact us" links that the Android start handed in to the game.
package word.game.stubs;

import word.game.action.Closeable;
import word.game.action.Refreshable;

/**
 * Prints the store page and the mail address that the phone would open.
 */
public class DesktopLinks implements Refreshable, Closeable {

    /** Rate us. */
    @Override
    public void refresh() {
        System.out.println("Would open the store page: https://store.example/app-page");
    }

    /** Contact us. */
    @Override
    public void close() {
        System.out.println("Would open a mail: mailto:support@example.com");
    }
}
