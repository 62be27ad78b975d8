/*
 * Declares one check, isSatisfied, returning whether some condition currently holds.
 */
package word.game.action;

public interface Checkable
{
    public boolean isSatisfied();
}
