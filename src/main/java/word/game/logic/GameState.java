package word.game.logic;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import java.util.HashSet;
import java.util.Set;

import word.game.action.TextData;
import word.game.answers.AnswerRow;
import word.game.config.BoardRules;
import word.game.data.AssetPaths;
import word.game.data.Device;
import word.game.data.Level;
import word.game.pool.ObjectPools.PopupPool;
import word.game.puzzle.Puzzle;
import word.game.puzzle.PuzzleCell;
import word.game.puzzle.PuzzleWord;
import word.game.resources.Strings;
import word.game.screens.GameScreen;
import word.game.services.Coins;
import word.game.ui.board.Cell;
import word.game.ui.board.GridBoard;
import word.game.ui.board.WordPopup;
import word.game.ui.particles.LetterBoard;
import word.game.ui.tutorial.RevealTutorial;

/**
 * The rules of play: loads the level reached, checks each word the wheel spells against the
 * grid and the word list, fills the grid, runs the combo and the level features, and moves on
 * when every grid word is found. What the player reached is saved as it happens.
 */
public class GameState {

    /** Bonus words in a set; a full set is claimed for coins. */
    public static final int BONUS_SET = 50;

    public Level levelState;
    public boolean inputEnabled;
    /** Runs once the level has appeared: the wheel takes words from then on. */
    public final Runnable onComplete = new Runnable() {
        @Override
        public void run() {
            setInputs(true, true);
        }
    };
    private GameScreen screen;
    private GridBoard grid;
    private LetterBoard letterBoard;
    private AnswerRow answerRow;
    private String[] levels;
    private final Set<String> words = new HashSet<>();

    /** Reads the language's levels and word list and starts the level reached. */
    public void attach(GameScreen screen) {
        this.screen = screen;
        // One level per line; a level's index is its line number counted from 0.
        levels = read(AssetPaths.levelsPath).split("\n");
        // Any run of whitespace separates words; a word listed twice is kept once.
        for (String word : read(AssetPaths.wordsPath).split("\\s+")) words.add(word);
        // A saved level beyond the end of the list opens the last level.
        load(Math.min(Device.getLevel(), levels.length - 1));
    }

    private String read(String pathFormat) {
        // The path format takes the current language code, so Strings.current must be set before
        // attach.
        String path = String.format(pathFormat, Strings.current.code);
        screen.game.assets.load(path, TextData.class);
        // Blocks until the file is loaded, so the get below finds it.
        screen.game.assets.finishLoadingAsset(path);
        return screen.game.assets.get(path, TextData.class).getText();
    }

    private void load(int index) {
        // Input stays off until onComplete runs after the level has appeared.
        inputEnabled = false;
        levelState = new Level(index, levels[index]);
        Puzzle puzzle = levelState.puzzle();
        // Saved cell types are space-separated "x,y,type" items; empty items from a blank string
        // or doubled spaces are skipped.
        for (String action : Device.getCellActions().split(" ")) {
            if (action.isEmpty()) continue;
            String[] part = action.split(",");
            puzzle.getCells()[Integer.parseInt(part[0])][Integer.parseInt(part[1])].setType(Integer.parseInt(part[2]));
        }
        for (PuzzleWord word : puzzle.getWords(true)) {
            word.revealed = Device.isWordRevealed(word.index);
            // Found words are saved space-separated with a trailing space; matching " WORD " with
            // a leading space keeps ART from matching inside "PART ".
            if ((" " + Device.getFoundWords()).contains(" " + word.word + " ")) solve(word);
        }
        screen.startLevel(levelState);
    }

    public void setGrid(GridBoard grid) {
        this.grid = grid;
    }

    public void setLetterBoard(LetterBoard letterBoard) {
        this.letterBoard = letterBoard;
    }

    public void setAnswerRow(AnswerRow answerRow) {
        this.answerRow = answerRow;
    }

    /** Turns the wheel and the grid on or off. */
    public void setInputs(boolean letters, boolean board) {
        inputEnabled = letters;
        grid.setTouchable(board ? Touchable.enabled : Touchable.disabled);
    }

    /** Resumes the words found in a row. */
    public void setProgress(int progress) {
        levelState.progress = progress;
    }

    /** Keeps the level the player has reached. */
    public void setLevel(int index) {
        Device.setLevel(index);
    }

    /** Shows the letters chosen so far on the answer row. */
    public void showWord(String word) {
        answerRow.setWord(word);
    }

    /** Checks a word spelt on the wheel. */
    public void checkWord(String text) {
        // Order matters: a new grid word, then a repeat of a grid or bonus word, then a new bonus
        // word, else a wrong word.
        PuzzleWord word = levelState.puzzle().find(text);
        if (word != null && !word.solved) {
            found(word);
        } else if (word != null || Device.getWords().contains(text, false)) {
            play("found_before");
            answerRow.hide();
            if (word != null) for (Cell cell : grid.getWordCells(word)) cell.playFlash();
        } else if (text.length() > 2 && words.contains(text)) {
            Device.addWord(text);
            play("bonus_word");
            answerRow.hide();
            // A full set opens the claim dialog instead of the tutorial; the tutorial waits while
            // another tutorial is open.
            if (Device.getWordCount() >= BONUS_SET) screen.showBonusDialog(true);
            else if (!Device.hasSeenBonusTutorial() && screen.tutorial == null) screen.showBonusTutorial();
        } else {
            play("wrong");
            answerRow.animateHide();
            screen.touchTracker.start(12);
            // A wrong word ends the run of words found in a row.
            if (levelState.progress > 0) screen.resetProgress(null);
        }
        // Once the level is solved, the bomb and the monster no longer move.
        if (!isSolved()) nextTurn();
    }

    private void found(PuzzleWord word) {
        play("success");
        if (screen.tutorial instanceof RevealTutorial) screen.closeTutorial();
        word.solved = true;
        // Keeps the trailing space that load matches against.
        Device.setFoundWords(Device.getFoundWords() + word.word + " ");
        Array<Cell> cells = grid.getWordCells(word);
        int tiles = 0;
        Cell monster = null;
        for (int i = 0; i < cells.size; i++) {
            Cell cell = cells.get(i);
            int type = cell.puzzleCell.getType();
            // Only cells already found are skipped; a hint-revealed cell still flies its letter
            // and sets off its feature.
            if (type == 1) continue;
            cell.puzzleCell.setType(1);
            // The letter's place in the word picks the answer-row label it starts from.
            flyLetter(cell, i);
            if (type == 5) screen.onBombDefused(cell);
            else if (type == 6) {
                screen.onGoldpackCleared(cell);
                Device.setGoldpackCount(0);
            } else if (type == 7) screen.onUfoCaught(cell);
            else if (type == 8) monster = cell;
            else if (type == 4) tiles++;
        }
        // The monster lays its coin tiles once the whole word is open, so none lands on it.
        if (monster != null) screen.onMonsterCaught(monster);
        answerRow.hide();
        // progress counts words found in a row and is saved at once.
        levelState.progress++;
        Device.saveProgress(levelState.progress);
        screen.showHeader(levelState.progress);
        // From the second word in a row: a combo of progress - 1, and a solved label index capped
        // at 4 (progress 2 gives 0, progress 7 or more gives 4).
        if (levelState.progress > 1) {
            screen.counterBar.showCombo(levelState.progress - 1);
            screen.bottomPanel.setTurns(levelState.progress - 1);
            screen.bottomPanel.setState(levelState.progress - 1);
            screen.showSolvedLabel(Math.min(levelState.progress - 2, 4));
        }
        // One coin per coin tile, plus one for a combo; a third word in a row over two coin tiles
        // queues 3, and a first word with no tiles queues none.
        if (levelState.progress > 1 || tiles > 0) screen.queueCoinFlight(null, levelState.progress > 1 ? tiles + 1 : tiles);
        if (isSolved()) finish();
    }

    /** A found word's letter flies from the answer row into its cell. */
    private void flyLetter(Cell cell, int letter) {
        WordPopup popup = PopupPool.obtain();
        popup.target = cell;
        popup.setText(String.valueOf(cell.puzzleCell.getValue()), letterBoard.getColor(), cell.getHeight(), screen.game.assets);
        // Without a label for this letter, the popup starts wherever it already stands.
        if (letter < answerRow.labels.size) {
            Vector2 start = answerRow.labels.get(letter).localToStageCoordinates(new Vector2());
            popup.setPosition(start.x, start.y);
        }
        screen.stage.addActor(popup);
        // Letters leave 0.05 s apart in word order; the fifth starts 0.2 s after the first.
        popup.showAnimated(screen, letter * 0.05f, 0, null);
    }

    /**
     * Restores a saved found word at load, with no sound, flight, coins or progress. Open cells
     * keep their type, so a hint-revealed cell stays 2.
     */
    private void solve(PuzzleWord word) {
        word.solved = true;
        Puzzle puzzle = levelState.puzzle();
        for (int i = 0; i < word.count; i++) {
            PuzzleCell cell = puzzle.getCell(word, i);
            if (!cell.isOpen()) cell.setType(1);
        }
    }

    /** After each word: the bomb counts down and the monster, until caught, hops. */
    private void nextTurn() {
        // Runs only with a result panel and an unfinished bomb. The count shown is the saved count
        // less one, never below 0: at 0 the banner, at 1 or 2 the defuse hint.
        if (grid.resultPanel != null && !Device.isBombDone()) {
            int left = Math.max(0, Device.getBombs() - 1);
            grid.resultPanel.setStars(left);
            if (left == 0) screen.showBombBanner();
            else if (left <= 2) screen.showDefuseHint();
        }
        if (grid.hintAction != null && !Device.isMonsterDone()) screen.moveMonster();
    }

    /** Cells opened by hints may complete words; the level ends when all are found. */
    public void applyMatches(Array<Cell> cells) {
        Puzzle puzzle = levelState.puzzle();
        for (Cell cell : cells) {
            // Words completed this way give no sound, progress or coins; both words of each cell
            // are checked, and a word is marked only once.
            for (PuzzleWord word : new PuzzleWord[]{cell.puzzleCell.across, cell.puzzleCell.down}) {
                if (word != null && !word.solved && puzzle.isFilled(word)) {
                    word.solved = true;
                    Device.setFoundWords(Device.getFoundWords() + word.word + " ");
                }
            }
        }
        if (isSolved()) finish();
    }

    public boolean isSolved() {
        for (PuzzleWord word : levelState.puzzle().getWords(true)) if (!word.solved) return false;
        return true;
    }

    /** The level ends once the letters and coins in flight have landed. */
    private void finish() {
        // Input goes off at once, so no word is checked during the 1.5 s wait.
        inputEnabled = false;
        play("level_end");
        screen.stage.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                screen.completeLevel();
            }
        })));
    }

    /** The coins collected in the level are kept even when the level is lost. */
    public void commitPending() {
        // The pending reward moves into coins and is zeroed both in memory and in the saved copy.
        Coins.set(Coins.get() + screen.pendingReward);
        screen.pendingReward = 0;
        Device.savePendingCoins(0);
    }

    /** Leaves the level: on to the next one when it is solved, else the same level afresh. */
    public void save() {
        // An unsolved level is replayed at the same index.
        int next = levelState.index + (isSolved() ? 1 : 0);
        // The feature of a finished level is the one the next feature level rotates on from.
        if (isSolved() && screen.featurePending) Device.setFeatureIndex(screen.featureIndex);
        // Cleared before load, which reads the saved cell types and found words back.
        Device.clearLevelState();
        // After the last level, the last level is played again.
        Device.setLevel(Math.min(next, levels.length - 1));
        screen.resetBoard();
        load(Math.min(next, levels.length - 1));
    }

    private void play(String sound) {
        // Sounds are looked up as sfx/<name>.mp3 and must already be loaded.
        if (!BoardRules.muted)
            screen.game.assets.get("sfx/" + sound + ".mp3", Sound.class).play(1f);
    }
}
