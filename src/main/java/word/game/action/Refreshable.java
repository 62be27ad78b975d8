/*
 * Declares one no-argument refresh method returning nothing, for implementers to define.
 */
package word.game.action;

public interface Refreshable
{
    public void refresh();
}
