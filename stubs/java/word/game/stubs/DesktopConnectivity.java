// Stand-in for the device's connection state that the Android start handed in to the game.
package word.game.stubs;

import word.game.services.Network;

/**
 * Online unless a test says otherwise.
 */
public class DesktopConnectivity implements Network.Connectivity {

    private boolean online = true;

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public boolean isOnline() {
        return online;
    }
}
