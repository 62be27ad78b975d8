package word.game.ui.board;

import java.time.LocalDate;

/**
 * A calendar day, with months counted from 0 and days of the week from Sunday = 1.
 */
public class BoardCell {

    private final LocalDate date;

    BoardCell(LocalDate date) {
        this.date = date;
    }

    public int getYear() {
        return date.getYear();
    }

    public int getMonth() {
        // LocalDate counts months 1 to 12; this gives 0 to 11, and dateOf adds the 1 back.
        return date.getMonthValue() - 1;
    }

    public int getDay() {
        return date.getDayOfMonth();
    }

    public int getDayOfWeek() {
        // ISO days run Monday = 1 to Sunday = 7; % 7 + 1 turns Sunday into 1 and Monday into 2.
        return date.getDayOfWeek().getValue() % 7 + 1;
    }

    public boolean isAfter(BoardCell other) {
        return date.isAfter(other.date);
    }

    public boolean isBefore(BoardCell other) {
        return date.isBefore(other.date);
    }

    /** Makes the days the game asks for. */
    public static class Calendar {

        public BoardCell today() {
            return new BoardCell(LocalDate.now());
        }

        /** The given day, or null when there is no such day. */
        public BoardCell dateOf(int year, int month, int day) {
            try {
                // A day that does not exist, such as month 1 day 30, throws rather than rolling
                // over, hence the null.
                return new BoardCell(LocalDate.of(year, month + 1, day));
            } catch (java.time.DateTimeException e) {
                return null;
            }
        }
    }
}
