package word.game.puzzle;

/**
 * The way a grid word runs: across to the right, or down toward smaller y.
 */
public enum Direction {
    /**
     * Puzzle reads "A" as ACROSS and every other mark as DOWN.
     */
    ACROSS, DOWN
}
