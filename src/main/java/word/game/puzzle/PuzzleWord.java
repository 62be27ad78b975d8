package word.game.puzzle;

import com.badlogic.gdx.utils.Pool;

/**
 * A word of the grid: its text, its first cell and its direction.
 */
public class PuzzleWord implements Pool.Poolable {

    public String word;
    public int x, y;
    public Direction direction;
    /** Place of the word in its level, kept when the word is revealed. */
    public int index;
    /** The number of letters, which a hint and a feature count from. */
    public int count;
    public boolean solved, revealed;

    @Override
    public void reset() {
        word = null;
        direction = null;
        solved = revealed = false;
    }

    /** The cell of the letter at the given place in the word. */
    public int cellX(int letter) {
        // For a word at (2,5), letter 3 is at (5,5) across and at (2,2) down.
        return direction == Direction.ACROSS ? x + letter : x;
    }

    public int cellY(int letter) {
        return direction == Direction.DOWN ? y - letter : y;
    }
}
