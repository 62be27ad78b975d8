/*
 * Two settings-side checks on level 2. The first opens the settings with the top bar's next button
 * and toggles sound, which must flip both the in-game muted flag and the flag stored on the
 * device. The second solves OWN, taps one of its cells to see the word's definition, then checks
 * the message shown when offline and the one for a shared word the dictionary does not know.
 */
package word.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import word.game.config.BoardRules;
import word.game.data.Device;
import word.game.reward.settings.SettingsScreen;
import word.game.resources.Strings;
import word.game.screens.GameScreen;
import word.game.ui.CheckBox;
import word.game.ui.board.Cell;

class SettingsTest {

    @Test
    void theSoundToggleSilencesTheGameAtOnce() {
        GameHarness harness = GameHarness.fresh();
        try {
            Device.setLevel(2);
            GameScreen screen = harness.play();
            // The game starts with sound on, so the assertion after the tap proves the tap changed
            // it.
            assertFalse(BoardRules.muted);
            harness.tap(screen.root.nextButton);
            harness.step(1);
            SettingsScreen settings = GameHarness.first(screen.stage.getRoot(), SettingsScreen.class);
            assertNotNull(settings, "the top bar's next button opens the settings");
            // The first CheckBox in the settings is taken as the sound toggle, and it is tapped
            // through its ImageButton.
            CheckBox sound = GameHarness.first(settings, CheckBox.class);
            harness.tap(GameHarness.first(sound, ImageButton.class)); // its knob
            harness.step(0.5f);
            assertTrue(BoardRules.muted, "muted");
            assertTrue(Device.isMuted());
        } finally {
            harness.delete();
        }
    }

    @Test
    void aSolvedWordShowsItsDefinition() {
        GameHarness harness = GameHarness.fresh();
        try {
            Device.setLevel(2); // WNO: OWN across, NOW and WON down
            GameScreen screen = harness.play();
            harness.spell(screen, "OWN");
            harness.step(2);
            Cell cell = null; // a cell of OWN alone
            // Picks a cell whose across word is OWN and that has no down word, so the tap can only
            // bring up OWN.
            for (Actor child : GameHarness.first(screen.stage.getRoot(), word.game.ui.board.GridBoard.class).getChildren())
                if (child instanceof Cell && ((Cell) child).puzzleCell.across != null && ((Cell) child).puzzleCell.down == null
                        && ((Cell) child).puzzleCell.across.word.equals("OWN")) cell = (Cell) child;
            harness.tap(cell);
            harness.step(1);
            // The definition text of OWN must appear after the tap.
            assertNotNull(GameHarness.find(screen.stage.getRoot(), "Belonging to oneself; to have something as property."));
            // The word dialog is closed with its first ImageButton before the next tap.
            harness.tap(GameHarness.first(GameHarness.first(screen.stage.getRoot(), word.game.dialog.WordListDialog.class), ImageButton.class));
            harness.step(1);

            // While offline, the same tap must show the no-connection message instead of a
            // definition.
            harness.connectivity.setOnline(false);
            harness.tap(cell);
            assertNotNull(GameHarness.find(screen.stage.getRoot(), Strings.text("no_connection")));
            harness.connectivity.setOnline(true);
            // After going back online, three seconds of frames let the offline message clear
            // before the next check.
            harness.step(3);

            // A shared word that is not in the dictionary must bring up the word-not-found
            // message.
            screen.onShareLinks(new String[] {"XYZZY"});
            harness.step(1);
            assertNotNull(GameHarness.find(screen.stage.getRoot(), Strings.text("word_not_found")));
        } finally {
            harness.delete();
        }
    }

}
