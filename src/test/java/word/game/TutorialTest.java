/*
 * Checks that the first two levels each teach one lesson, and only once. Spelling ACT closes the
 * spelling lesson on level 0 and stores step 2. A restart on the same preferences then shows level
 * 0 without the lesson, and finishing its remaining words leads to level 1's shuffle lesson.
 * Tapping that lesson's highlight closes it and stores step 3.
 */
package word.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import word.game.data.Device;
import word.game.puzzle.PuzzleWord;
import word.game.resources.Strings;
import word.game.screens.GameScreen;
import word.game.ui.tutorial.RevealTutorial;
import word.game.ui.tutorial.TargetTutorial;

class TutorialTest {

    @Test
    void theFirstLevelsTeachSpellingThenShufflingEachOnce() {
        GameHarness harness = GameHarness.fresh();
        try {
            GameScreen screen = harness.play();
            assertTrue(screen.tutorial instanceof RevealTutorial);
            harness.spell(screen, "ACT");
            harness.step(0.5f);
            assertNull(screen.tutorial);
            // The stored tutorial step is what lets the next harness skip a lesson already seen.
            assertEquals(2, Device.getTutorialStep());

            GameHarness again = new GameHarness(harness.prefsDir);
            screen = again.play();
            assertEquals(0, screen.gameState.levelState.index);
            assertNull(screen.tutorial, "a lesson learnt is not shown again");
            java.util.List<String> left = new java.util.ArrayList<>();
            // Only the words still unsolved are spelt, since ACT was kept across the restart.
            for (PuzzleWord word : screen.gameState.levelState.puzzle().getWords(true))
                if (!word.solved) left.add(word.word);
            for (String word : left) again.spell(screen, word);
            again.step(3);
            again.tap(GameHarness.find(screen.stage.getRoot(), Strings.text("continue")));
            again.step(2);
            assertEquals(1, screen.gameState.levelState.index);

            assertTrue(screen.tutorial instanceof TargetTutorial);
            // Half a second after the tap, the lesson must be gone.
            again.tap(screen.tutorial.highlight); // the hole lets the tap through to the shuffle button
            again.step(0.5f);
            assertNull(screen.tutorial);
            assertEquals(3, Device.getTutorialStep());
        } finally {
            harness.delete();
        }
    }
}
