/*
 * Starts a fresh game, waits for the title screen, and checks that English strings were loaded by
 * comparing one key's text with its expected wording.
 */
package word.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import word.game.resources.Strings;
import word.game.screens.TitleScreen;

class StartTest {

    @Test
    void loadsEverythingAndHandsOverToTheMenu() {
        GameHarness harness = GameHarness.fresh();
        try {
            assertNotNull(harness.until(TitleScreen.class));
            assertEquals("en", Strings.current.code);
            assertEquals("Got it", Strings.text("got_it"));
        } finally {
            harness.delete();
        }
    }
}
