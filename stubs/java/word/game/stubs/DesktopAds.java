// Stand-in for the ad network that the Android start handed in to the game.
package word.game.stubs;

import word.game.action.StateListener;
import word.game.services.Ads;

/**
 * Ads that are always ready: an interstitial closes at once and every video is watched to the end.
 */
public class DesktopAds implements Ads {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isVideoEnabled() {
        return true;
    }

    @Override
    public boolean isAdReady() {
        return true;
    }

    @Override
    public boolean isVideoLoaded() {
        return true;
    }

    @Override
    public boolean isRewardAvailable() {
        return true;
    }

    @Override
    public boolean needsReward() {
        return true;
    }

    @Override
    public long videoCooldown() {
        return 300;
    }

    @Override
    public void showInterstitial(Runnable onClosed) {
        System.out.println("An interstitial ad would show here.");
        onClosed.run();
    }

    @Override
    public void requestVideo(StateListener listener) {
        listener.onChanged(true);
    }
}
