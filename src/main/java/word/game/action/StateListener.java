/*
 * Callback with one method taking a boolean parameter named enabled.
 */
package word.game.action;

public interface StateListener
{
    public void onChanged(boolean enabled);
}
