/*
 * Contract for a board cell: position, value, color and comparisons with others.
 */
package word.game.model;

public interface BoardCell {

    boolean sameAs(BoardCell other);

    int getRow();

    int getColumn();

    boolean canMerge(BoardCell other);

    int getValue();

    int getColor();
}
