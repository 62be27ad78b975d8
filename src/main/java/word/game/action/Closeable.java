/*
 * Declares one no-argument close method that returns nothing and declares no exception, unlike
 * java.io.Closeable.
 */
package word.game.action;

public interface Closeable
{
    public void close();
}
