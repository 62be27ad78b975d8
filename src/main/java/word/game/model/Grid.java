/*
 * Factory contract for empty cells or cells with position and value.
 */
package word.game.model;

public interface Grid {
    BoardCell createEmpty();

    BoardCell create(int row, int column, int value);
}
