package word.game;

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
            assertFalse(BoardRules.enabled);
            harness.tap(screen.root.nextLabel);
            harness.step(1);
            SettingsScreen settings = GameHarness.first(screen.stage.h0(), SettingsScreen.class);
            assertNotNull(settings, "the top bar's next button opens the settings");
            CheckBox sound = GameHarness.first(settings, CheckBox.class);
            harness.tap(GameHarness.first(sound, c.a.a.y.a.k.f_2.class)); // its knob
            harness.step(0.5f);
            assertTrue(BoardRules.enabled, "muted");
            assertTrue(Device.getBoardRulesEnabled());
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
            for (c.a.a.y.a.b_2 child : GameHarness.first(screen.stage.h0(), word.game.ui.board.GridBoard.class).y1())
                if (child instanceof Cell && ((Cell) child).level.across != null && ((Cell) child).level.down == null
                        && ((Cell) child).level.across.word.equals("OWN")) cell = (Cell) child;
            harness.tap(cell);
            harness.step(1);
            assertNotNull(GameHarness.find(screen.stage.h0(), "Belonging to oneself; to have something as property."));
            harness.tap(GameHarness.first(GameHarness.first(screen.stage.h0(), word.game.dialog.WordListDialog.class), c.a.a.y.a.k.f_2.class));
            harness.step(1);

            harness.connectivity.setOnline(false);
            harness.tap(cell);
            assertNotNull(GameHarness.find(screen.stage.h0(), Strings.text("no_connection")));
            harness.connectivity.setOnline(true);
            harness.step(3);

            screen.onShareLinks(new String[] {"XYZZY"});
            harness.step(1);
            assertNotNull(GameHarness.find(screen.stage.h0(), Strings.text("word_not_found")));
        } finally {
            harness.delete();
        }
    }

}
