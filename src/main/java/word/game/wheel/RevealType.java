/*
 * Kinds of reward a wheel slice can grant: coins or one of four reveals.
 */
package word.game.wheel;

public enum RevealType {
    COINS,
    SINGLE_RANDOM_REVEAL,
    FINGER_REVEAL,
    MULTI_RANDOM_REVEAL,
    ROCKET_REVEAL
}
