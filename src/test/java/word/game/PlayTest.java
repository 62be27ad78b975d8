package word.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import word.game.data.Device;
import word.game.dialog.ChoicePopup;
import word.game.puzzle.PuzzleWord;
import word.game.resources.Strings;
import word.game.screens.GameScreen;
import word.game.services.Coins;
import word.game.ui.board.Cell;
import word.game.ui.board.GridBoard;

class PlayTest {

    @Test
    void playsALevelThroughTheWheelAndResumesAfterARestart() {
        GameHarness harness = GameHarness.fresh();
        try {
            GameScreen screen = harness.play();
            assertEquals(0, screen.gameState.levelState.index);
            harness.tap(screen.tutorial); // the first lesson closes once a word is spelt
            java.util.List<PuzzleWord> words = new java.util.ArrayList<>();
            for (PuzzleWord word : screen.gameState.levelState.puzzle().getWords(true)) words.add(word);
            for (PuzzleWord word : words) harness.spell(screen, word.word);
            for (PuzzleWord word : words) assertTrue(word.solved, word.word);
            for (int x = 0; x < 3; x++)
                assertEquals(1, screen.gameState.levelState.puzzle().getCell(
                        screen.gameState.levelState.puzzle().find("ACT"), x).getType());
            harness.step(3);
            GridBoard grid = GameHarness.first(screen.stage.h0(), GridBoard.class);
            for (Cell cell : grid.getWordCells(words.get(0)))
                for (c.a.a.y.a.b_2 part : cell.y1())
                    if (part instanceof c.a.a.y.a.k.e_2)
                        assertTrue(part.x0() < cell.numberLabel.x0(), "the landed letter shows over its shade");
            int reward = screen.pendingReward;
            assertEquals(1, reward, "two words in a row fly one coin");
            assertEquals(reward, Coins.get());
            harness.tap(GameHarness.find(screen.stage.h0(), Strings.text("continue")));
            harness.step(2);
            assertEquals(1, screen.gameState.levelState.index);
            assertEquals(1, Device.getLevel());

            harness.tap(screen.tutorial.highlight); // the shuffle lesson
            harness.step(1);
            for (String word : new String[]{"EAT", "ATE", "TEA"}) {
                harness.spell(screen, word);
                harness.step(0.5f); // each word's coin takes off before the next one
            }
            harness.step(3);
            assertEquals(2, screen.pendingReward, "the second level pays only its own combo coins");
            assertEquals(reward + 2, Coins.get());
            harness.tap(GameHarness.find(screen.stage.h0(), Strings.text("continue")));
            harness.step(2);

            GameHarness again = new GameHarness(harness.prefsDir);
            GameScreen resumed = again.play();
            assertNotNull(resumed.gameState.levelState);
            assertEquals(2, resumed.gameState.levelState.index);
            assertEquals(reward + 2, Coins.get());
            assertEquals(0, resumed.pendingReward, "credited coins are not carried into the next level");
        } finally {
            harness.delete();
        }
    }

    @Test
    void aConfirmGrowsToTheLinesOfItsWrappedMessage() {
        GameHarness harness = GameHarness.fresh();
        try {
            GameScreen screen = harness.play();
            String message = (Strings.text("home_return") + " ").repeat(4).trim();
            ChoicePopup popup = new ChoicePopup(screen.stage.i0(), screen.stage.g0(), screen,
                    Strings.text("confirm"), message, Strings.text("yes"), Strings.text("no"));
            c.a.a.y.a.k.h label = GameHarness.find(popup, message);
            assertTrue(label.u() > 2 * label.r1().a.getLineHeight() * 0.8f, "the message wraps");
            assertEquals(label.u(), label.i0(), 0.01f, "the panel is sized by every line of it");
        } finally {
            harness.delete();
        }
    }
}
