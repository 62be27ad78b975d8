/*
 * Keeps one libGDX pool for each class the game recycles often, so these objects are reused
 * instead of made anew. Callers obtain an instance and free it when done; freeing a Poolable
 * puzzle cell or word runs its reset. Pools.get hands out the single pool registered for a class,
 * so these fields share their pool with any other Pools.get call for the same class. clear drops
 * only the idle instances in each pool; objects still handed out stay with their holders.
 */
package word.game.pool;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import word.game.answers.LetterCell;
import word.game.puzzle.PuzzleCell;
import word.game.puzzle.PuzzleWord;
import word.game.ui.board.Cell;
import word.game.ui.board.Particle;
import word.game.ui.board.WordPopup;
import word.game.ui.bonus.BonusWordActor;

/**
 * The pools of the objects the game makes and drops often.
 */
public class ObjectPools {

    public static final Pool<LetterCell> letterCells = Pools.get(LetterCell.class);
    public static final Pool<Particle> particles = Pools.get(Particle.class);
    public static final Pool<BonusWordActor> bonusWords = Pools.get(BonusWordActor.class);

    /** Empties every pool when the game screen is left. */
    public static void clear() {
        letterCells.clear();
        particles.clear();
        bonusWords.clear();
        // The nested pools' fields are package-private, so they are emptied here alongside the
        // public pools.
        CellPool.pool.clear();
        StatePool.pool.clear();
        WordPool.pool.clear();
        PopupPool.pool.clear();
    }

    public static class CellPool {
        static final Pool<Cell> pool = Pools.get(Cell.class);

        public static Cell obtain() {
            return pool.obtain();
        }

        public static void free(Cell cell) {
            pool.free(cell);
        }
    }

    public static class StatePool {
        /**
         * Puzzle takes its grid cells from this pool; a freed cell comes back with type 0 and no
         * crossing words, from PuzzleCell.reset.
         */
        static final Pool<PuzzleCell> pool = Pools.get(PuzzleCell.class);

        public static PuzzleCell obtain() {
            return pool.obtain();
        }

        public static void free(PuzzleCell cell) {
            pool.free(cell);
        }
    }

    public static class WordPool {
        /**
         * A freed word loses its text and direction and is no longer solved or revealed, so Puzzle
         * must set all of these again after obtain.
         */
        static final Pool<PuzzleWord> pool = Pools.get(PuzzleWord.class);

        public static PuzzleWord obtain() {
            return pool.obtain();
        }

        public static void free(PuzzleWord word) {
            pool.free(word);
        }
    }

    public static class PopupPool {
        /**
         * GameState.flyLetter takes one popup from here for each letter of a found word.
         */
        static final Pool<WordPopup> pool = Pools.get(WordPopup.class);

        public static WordPopup obtain() {
            return pool.obtain();
        }

        public static void free(WordPopup popup) {
            pool.free(popup);
        }
    }
}
