/*
 * Maps a value linearly between ranges; remap(5, 0, 10, 100, 200) gives 150.
 */
package word.game.action;

public class RangeMapper
{
    public static float remap(float valueToRemap, float oldMin, float oldMax, float newMin, float newMax)
    {
        return ((valueToRemap - oldMin) / (oldMax - oldMin)) * (newMax - newMin) + newMin;
    }
}
