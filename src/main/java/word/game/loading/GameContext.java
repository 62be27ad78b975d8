package word.game.loading;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import word.game.Game;
import word.game.action.Checkable;
import word.game.config.GameConfig;
import word.game.config.Palette;
import word.game.data.AssetPaths;
import word.game.data.Device;
import word.game.dialog.ActionPopup;
import word.game.dialog.BasePopup;
import word.game.dialog.FreeHintsDialog;
import word.game.effects.RewardAdPanel;
import word.game.reward.item.ItemContent;
import word.game.reward.item.ItemStore;
import word.game.reward.item.ShopPanel;
import word.game.reward.settings.SettingsScreen;
import word.game.resources.Strings;
import word.game.services.Coins;
import word.game.ui.HintLabel;
import word.game.ui.LevelBanner;
import word.game.ui.bonus.BonusRowPanel;

/**
 * Base of the game's screens: the stage, the top bar, the stack of open popups the back key
 * closes, messages and tips, and the services every screen reaches through the game.
 */
public abstract class GameContext implements Screen {

    /**
     * ExtendViewport always shows at least 540 by 960 world units and extends one side for other
     * aspect ratios.
     */
    public static final float WORLD_WIDTH = 540, WORLD_HEIGHT = 960;
    /** Coins a watched video pays, as RewardAdPanel shows them. */
    public static final int VIDEO_REWARD = 10;

    public final Game game;
    public final Stage stage;
    public final Viewport viewport;
    public final Camera camera;
    /** The top bar with the coin board; built by initLayers. */
    public BonusRowPanel root;
    /** The layer dialogs open right above; while none is set they open over everything. */
    public Actor dialogLayer;
    /** Popups and panels the back key closes, the newest on top. */
    public final Stack<Checkable> popupStack = new Stack<>();
    /**
     * Popups are keyed by id until closeDialog drops them.
     */
    public final Map<Integer, BasePopup> popupRegistry = new HashMap<>();
    private ShopPanel shopPanel;

    /** Hears how a purchase in the store ended: an error code of 0 means it went through. */
    public final ItemStore.PurchaseListener purchaseListener = new ItemStore.PurchaseListener() {
        @Override
        public void onPurchased(String productId, int errorCode) {
            // An error goes to the shop when it is open and to a screen message otherwise. A
            // successful purchase of an id unknown to ShopPanel.products credits nothing.
            if (errorCode != 0) {
                if (shopPanel != null && shopPanel.getParent() != null) shopPanel.showIapError(errorCode);
                else showMessage(Strings.format("iap_error_text", errorCode));
            } else if (ShopPanel.products.containsKey(productId)) {
                grantReward(ShopPanel.products.get(productId));
            }
        }
    };

    public GameContext(Game game) {
        this.game = game;
        camera = new OrthographicCamera();
        viewport = new ExtendViewport(WORLD_WIDTH, WORLD_HEIGHT, camera);
        stage = new Stage(viewport);
    }

    @Override
    public void show() {
        // Back and Escape are handled ahead of the stage and always consumed. While the stage root
        // is untouchable, as while the shop is open, the key is swallowed without closing
        // anything.
        Gdx.input.setInputProcessor(new InputMultiplexer(new InputAdapter() {
            @Override
            public boolean keyUp(int keycode) {
                if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE) return false;
                if (stage.getRoot().isTouchable()) onBackPressed();
                return true;
            }
        }, stage));
        // Catching BACK keeps Android from leaving the app on the back key.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        act(delta);
        stage.draw();
    }

    public void act(float delta) {
        stage.act(delta);
    }

    @Override
    public void resize(int width, int height) {
        updateViewport(width, height);
    }

    public void updateViewport(int width, int height) {
        viewport.update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // The input processor is cleared first, so no events reach the stage that dispose frees. A
        // hidden screen cannot be shown again.
        disposeResources();
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    /** Releases what the screen holds once it is left. */
    public void disposeResources() {
        Gdx.input.setInputProcessor(null);
    }

    /** Closes the newest popup; false when none is open. */
    protected boolean onBackPressed() {
        if (popupStack.isEmpty()) return false;
        // The popup stays on the stack here. It is removed by its own close path, as the shop's
        // close runnable does.
        popupStack.peek().isSatisfied();
        return true;
    }

    /** Builds the top bar; its coin board opens the shop and its next button the settings. */
    public void initLayers() {
        root = new BonusRowPanel(this, stage.getWidth());
        stage.addActor(root);
        root.board.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the press, which is what makes the stage deliver touchUp
                // to this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // touchUp arrives even when the finger is lifted outside the board.
                openShop();
            }
        });
        root.addContinueListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                SettingsScreen settings = new SettingsScreen(stage.getWidth(), stage.getHeight(), GameContext.this, new Runnable() {
                    @Override
                    public void run() {
                        // Leaving through settings swaps to the title screen, which hides and
                        // disposes this one.
                        game.setScreen(new word.game.screens.TitleScreen(game));
                    }
                });
                stage.addActor(settings);
                settings.show();
            }
        });
    }

    /** Opens the shop over the screen; the coin board moves into its top bar while it is open. */
    public void openShop() {
        // A second tap while the shop is attached is ignored.
        if (shopPanel != null && shopPanel.getParent() != null) return;
        // The root stays untouchable until the close runnable runs, and the back handler in show
        // ignores the key meanwhile.
        stage.getRoot().setTouchable(Touchable.disabled);
        shopPanel = new ShopPanel(stage.getWidth(), stage.getHeight(), this, root, new Runnable() {
            @Override
            public void run() {
                // The first runnable lays out the shop from the products the billing service
                // reports.
                shopPanel.buildLayout(game.billing.getProducts());
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The shop leaves the back stack before it leaves the stage, and the root is made
                // touchable again last.
                popupStack.remove(shopPanel);
                shopPanel.remove();
                if (root.board.bonusButton != null) root.board.bonusButton.setDisabled(false);
                stage.getRoot().setTouchable(Touchable.enabled);
            }
        });
        stage.addActor(shopPanel);
    }

    /** Makes the language current: reads its texts and keeps the choice. */
    public void setLanguage(String code) {
        Device.setLanguage(code);
        Strings.current = GameConfig.localeConfigs.get(code);
        // code must be a key of GameConfig.localeConfigs; any other value leaves Strings.current
        // null and this line throws.
        Strings.current.code = code;
        // AssetManager ignores new parameters for a path already loaded, so the old bundle is
        // unloaded before it is loaded with the new locale.
        if (game.assets.isLoaded(AssetPaths.bundlePath)) game.assets.unload(AssetPaths.bundlePath);
        I18NBundleLoader.I18NBundleParameter parameter =
                new I18NBundleLoader.I18NBundleParameter(new java.util.Locale(code));
        game.assets.load(AssetPaths.bundlePath, I18NBundle.class, parameter);
        // Blocks until the bundle is ready, so Strings.bundle is never read from a half-loaded
        // asset.
        game.assets.finishLoadingAsset(AssetPaths.bundlePath);
        Strings.bundle = game.assets.get(AssetPaths.bundlePath, I18NBundle.class);
    }

    /** Fills the screen behind everything with the given picture, on the given colour. */
    public void showBackground(Color color, String path) {
        // The texture must already be loaded. Index 0 puts the picture behind every other actor.
        Image background = new Image(game.assets.get(path, Texture.class));
        background.setSize(stage.getWidth(), stage.getHeight());
        background.setColor(color);
        stage.getRoot().addActorAt(0, background);
    }

    /** Shows a short message at the middle of the screen. */
    public HintLabel showMessage(String text) {
        HintLabel label = new HintLabel(game.assets, stage.getWidth());
        // Spans the stage width from x 0 and is centred vertically.
        label.setPosition(0, (stage.getHeight() - label.getHeight()) * 0.5f);
        label.setVisible(true);
        stage.addActor(label);
        label.showText(text);
        return label;
    }

    /** Shows a tip beside the actor: Align.right puts it on the actor's left, Align.left on its right. */
    public void showTip(int align, Actor actor, String text) {
        LevelBanner tip = new LevelBanner(game);
        tip.setWidth(stage.getWidth() * 0.6f);
        // The tip is 0.6 of the stage width, 324 on a 540 stage. With Align.right and an actor at
        // x 400, the tip starts at 76.
        tip.setX(align == Align.right ? actor.getX() - tip.getWidth() : actor.getX() + actor.getWidth());
        tip.setY(actor.getY() + (actor.getHeight() - tip.getHeight()) * 0.5f);
        stage.addActor(tip);
        tip.showLevel(align, text);
    }

    /** Shows a word of praise over the board that grows and fades away. */
    public void showLabel(Color color, String text) {
        final Label label = new Label(text,
                new Label.LabelStyle(game.assets.get(AssetPaths.primaryFont, BitmapFont.class), color));
        // The scale is set before getPrefWidth is read, so centring uses the doubled width.
        label.setFontScale(2);
        label.setPosition((stage.getWidth() - label.getPrefWidth()) * 0.5f, stage.getHeight() * 0.55f);
        label.setTouchable(Touchable.disabled);
        stage.addActor(label);
        // Rises 5% of the stage height over 0.8 s, fades for 0.3 s, then removes itself.
        label.addAction(Actions.sequence(Actions.moveBy(0, stage.getHeight() * 0.05f, 0.8f), Actions.fadeOut(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        label.remove();
                    }
                })));
    }

    /** Offers a rewarded video; watched to the end it pays the reward shown by RewardAdPanel. */
    public void showAd(boolean fromTimer) {
        // Without an ad service nothing is offered.
        if (game.ads == null) return;
        FreeHintsDialog dialog = new FreeHintsDialog(stage.getWidth(), stage.getHeight(), this, new Runnable() {
            @Override
            public void run() {
                game.ads.requestVideo(new word.game.action.StateListener() {
                    @Override
                    public void onChanged(boolean watched) {
                        // Coins are paid only for a video watched to the end.
                        if (watched) payVideoReward();
                    }
                });
            }
        });
        stage.addActor(dialog);
        dialog.show();
    }

    /** Credits the coins of a watched video and shows them flying in. */
    public void payVideoReward() {
        ItemContent reward = new ItemContent();
        reward.coins = VIDEO_REWARD;
        grantReward(reward);
        RewardAdPanel panel = new RewardAdPanel(this);
        stage.addActor(panel);
        panel.playEntrance();
    }

    /** Credits a prize or a purchase: coins and stored hints. */
    public void grantReward(ItemContent item) {
        // Each kind is added to its stored count, so an ItemContent with zeros leaves that kind
        // unchanged.
        Coins.set(Coins.get() + item.coins);
        Coins.setSingleHints(Coins.getSingleHints() + item.singleRandomReveal);
        Coins.setMultiHints(Coins.getMultiHints() + item.multiRandomReveal);
        Coins.setFingerHints(Coins.getFingerHints() + item.fingerReveal);
        Coins.setRockets(Coins.getRockets() + item.rocketReveal);
        // The coin label is refreshed only once initLayers has built the top bar.
        if (root != null) root.board.updateScoreLabel(Coins.get());
    }

    /** Forgets the popup registered under the id once it has closed. */
    public void closeDialog(int id) {
        popupRegistry.remove(id);
    }

    /** Hears the button a message popup was closed with. */
    public void onPopupResult(int result) {
    }
}
