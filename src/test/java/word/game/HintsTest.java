/*
 * Checks hint spending on levels 10 and 1 from an empty save, with the coins and stored hints set
 * through Coins. The first test spends a stored hint and then coins on each hint button in turn.
 * It counts revealed cells as type 2 cells and checks the balance after each step. The second
 * checks that locked hints, a refused video offer, a cancelled finger pick and hints with nothing
 * left to reveal all leave the balance unchanged. The last checks that a message reset with new
 * text keeps its full size and its time.
 */
package word.game;

import com.badlogic.gdx.scenes.scene2d.Actor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import word.game.data.Device;
import word.game.dialog.FreeHintsDialog;
import word.game.effects.CountdownBanner;
import word.game.puzzle.Puzzle;
import word.game.puzzle.PuzzleCell;
import word.game.puzzle.PuzzleWord;
import word.game.resources.Strings;
import word.game.screens.GameScreen;
import word.game.services.Coins;
import word.game.ui.HintLabel;
import word.game.ui.board.Cell;
import word.game.ui.board.GridBoard;

class HintsTest {

    @Test
    void unlockedHintsSpendAStoredHintOrTheirPriceAndReveal() {
        GameHarness harness = GameHarness.fresh();
        try {
            Device.setLevel(10);
            Coins.set(1000);
            Coins.setSingleHints(1);
            GameScreen screen = harness.play();

            harness.tap(screen.singleHint); // the stored hint goes first
            harness.step(1.5f);
            // revealed counts type 2 cells, so one stored hint opened one cell and no coins were
            // spent.
            assertEquals(1, revealed(screen));
            assertEquals(0, Coins.getSingleHints());
            assertEquals(1000, Coins.get());
            // With no stored hint left, the single hint costs 100 coins, taking 1000 down to 900.
            harness.tap(screen.singleHint);
            harness.step(1.5f);
            assertEquals(2, revealed(screen));
            assertEquals(900, Coins.get());

            // The multi hint opens three more cells, from 2 to 5, for 300 coins, taking 900 down
            // to 600.
            harness.tap(screen.multiHint);
            harness.step(1.5f);
            assertEquals(5, revealed(screen));
            assertEquals(600, Coins.get());

            harness.tap(screen.fingerHint);
            harness.step(1);
            assertEquals(600, Coins.get(), "the finger hint charges only once a cell is picked");
            Cell picked = emptyCell(harness);
            harness.tap(picked);
            harness.step(1.5f);
            // The picked cell turns type 2 and 200 coins are taken, from 600 down to 400.
            assertEquals(2, picked.puzzleCell.getType());
            assertEquals(400, Coins.get());

            // The rocket marks a word as revealed right away; the last such word is kept, and four
            // seconds later its first and last cells must be open, for 200 coins.
            harness.tap(screen.rocketHint);
            Puzzle puzzle = screen.gameState.levelState.puzzle();
            PuzzleWord swept = null;
            for (PuzzleWord word : puzzle.getWords(true)) if (word.revealed) swept = word;
            assertNotNull(swept);
            harness.step(4);
            assertTrue(puzzle.getCell(swept, 0).isOpen());
            assertTrue(puzzle.getCell(swept, swept.count - 1).isOpen());
            assertEquals(200, Coins.get());
        } finally {
            harness.delete();
        }
    }

    @Test
    void lockedUnpaidAndFruitlessHintsCostNothing() {
        GameHarness harness = GameHarness.fresh();
        try {
            Device.setLevel(1);
            Coins.set(1000);
            GameScreen screen = harness.play();
            CountdownBanner[] buttons = {screen.singleHint, screen.fingerHint, screen.multiHint, screen.rocketHint};
            // Unlock levels pair by index with the buttons above: single at 3, finger at 4, multi
            // at 5 and rocket at 11.
            int[] unlockLevels = {3, 4, 5, 11};
            for (int i = 0; i < buttons.length; i++) {
                harness.tap(buttons[i]);
                assertNotNull(GameHarness.find(screen.stage.getRoot(), Strings.format("hint_locked", unlockLevels[i])));
                harness.step(1.5f);
            }
            assertEquals(0, revealed(screen));
            assertEquals(1000, Coins.get());

            // A second harness on the same preferences folder reads the save left by the first, so
            // deleting through the first harness also clears it.
            GameHarness again = new GameHarness(harness.prefsDir);
            Device.setLevel(10);
            // 99 coins is just below the 100 the single hint cost above.
            Coins.set(99);
            screen = again.play();
            again.tap(screen.singleHint); // neither a stored hint nor the price: a video is offered
            again.step(1);
            assertNotNull(GameHarness.first(screen.stage.getRoot(), FreeHintsDialog.class));
            assertEquals(0, revealed(screen));
            assertEquals(99, Coins.get());
            back(screen);
            again.step(1);
            assertTrue(screen.popupStack.isEmpty());
            // Without video the same tap opens no dialog, and the root must still accept touches.
            again.videoEnabled = false;
            again.tap(screen.singleHint); // and without video the screen takes touches again
            again.step(1);
            assertNull(GameHarness.first(screen.stage.getRoot(), FreeHintsDialog.class));
            assertTrue(screen.stage.getRoot().isTouchable());

            Coins.set(1000);
            again.tap(screen.fingerHint);
            again.step(1);
            back(screen); // closing the finger dialog without a pick
            again.step(1);
            assertTrue(screen.popupStack.isEmpty());
            assertEquals(1000, Coins.get());

            // Every closed cell is made type 2, so each hint below has nothing left to reveal.
            for (PuzzleCell[] column : screen.gameState.levelState.puzzle().getCells())
                for (PuzzleCell cell : column) if (cell != null && !cell.isOpen()) cell.setType(2);
            for (CountdownBanner button : new CountdownBanner[] {screen.singleHint, screen.multiHint, screen.rocketHint}) {
                again.tap(button);
                again.step(1.5f);
                assertEquals(1000, Coins.get(), "nothing to reveal gives the coins back");
            }
        } finally {
            harness.delete();
        }
    }

    /**
     * Counts type 2 cells across the grid, skipping empty slots.
     */
    private static int revealed(GameScreen screen) {
        int count = 0;
        for (PuzzleCell[] column : screen.gameState.levelState.puzzle().getCells())
            for (PuzzleCell cell : column) if (cell != null && cell.getType() == 2) count++;
        return count;
    }


    /**
     * Only the grid board's direct children are scanned; the first Cell whose puzzle cell is type
     * 0 is returned, or null if there is none.
     */
    private static Cell emptyCell(GameHarness harness) {
        for (Actor actor : GameHarness.first(harness.screen().stage.getRoot(), GridBoard.class).getChildren())
            if (actor instanceof Cell && ((Cell) actor).puzzleCell.getType() == 0) return (Cell) actor;
        return null;
    }

    /** What the back key does; the headless input drops the screen's key processor. */
    private static void back(GameScreen screen) {
        screen.contextListener.changed(null, null);
    }

    @Test
    void aMessageShownAgainStartsOverAtFullSize() {
        GameHarness harness = GameHarness.fresh();
        try {
            GameScreen screen = harness.play();
            // Twenty repeats of the phrase give 260 characters, long enough to shrink the label.
            // The short text shown afterwards must be back at scale 1, and three seconds after the
            // first text the message must still be showing, so its time restarts with the new
            // text.
            HintLabel message = screen.showMessage("far too long ".repeat(20));
            harness.step(1);
            message.showText("short");
            assertEquals(1, GameHarness.find(message, "short").getFontScaleX(), "a short text after a long one is not shrunk");
            harness.step(2);
            assertNotNull(message.getParent(), "the message stays its time, counted from the new text");
        } finally {
            harness.delete();
        }
    }
}
