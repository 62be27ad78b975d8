package word.game.services;

import word.game.action.StateListener;

/**
 * The ad network the platform hands in: interstitials between levels and rewarded videos.
 */
public interface Ads {

    /** Ads are shown at all. */
    boolean isEnabled();

    /** Rewarded videos are offered. */
    boolean isVideoEnabled();

    boolean isAdReady();

    boolean isVideoLoaded();

    boolean isRewardAvailable();

    /** A rewarded video must be offered before a lost bomb level fails. */
    boolean needsReward();

    /** Seconds to wait between two free videos. */
    long videoCooldown();

    /** Shows an interstitial; onClosed runs when it is gone. */
    void showInterstitial(Runnable onClosed);

    /** Shows a rewarded video; the listener hears whether it was watched to the end. */
    void requestVideo(StateListener listener);
}
