/*
 * One wheel slice: its label text, reward kind, reward amount and draw weight.
 */
package word.game.wheel;

public class Slice {
    public String name;
    public RevealType type;
    public int amount;
    /**
     * Number of entries the slice gets in the weighted draw pool; zero means it is drawn but never
     * chosen.
     */
    public int copies;

    public Slice (String name, RevealType type, int amount, int copies) {
        this.name = name;
        this.type = type;
        this.amount = amount;
        this.copies = copies;
    }
}
