/*
 * Each test starts level 19 from an empty save with a chosen feature index, and most mark that
 * feature's tutorial done first. They find feature cells by scanning the puzzle grid for a cell
 * type, and they drive play by spelling words on the wheel and rendering frames. Bomb tests read
 * the turn counter from Device after each word. The answer helper handles the video offer that
 * appears when the counter reaches zero.
 */
package word.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import word.game.data.Device;
import word.game.puzzle.Puzzle;
import word.game.puzzle.PuzzleCell;
import word.game.puzzle.PuzzleWord;
import word.game.resources.Strings;
import word.game.screens.GameScreen;
import word.game.ui.board.Cell;
import word.game.ui.board.GridBoard;
import word.game.ui.board.LevelTransition;
import word.game.ui.board.ResultPanel;
import word.game.ui.dialog.RewardDialog;
import word.game.ui.tutorial.TutorialBox;

/** The bomb, the monster and the UFO: the features level 19 carries as the rotation stands before it. */
class FeaturesTest {

    /** Letters of level 19's wheel (LSETA) that spell no word. */
    private static final String WRONG = "TLS";

    @Test
    void aWordThroughTheBombDefusesItEvenOnItsLastTurn() {
        GameHarness harness = GameHarness.fresh();
        try {
            GameScreen screen = playBombLevel(harness, false);
            assertTrue(screen.tutorial instanceof TutorialBox, "the bomb tutorial shows first");
            harness.tap(((TutorialBox) screen.tutorial).gotItButton);
            harness.step(1);
            assertNull(screen.tutorial);
            assertEquals(5, Device.getBombs());
            // The counter starts at 5, and four wrong words take it down to 1, so the word spelt
            // next falls on the bomb's last turn.
            for (int left = 4; left > 0; left--) {
                harness.spell(screen, WRONG);
                assertEquals(left, Device.getBombs(), "the bomb counts down with each word");
            }

            PuzzleCell bomb = bombCell(screen);
            // A cell can sit in an across word, a down word or both; the across word is taken
            // whenever there is one.
            PuzzleWord word = bomb.across != null ? bomb.across : bomb.down;
            harness.spell(screen, word.word);
            harness.step(1);
            assertTrue(Device.isBombDone(), "the word through the bomb defuses it");
            // The defused cell is expected to change to type 1.
            assertEquals(1, bomb.getType());
            assertNull(GameHarness.first(screen.stage.getRoot(), RewardDialog.class), "a defused bomb offers no video");
        } finally {
            harness.delete();
        }
    }

    @Test
    void aBombOutOfTurnsOffersAVideoForFiveMoreAndElseExplodesAndTheLevelRestarts() {
        GameHarness harness = GameHarness.fresh();
        try {
            GameScreen screen = playBombLevel(harness, true);
            PuzzleCell bomb = bombCell(screen);
            PuzzleWord away = null;
            // Keeps the last word in list order that touches neither of the bomb's words, so
            // solving it leaves the bomb live.
            for (PuzzleWord word : screen.gameState.levelState.puzzle().getWords(true))
                if (word != bomb.across && word != bomb.down) away = word;
            harness.spell(screen, away.word);
            assertTrue(away.solved);
            // The valid word above took the counter from 5 to 4, and these four wrong words take
            // it to 0, which answer checks.
            for (int i = 0; i < 4; i++) harness.spell(screen, WRONG);
            answer(harness, screen, "watch");
            assertEquals(5, Device.getBombs(), "the video gives five more turns");
            harness.spell(screen, WRONG);
            assertEquals(4, Device.getBombs(), "the wheel takes words after the video");

            // After the video the counter is back at 5; one wrong word took it to 4 and these four
            // take it to 0 again.
            for (int i = 0; i < 4; i++) harness.spell(screen, WRONG);
            answer(harness, screen, "no");
            // After the offer is refused, three seconds of frames pass before the fail dialog is
            // expected.
            harness.step(3);
            assertNotNull(screen.bombFailDialog);
            assertNotNull(GameHarness.find(screen.bombFailDialog, Strings.text("failed_bomb")));
            harness.tap(GameHarness.find(screen.bombFailDialog, Strings.text("retry_bomb")));
            harness.step(3);

            // Retry restarts the same level with no found words, the away word unsolved and the
            // bomb back at a full counter.
            assertEquals(19, screen.gameState.levelState.index);
            assertEquals("", Device.getFoundWords());
            assertFalse(screen.gameState.levelState.puzzle().find(away.word).solved);
            assertNotNull(bombCell(screen), "the bomb is back");
            assertEquals(5, Device.getBombs());
            harness.spell(screen, WRONG);
            assertEquals(4, Device.getBombs());
            assertTrue(GameHarness.first(screen.stage.getRoot(), GridBoard.class).isTouchable(), "the grid takes taps again");
        } finally {
            harness.delete();
        }
    }

    @Test
    void aCaughtMonsterLaysCoinTilesOffItsWordAndTheLevelPlaysOn() {
        GameHarness harness = GameHarness.fresh();
        try {
            Device.setLevel(19);
            // Index 2 is the one this test uses to place the monster on level 19, and marking its
            // tutorial done means nothing waits for a tap before play.
            Device.setFeatureIndex(2);
            Device.setMonsterTutorialDone();
            GameScreen screen = harness.play();
            Puzzle puzzle = screen.gameState.levelState.puzzle();
            PuzzleCell monster = cellOfType(puzzle, 8);
            assertNotNull(monster, "the monster sits on the grid");
            PuzzleWord caught = monster.across != null ? monster.across : monster.down;
            harness.spell(screen, caught.word);
            harness.step(1);
            assertTrue(Device.isMonsterDone());
            // The cells of the word that caught the monster must carry no effect, while type 4
            // cells must exist elsewhere.
            for (Cell cell : GameHarness.first(screen.stage.getRoot(), GridBoard.class).getWordCells(caught))
                assertNull(cell.getEffect(), "no coin tile lands on the catching word");
            assertNotNull(cellOfType(puzzle, 4), "coin tiles are laid");
            // The words still open are listed before any is spelt, and the monster cell is checked
            // absent after each one.
            java.util.List<String> left = new java.util.ArrayList<>();
            for (PuzzleWord word : puzzle.getWords(true)) if (!word.solved) left.add(word.word);
            for (String word : left) {
                harness.spell(screen, word);
                assertNull(cellOfType(puzzle, 8), "the caught monster does not come back");
            }
            // Three seconds of frames let the completed level show its continue label.
            harness.step(3);
            assertNotNull(GameHarness.find(screen.stage.getRoot(), Strings.text("continue")), "the level is complete");
        } finally {
            harness.delete();
        }
    }

    /**
     * With tutorialSeen false the bomb tutorial is left to show on entry, which the first test
     * expects.
     */
    private static GameScreen playBombLevel(GameHarness harness, boolean tutorialSeen) {
        Device.setLevel(19);
        Device.setFeatureIndex(0);
        if (tutorialSeen) Device.setBombTutorialDone();
        return harness.play();
    }


    private static PuzzleCell bombCell(GameScreen screen) {
        return cellOfType(screen.gameState.levelState.puzzle(), 5);
    }

    /**
     * Scans every column in order, skips empty grid slots and returns the first cell of the type,
     * or null if there is none.
     */
    private static PuzzleCell cellOfType(Puzzle puzzle, int type) {
        for (PuzzleCell[] column : puzzle.getCells())
            for (PuzzleCell cell : column) if (cell != null && cell.getType() == type) return cell;
        return null;
    }

    /** Answers the video offer that shows once the bomb's counter is out. */
    private static void answer(GameHarness harness, GameScreen screen, String button) {
        // One second lets the offer appear; the helper then checks that the counter is at 0 and
        // the offer sits above the wheel, and it spells the bomb's word to show the wheel is
        // blocked.
        harness.step(1);
        RewardDialog offer = GameHarness.first(screen.stage.getRoot(), RewardDialog.class);
        assertNotNull(offer, "the video is offered");
        assertEquals(0, Device.getBombs());
        assertTrue(offer.getZIndex() > screen.letterBoard.getZIndex(), "the offer is drawn over the wheel");
        PuzzleCell bomb = bombCell(screen);
        PuzzleWord word = bomb.across != null ? bomb.across : bomb.down;
        harness.spell(screen, word.word);
        assertFalse(word.solved, "the wheel takes no word while the offer is open");
        // The button is found by the label text for the given key, such as "watch" or "no".
        harness.tap(GameHarness.find(offer, Strings.text(button)));
        harness.step(1);
    }

    @Test
    void theBombShowsItsStarOnEveryCountAndBouncesOnce() {
        GameHarness harness = GameHarness.fresh();
        try {
            GameScreen screen = playBombLevel(harness, true);
            ResultPanel bomb = GameHarness.first(screen.stage.getRoot(), GridBoard.class).resultPanel;
            harness.step(1); // the star of the first count has grown and faded
            harness.spell(screen, WRONG);
            // The panel's last child is taken as the newest count's star, and its alpha must be 1
            // right after the word, with no fade-in.
            assertEquals(1, bomb.getChildren().get(bomb.getChildren().size - 1).getColor().a, "the star of the next count shows at once");
            // Applying the same three stars twice in a row must leave only one action on the
            // panel.
            bomb.applyStarsInstant(3);
            bomb.applyStarsInstant(3);
            assertEquals(1, bomb.getActions().size, "one scale bounce runs");
        } finally {
            harness.delete();
        }
    }

    @Test
    void aUfoWhoseTimeIsUpIsNotSetOffAgainAtOnce() {
        GameHarness harness = GameHarness.fresh();
        try {
            Device.setLevel(19);
            // Index 3 is the one this test uses to bring the UFO; its tutorial is marked done
            // before play.
            Device.setFeatureIndex(3);
            Device.setUfoTutorialDone();
            GameScreen screen = harness.play();
            LevelTransition ufo = GameHarness.first(screen.stage.getRoot(), LevelTransition.class);
            assertNotNull(ufo, "the UFO comes");
            // Steps of 1/30 s run until the target cell is no longer type 7, capped at 600 frames,
            // which is 20 s of game time, so the loop ends even if the type never changes.
            for (int frame = 0; frame < 600 && ufo.target.puzzleCell.getType() == 7; frame++) harness.step(1 / 30f);
            assertEquals(0, ufo.target.puzzleCell.getType(), "its ten seconds are up");
            float x = ufo.getX();
            // Restarts the countdown after the time is up; 0.15 s later the UFO must not have
            // moved left by 30% of its width or more.
            ufo.startCountdown();
            harness.step(0.15f);
            assertTrue(ufo.getX() - x > -ufo.getWidth() * 0.3f, "it bounces off once");
        } finally {
            harness.delete();
        }
    }
}
