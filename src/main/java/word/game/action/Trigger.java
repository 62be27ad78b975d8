/*
 * Declares one no-argument fire method that returns nothing.
 */
package word.game.action;

public interface Trigger
{
    public void fire();
}
