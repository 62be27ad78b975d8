package word.game.puzzle;

import com.badlogic.gdx.utils.Pool;

/**
 * A square of the grid: its letter, its place and its type (0 empty, 1 found, 2 revealed by a
 * hint, 4 coin tile, 5 bomb, 6 gold pack, 7 UFO, 8 monster), with the words that cross it.
 */
public class PuzzleCell implements Pool.Poolable {

    private int column, row, type;
    private char value;
    public PuzzleWord across, down;

    public void set(int column, int row, char value) {
        this.column = column;
        this.row = row;
        this.value = value;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public char getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The letter shows: found by a word or revealed by a hint. */
    public boolean isOpen() {
        // Empty and feature cells (0, 4 to 8) keep the letter hidden.
        return type == 1 || type == 2;
    }

    @Override
    public void reset() {
        type = 0;
        across = down = null;
    }
}
