/*
 * Drives a fresh game through the harness by tapping, dragging and stepping frames, then checks
 * the screen's state, the coin balance and the progress stored on the device. Each test builds its
 * own harness and deletes it in the finally block, so no progress leaks into the next test. The
 * first test makes a second harness on the same preferences directory to check that a restarted
 * game resumes where the first left off. The other tests pin down animation details: how letters
 * grow in the answer row, a restarted shake, the pace of combo pops, pooled letter popups and a
 * confirm panel with a wrapped message.
 */
package word.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import word.game.answers.LetterCell;
import word.game.data.Device;
import word.game.dialog.ChoicePopup;
import word.game.pool.ObjectPools.PopupPool;
import word.game.puzzle.PuzzleWord;
import word.game.resources.Strings;
import word.game.screens.GameScreen;
import word.game.services.Coins;
import word.game.ui.board.Cell;
import word.game.ui.board.GridBoard;
import word.game.ui.board.WordPopup;

class PlayTest {

    @Test
    void playsALevelThroughTheWheelAndResumesAfterARestart() {
        GameHarness harness = GameHarness.fresh();
        try {
            GameScreen screen = harness.play();
            assertEquals(0, screen.gameState.levelState.index);
            harness.tap(screen.tutorial); // the first lesson closes once a word is spelt
            // The words are copied into a list first, so the spelling loop and the check after it
            // both go over the same words.
            java.util.List<PuzzleWord> words = new java.util.ArrayList<>();
            for (PuzzleWord word : screen.gameState.levelState.puzzle().getWords(true)) words.add(word);
            for (PuzzleWord word : words) harness.spell(screen, word.word);
            for (PuzzleWord word : words) assertTrue(word.solved, word.word);
            // Every cell of ACT, at positions 0 to 2, must report type 1 once the level is solved.
            for (int x = 0; x < 3; x++)
                assertEquals(1, screen.gameState.levelState.puzzle().getCell(
                        screen.gameState.levelState.puzzle().find("ACT"), x).getType());
            // Three seconds of frames let the solved words' animations play out before their
            // z-order is checked.
            harness.step(3);
            GridBoard grid = GameHarness.first(screen.stage.getRoot(), GridBoard.class);
            // For each cell of the first word, every Image among its children must sit below the
            // cell's number label.
            for (Cell cell : grid.getWordCells(words.get(0)))
                for (Actor part : cell.getChildren())
                    if (part instanceof Image)
                        assertTrue(part.getZIndex() < cell.numberLabel.getZIndex(), "the landed letter shows over its shade");
            // Fresh preferences start the balance at zero, so once the reward is credited the
            // balance equals it exactly.
            int reward = screen.pendingReward;
            assertEquals(1, reward, "two words in a row fly one coin");
            assertEquals(reward, Coins.get());
            harness.tap(GameHarness.find(screen.stage.getRoot(), Strings.text("continue")));
            harness.step(2);
            // The screen's level index and the level stored on the device must both have moved on
            // to 1.
            assertEquals(1, screen.gameState.levelState.index);
            assertEquals(1, Device.getLevel());

            harness.tap(screen.tutorial.highlight); // the shuffle lesson
            harness.step(1);
            // Three words spelt in a row; the assertion below expects two combo coins from them,
            // giving a balance of 1 + 2 = 3.
            for (String word : new String[]{"EAT", "ATE", "TEA"}) {
                harness.spell(screen, word);
                harness.step(0.5f); // each word's coin takes off before the next one
            }
            harness.step(3);
            assertEquals(2, screen.pendingReward, "the second level pays only its own combo coins");
            assertEquals(reward + 2, Coins.get());
            harness.tap(GameHarness.find(screen.stage.getRoot(), Strings.text("continue")));
            harness.step(2);

            // A second harness on the same preferences directory acts as a restart, and Coins is
            // read again from what was stored.
            GameHarness again = new GameHarness(harness.prefsDir);
            GameScreen resumed = again.play();
            assertNotNull(resumed.gameState.levelState);
            // Two finished levels leave the game on level index 2.
            assertEquals(2, resumed.gameState.levelState.index);
            assertEquals(reward + 2, Coins.get());
            assertEquals(0, resumed.pendingReward, "credited coins are not carried into the next level");
        } finally {
            harness.delete();
        }
    }

    @Test
    void theAnswerRowGrowsLettersFromTheirMiddleAndLetsTakenBackOnesGo() {
        GameHarness harness = GameHarness.fresh();
        try {
            GameScreen screen = harness.play();
            harness.tap(screen.tutorial);
            // Screen positions of the C and A letter actors, so the drag below can be fed to the
            // stage as raw touch points.
            Vector2 c = harness.toScreen(screen.letterBoard.cellGroup.findActor("C"));
            Vector2 a = harness.toScreen(screen.letterBoard.cellGroup.findActor("A"));
            // Pressing on the C and dragging onto the A puts both letters into the answer row.
            screen.stage.touchDown((int) c.x, (int) c.y, 0, 0);
            screen.stage.touchDragged((int) a.x, (int) a.y, 0);
            LetterCell first = screen.topBar.labels.get(0);
            // The first letter's scale origin must be half its width.
            assertEquals(first.getWidth() / 2, first.getOriginX(), "a letter grows from its middle");
            screen.stage.touchDragged((int) c.x, (int) c.y, 0); // back over the C takes the A away
            // Half a second lets the removed letter's exit finish before the row's children are
            // counted.
            harness.step(0.5f);
            assertEquals(2, screen.topBar.getChildren().size, "the row holds its background and the C only");
            // Lifting the finger ends the gesture before the row is emptied by hand.
            screen.stage.touchUp((int) c.x, (int) c.y, 0, 0);
            harness.step(0.5f);
            screen.topBar.setWord(""); // nothing to take away from an emptied row
        } finally {
            harness.delete();
        }
    }

    @Test
    void aWrongWordWhileTheRowShakesStartsTheShakeOver() {
        GameHarness harness = GameHarness.fresh();
        try {
            GameScreen screen = harness.play();
            harness.tap(screen.tutorial);
            // TC is not a word of the level, so spelling it makes the answer row shake.
            harness.spell(screen, "TC");
            harness.step(1);
            // After a full second the first shake is over; its resting X is the baseline for the
            // assertion below.
            float x = screen.topBar.getX();
            harness.spell(screen, "TC");
            // The third wrong word arrives 0.1 s into the second shake, so the shake restarts
            // while the row is still off its rest position.
            harness.step(0.1f);
            harness.spell(screen, "TC"); // while the row still shakes
            harness.step(1);
            assertEquals(x, screen.topBar.getX(), 0.01f, "the shake ends where it started");
        } finally {
            harness.delete();
        }
    }

    @Test
    void combosPoppedWithinASecondKeepTheirPace() {
        GameHarness harness = GameHarness.fresh();
        try {
            Device.setLevel(5); // APLM: LAP, MAP, PALM, LAMP
            GameScreen screen = harness.play();
            // With 0.2 s between words, all four are spelt within a second, close enough together
            // to count as combos.
            for (String word : new String[]{"LAP", "MAP", "PALM", "LAMP"}) {
                harness.spell(screen, word);
                harness.step(0.2f); // the combo banner under the wheel has popped back
            }
            // The combo pop is looked up by its text inside the counter bar.
            Label pop = GameHarness.find(screen.counterBar, "+3");
            assertNotNull(pop, "the last two words pop their combo");
            harness.step(0.3f);
            // An alpha of exactly 1 means the fade has not started.
            assertEquals(1, pop.getColor().a, "0.6 s after it the pop has not begun to fade");
        } finally {
            harness.delete();
        }
    }

    @Test
    void aPooledLetterPopupScalesByTheShowItIsIn() {
        GameHarness harness = GameHarness.fresh();
        try {
            GameScreen screen = harness.play();
            Cell cell = GameHarness.first(screen.stage.getRoot(), Cell.class);
            // One popup starts its flight at scale 1 and another at 3; 0.05 s in, each must still
            // be within 0.5 of its own starting scale.
            for (float from : new float[]{1, 3}) {
                WordPopup popup = PopupPool.obtain();
                popup.target = cell;
                popup.setText("A", Color.WHITE, cell.getHeight(), screen.game.assets);
                popup.setScale(from);
                screen.stage.addActor(popup);
                popup.showAnimated(screen, 0, 0, null);
                harness.step(0.05f);
                assertEquals(from, popup.getScaleX(), 0.5f, "the flight starts at its own scale");
                // A second of frames lets each flight finish before the next popup is obtained
                // from the pool.
                harness.step(1);
            }
            // End scales of 0.5 and 2: after 0.2 s the popup must already be on the same side of 1
            // as the scale it is heading for.
            for (float end : new float[]{0.5f, 2}) {
                WordPopup popup = PopupPool.obtain();
                screen.stage.addActor(popup);
                popup.showAtCell(screen, 0, new Vector2(), 0, 0, end, false);
                harness.step(0.2f);
                assertEquals(end > 1, popup.getScaleX() > 1, "the zoom heads for its own end scale");
                harness.step(1);
            }
        } finally {
            harness.delete();
        }
    }

    @Test
    void aConfirmGrowsToTheLinesOfItsWrappedMessage() {
        GameHarness harness = GameHarness.fresh();
        try {
            GameScreen screen = harness.play();
            // The text is repeated four times with spaces between; trim drops the trailing space.
            String message = (Strings.text("home_return") + " ").repeat(4).trim();
            ChoicePopup popup = new ChoicePopup(screen.stage.getWidth(), screen.stage.getHeight(), screen,
                    Strings.text("confirm"), message, Strings.text("yes"), Strings.text("no"));
            Label label = GameHarness.find(popup, message);
            // A preferred height above 2 × 0.8 = 1.6 line heights can only come from more than one
            // line.
            assertTrue(label.getPrefHeight() > 2 * label.getStyle().font.getLineHeight() * 0.8f, "the message wraps");
            // The label's laid-out height must equal its preferred height, so the panel leaves
            // room for every wrapped line.
            assertEquals(label.getPrefHeight(), label.getHeight(), 0.01f, "the panel is sized by every line of it");
        } finally {
            harness.delete();
        }
    }
}
