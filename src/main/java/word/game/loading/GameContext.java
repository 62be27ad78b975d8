package word.game.loading;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import c.a.a.y.a.i;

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
public abstract class GameContext implements c.a.a.Screen {

    public static final float WORLD_WIDTH = 540, WORLD_HEIGHT = 960;
    /** Coins a watched video pays, as RewardAdPanel shows them. */
    public static final int VIDEO_REWARD = 10;

    public final Game game;
    /** The same game, under the names the dialogs use for it: its platform services, the app. */
    public final Game services, app, resources;
    public final c.a.a.y.a.h stage;
    public final com.badlogic.gdx.utils.viewport.Viewport viewport;
    public final c.a.a.v.Camera camera;
    /** The top bar with the coin board; built by initLayers. */
    public BonusRowPanel root;
    /** The layer dialogs open right above; while none is set they open over everything. */
    public c.a.a.y.a.b_2 dialogLayer;
    /** Popups and panels the back key closes, the newest on top. */
    public final Stack<Checkable> popupStack = new Stack<>();
    public final Map<Integer, BasePopup> popupRegistry = new HashMap<>();
    private ShopPanel shopPanel;

    /** Hears how a purchase in the store ended: an error code of 0 means it went through. */
    public final ItemStore.PurchaseListener purchaseListener = new ItemStore.PurchaseListener() {
        @Override
        public void onPurchased(String productId, int errorCode) {
            if (errorCode != 0) {
                if (shopPanel != null && shopPanel.m0() != null) shopPanel.showIapError(errorCode);
                else showMessage(Strings.format("iap_error_text", errorCode));
            } else if (ShopPanel.products.containsKey(productId)) {
                grantReward(ShopPanel.products.get(productId));
            }
        }
    };

    public GameContext(Game game) {
        this.game = game;
        services = app = resources = game;
        camera = new c.a.a.v.OrthographicCamera();
        viewport = new com.badlogic.gdx.utils.viewport.ExtendViewport(WORLD_WIDTH, WORLD_HEIGHT, camera);
        stage = new c.a.a.y.a.h(viewport);
    }

    @Override
    public void show() {
        c.a.a.g.input.setInputProcessor(new c.a.a.InputMultiplexer(new c.a.a.InputAdapter() {
            @Override
            public boolean keyUp(int keycode) {
                if (keycode != c.a.a.Input.Keys.BACK && keycode != c.a.a.Input.Keys.ESCAPE) return false;
                if (stage.h0().isTouchable()) onBackPressed();
                return true;
            }
        }, stage));
        c.a.a.g.input.setCatchKey(c.a.a.Input.Keys.BACK, true);
    }

    @Override
    public void render(float delta) {
        c.a.a.g.gl.glClearColor(0, 0, 0, 1);
        c.a.a.g.gl.glClear(c.a.a.v.GL20.GL_COLOR_BUFFER_BIT);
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
        disposeResources();
        dispose();
    }

    @Override
    public void dispose() {
        stage.b();
    }

    /** Releases what the screen holds once it is left. */
    public void disposeResources() {
        c.a.a.g.input.setInputProcessor(null);
    }

    /** Closes the newest popup; false when none is open. */
    protected boolean onBackPressed() {
        if (popupStack.isEmpty()) return false;
        popupStack.peek().isSatisfied();
        return true;
    }

    /** Builds the top bar; its coin board opens the shop and its next button the settings. */
    public void initLayers() {
        root = new BonusRowPanel(this, stage.i0());
        stage.Q(root);
        root.board.W(new c.a.a.y.a.g() {
            @Override
            public boolean i(c.a.a.y.a.f_2 event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void k(c.a.a.y.a.f_2 event, float x, float y, int pointer, int button) {
                openShop();
            }
        });
        root.addContinueListener(new c.a.a.y.a.l.c_2() {
            @Override
            public void b(c.a.a.y.a.l.c_2.a_2 event, c.a.a.y.a.b_2 actor) {
                SettingsScreen settings = new SettingsScreen(stage.i0(), stage.g0(), GameContext.this, new Runnable() {
                    @Override
                    public void run() {
                        game.g(new word.game.screens.TitleScreen(game));
                    }
                });
                stage.Q(settings);
                settings.show();
            }
        });
    }

    /** Opens the shop over the screen; the coin board moves into its top bar while it is open. */
    public void openShop() {
        if (shopPanel != null && shopPanel.m0() != null) return;
        stage.h0().f1(i.disabled);
        shopPanel = new ShopPanel(stage.i0(), stage.g0(), this, root, new Runnable() {
            @Override
            public void run() {
                shopPanel.buildLayout(game.billing.getProducts());
            }
        }, new Runnable() {
            @Override
            public void run() {
                popupStack.remove(shopPanel);
                shopPanel.J0();
                if (root.board.bonusLabel != null) root.board.bonusLabel.k2(false);
                stage.h0().f1(i.enabled);
            }
        });
        stage.Q(shopPanel);
    }

    /** Makes the language current: reads its texts and keeps the choice. */
    public void setLanguage(String code) {
        Device.setLanguage(code);
        Strings.current = GameConfig.localeConfigs.get(code);
        Strings.current.code = code;
        if (game.assets.isLoaded(AssetPaths.bundlePath)) game.assets.unload(AssetPaths.bundlePath);
        c.a.a.r.g.I18NBundleLoader.I18NBundleParameter parameter =
                new c.a.a.r.g.I18NBundleLoader.I18NBundleParameter(new java.util.Locale(code));
        game.assets.B(AssetPaths.bundlePath, com.badlogic.gdx.utils.k.class, parameter);
        game.assets.finishLoadingAsset(AssetPaths.bundlePath);
        Strings.bundle = game.assets.o(AssetPaths.bundlePath, com.badlogic.gdx.utils.k.class);
    }

    /** Fills the screen behind everything with the given picture, on the given colour. */
    public void showBackground(c.a.a.v.b_2 color, String path) {
        c.a.a.y.a.k.e_2 background = new c.a.a.y.a.k.e_2(game.assets.o(path, c.a.a.v.m.class));
        background.d1(stage.i0(), stage.g0());
        background.r(color);
        stage.h0().addActorAt(0, background);
    }

    /** Shows a short message at the middle of the screen. */
    public HintLabel showMessage(String text) {
        HintLabel label = new HintLabel(game.assets, stage.i0());
        label.W0(0, (stage.g0() - label.i0()) * 0.5f);
        label.g1(true);
        stage.Q(label);
        label.showText(text);
        return label;
    }

    /** Shows a tip beside the actor: align 16 puts it on the actor's left, 8 on its right. */
    public void showTip(int align, c.a.a.y.a.b_2 actor, String text) {
        LevelBanner tip = new LevelBanner(game);
        tip.h1(stage.i0() * 0.6f);
        tip.i1(align == 16 ? actor.t0() - tip.s0() : actor.t0() + actor.s0());
        tip.j1(actor.v0() + (actor.i0() - tip.i0()) * 0.5f);
        stage.Q(tip);
        tip.showLevel(align, text);
    }

    /** Shows a word of praise over the board that grows and fades away. */
    public void showLabel(c.a.a.v.b_2 color, String text) {
        final c.a.a.y.a.k.h label = new c.a.a.y.a.k.h(text,
                new c.a.a.y.a.k.h.a_2(game.assets.o(AssetPaths.primaryFont, com.badlogic.gdx.graphics.g2d.c_2.class), color));
        label.w1(2);
        label.W0((stage.i0() - label.o()) * 0.5f, stage.g0() * 0.55f);
        label.f1(i.disabled);
        stage.Q(label);
        label.U(c.a.a.y.a.j.a_2.z(c.a.a.y.a.j.a_2.k(0, stage.g0() * 0.05f, 0.8f), c.a.a.y.a.j.a_2.i(0.3f),
                c.a.a.y.a.j.a_2.v(new Runnable() {
                    @Override
                    public void run() {
                        label.J0();
                    }
                })));
    }

    /** Offers a rewarded video; watched to the end it pays the reward shown by RewardAdPanel. */
    public void showAd(boolean fromTimer) {
        if (game.purchases == null) return;
        FreeHintsDialog dialog = new FreeHintsDialog(stage.i0(), stage.g0(), this, new Runnable() {
            @Override
            public void run() {
                game.purchases.requestVideo(new word.game.action.StateListener() {
                    @Override
                    public void onChanged(boolean watched) {
                        if (watched) payVideoReward();
                    }
                });
            }
        });
        stage.Q(dialog);
        dialog.show();
    }

    /** Credits the coins of a watched video and shows them flying in. */
    public void payVideoReward() {
        ItemContent reward = new ItemContent();
        reward.coins = VIDEO_REWARD;
        grantReward(reward);
        RewardAdPanel panel = new RewardAdPanel(this);
        stage.Q(panel);
        panel.playEntrance();
    }

    /** Credits a prize or a purchase: coins and stored hints. */
    public void grantReward(ItemContent item) {
        Coins.set(Coins.get() + item.coins);
        Coins.setSingleHints(Coins.getSingleHints() + item.singleRandomReveal);
        Coins.setMultiHints(Coins.getMultiHints() + item.multiRandomReveal);
        Coins.setFingerHints(Coins.getFingerHints() + item.fingerReveal);
        Coins.setRockets(Coins.getRockets() + item.rocketReveal);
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
