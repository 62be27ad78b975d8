package word.game;

import word.game.action.Closeable;
import word.game.action.Refreshable;
import word.game.action.TextData;
import word.game.action.TextLoader;
import word.game.data.AssetPaths;
import word.game.loading.LoadingScreen;
import word.game.reward.item.ItemStore;
import word.game.services.Ads;
import word.game.ui.board.BoardCell;

/**
 * The application: holds the asset manager and the platform's services, and starts with the
 * loading screen.
 */
public class Game extends com.badlogic.gdx.Game {

    /**
     * Null until create runs, so nothing may read it from the constructor.
     */
    public AssetPaths assets;
    public final BoardCell.Calendar calendar = new BoardCell.Calendar();
    public final Ads ads;
    public final ItemStore billing;
    /** Opens the store page to rate the game. */
    public final Refreshable refreshable;
    /** Opens a mail to the developers. */
    public final Closeable closeable;
    public final String appVersion;

    public Game(Ads ads, ItemStore billing, Refreshable refreshable, Closeable closeable, String appVersion) {
        this.ads = ads;
        this.billing = billing;
        this.refreshable = refreshable;
        this.closeable = closeable;
        this.appVersion = appVersion;
    }

    @Override
    public void create() {
        assets = new AssetPaths();
        // The TextData loader is registered before the loading screen is set, so TextData assets
        // it queues can be loaded.
        assets.setLoader(TextData.class, new TextLoader(assets.getFileHandleResolver()));
        setScreen(new LoadingScreen(this));
    }

    @Override
    public void dispose() {
        // super.dispose hides the current screen, which disposes its stage, before the asset
        // manager frees the textures and fonts that stage draws.
        super.dispose();
        assets.dispose();
    }
}
