package word.game.data;

import word.game.puzzle.Puzzle;

/**
 * A level: its place in the pack, the letters of its wheel and its crossword, read from one line
 * of the level file ("LETTERS WORD,x,y,A WORD,x,y,D ...").
 */
public class Level {

    public final int index;
    /** Words found in a row, which the combo counter shows. */
    public int progress;
    private final String[] entries;
    private Puzzle puzzle;

    public Level(int index, String line) {
        this.index = index;
        // trim drops surrounding whitespace. Words are split on single spaces, so a double space
        // would yield an empty entry.
        entries = line.trim().split(" ");
    }

    public char[] letters() {
        // The first entry is the wheel: "CAT" gives C, A and T.
        return entries[0].toCharArray();
    }

    public Puzzle puzzle() {
        // The puzzle is built from the remaining entries on first request and reused afterwards.
        if (puzzle == null) puzzle = new Puzzle(java.util.Arrays.copyOfRange(entries, 1, entries.length));
        return puzzle;
    }
}
