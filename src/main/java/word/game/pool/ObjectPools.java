package word.game.pool;

import com.badlogic.gdx.utils.b0;
import com.badlogic.gdx.utils.c0;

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

    public static final b0<LetterCell> letterCells = c0.get(LetterCell.class);
    public static final b0<Particle> particles = c0.get(Particle.class);
    public static final b0<BonusWordActor> bonusWords = c0.get(BonusWordActor.class);

    /** Empties every pool when the game screen is left. */
    public static void clear() {
        letterCells.clear();
        particles.clear();
        bonusWords.clear();
        CellPool.pool.clear();
        StatePool.pool.clear();
        WordPool.pool.clear();
        PopupPool.pool.clear();
    }

    public static class CellPool {
        static final b0<Cell> pool = c0.get(Cell.class);

        public static Cell obtain() {
            return pool.e();
        }

        public static void free(Cell cell) {
            pool.b(cell);
        }
    }

    public static class StatePool {
        static final b0<PuzzleCell> pool = c0.get(PuzzleCell.class);

        public static PuzzleCell obtain() {
            return pool.e();
        }

        public static void free(PuzzleCell cell) {
            pool.b(cell);
        }
    }

    public static class WordPool {
        static final b0<PuzzleWord> pool = c0.get(PuzzleWord.class);

        public static PuzzleWord obtain() {
            return pool.e();
        }

        public static void free(PuzzleWord word) {
            pool.b(word);
        }
    }

    public static class PopupPool {
        static final b0<WordPopup> pool = c0.get(WordPopup.class);

        public static WordPopup obtain() {
            return pool.e();
        }

        public static void free(WordPopup popup) {
            pool.b(popup);
        }
    }
}
