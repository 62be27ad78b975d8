package word.game.puzzle;

import com.badlogic.gdx.utils.Array;

import word.game.pool.ObjectPools.StatePool;
import word.game.pool.ObjectPools.WordPool;
import word.game.ui.board.GridBoard;

/**
 * The crossword of a level: its words and the cells they cover, x from the left and y from the
 * bottom.
 */
public class Puzzle {

    public final int columns, rows;
    private final PuzzleCell[][] cells;
    private final Array<PuzzleWord> words = new Array<>();

    /** Reads the words written as "WORD,x,y,A" or "WORD,x,y,D". */
    public Puzzle(String[] entries) {
        // With no entries, the grid is 0 by 0.
        int width = 0, height = 0;
        for (String entry : entries) {
            String[] part = entry.split(",");
            PuzzleWord word = WordPool.obtain();
            word.word = part[0];
            word.count = part[0].length();
            word.x = Integer.parseInt(part[1]);
            word.y = Integer.parseInt(part[2]);
            word.direction = part[3].equals("A") ? Direction.ACROSS : Direction.DOWN;
            // index follows the order of the entries, from 0.
            word.index = words.size;
            words.add(word);
            // Columns reach one past the last letter: an across word at x 2 with 4 letters ends at
            // x 5, so 6 columns.
            width = Math.max(width, word.cellX(word.count - 1) + 1);
            // Only the start y counts: a down word runs toward y 0, so its first letter is its top
            // row.
            height = Math.max(height, word.y + 1);
        }
        columns = width;
        rows = height;
        cells = new PuzzleCell[columns][rows];
        for (PuzzleWord word : words) {
            for (int i = 0; i < word.count; i++) {
                int x = word.cellX(i), y = word.cellY(i);
                // A crossing cell is made once and keeps the letter of the first word over it.
                if (cells[x][y] == null) {
                    cells[x][y] = StatePool.obtain();
                    cells[x][y].set(x, y, word.word.charAt(i));
                }
                // One word per direction per cell; a later word in the same direction replaces the
                // earlier one.
                if (word.direction == Direction.ACROSS) cells[x][y].across = word;
                else cells[x][y].down = word;
            }
        }
    }

    /** Cells by [x][y]; null where the grid has no square. */
    public PuzzleCell[][] getCells() {
        return cells;
    }

    public PuzzleCell getCell(PuzzleWord word, int letter) {
        return cells[word.cellX(letter)][word.cellY(letter)];
    }

    /** Every word, or only those not found yet. */
    public Iterable<PuzzleWord> getWords(boolean all) {
        // With all, the live array itself is returned; otherwise a new array is built on each
        // call.
        if (all) return words;
        Array<PuzzleWord> left = new Array<>();
        for (PuzzleWord word : words) if (!word.solved) left.add(word);
        return left;
    }

    public PuzzleWord find(String text) {
        // Exact, case-sensitive match; the first word with that text wins.
        for (PuzzleWord word : words) if (word.word.equals(text)) return word;
        return null;
    }

    /** The word not found yet with the fewest letters, or with the most; null when all are found. */
    public PuzzleWord nextHint(boolean shortest) {
        PuzzleWord hint = null;
        for (PuzzleWord word : getWords(false))
            if (hint == null || (shortest ? word.count < hint.count : word.count > hint.count)) hint = word;
        return hint;
    }

    /** The longest word a rocket may still sweep: not found, not swept, with a hidden letter. */
    public PuzzleWord findRocketWord(GridBoard board) {
        PuzzleWord target = null;
        for (PuzzleWord word : getWords(false)) {
            // Revealed words are skipped; a word no longer than the current pick cannot replace
            // it, so ties keep the earliest.
            if (word.revealed || (target != null && word.count <= target.count)) continue;
            for (int i = 0; i < word.count; i++) {
                if (!getCell(word, i).isOpen()) {
                    target = word;
                    break;
                }
            }
        }
        return target;
    }

    /** All letters of the word show. */
    public boolean isFilled(PuzzleWord word) {
        // A word with no letters counts as filled.
        for (int i = 0; i < word.count; i++) if (!getCell(word, i).isOpen()) return false;
        return true;
    }
}
