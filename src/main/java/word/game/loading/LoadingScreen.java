package word.game.loading;

import c.a.a.g;
import c.a.a.v.m;
import c.a.a.y.a.e_2;

import com.badlogic.gdx.graphics.g2d.f_2;
import com.badlogic.gdx.graphics.glutils.p;
import com.badlogic.gdx.utils.k;

import word.game.Game;
import word.game.config.GameConfig;
import word.game.config.Palette;
import word.game.config.BoardRules;
import word.game.locale.Language;
import word.game.data.AssetPaths;
import word.game.resources.Strings;
import word.game.data.Device;
import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.reward.settings.LanguageScreen;
import word.game.action.ScreenActions;
import word.game.particles.Overlay;
import word.game.ui.board.Cell;
import word.game.screens.TitleScreen;

import java.util.Map;

public class LoadingScreen extends GameContext {
    private boolean loading;
    private c.a.a.y.a.k.e_2 loadingIcon;
    private c.a.a.y.a.k.e_2 loadingBackground;
    private float contentWidth;
    private m backgroundTexture;
    private m iconTexture;
    private final e_2 loadingGroup = new e_2();
    /** Runs once the language is known: reads its texts and goes on to the menu. */
    private final Runnable onDone = new Runnable() {
        @Override
        public void run() {
            chooseLanguage();
        }
    };

    public LoadingScreen(final Game game) {
        super(game);
        p.s = false;
    }

    private void chooseLanguage() {
        final Map<String, Language> localeConfigs = GameConfig.localeConfigs;
        // With no configured languages nothing moves past the loading screen; the loop flag is
        // already cleared.
        if (localeConfigs == null || localeConfigs.size() == 0) {
            g.a.i("game.log", "No language has been configured in GameConfig.");
            return;
        }
        if (Strings.getLanguage() == null) {
            // Loading visuals are released before handing over to language selection or the next
            // screen.
            disposeResources();
            // Several languages need the selection screen; with exactly one, the loop below runs
            // once, applies it and continues without asking.
            if (localeConfigs.size() > 1) {
                LanguageScreen languageScreen = new LanguageScreen(stage.i0(), stage.g0(), this, onDone);
                stage.Q(languageScreen);
                languageScreen.show();
            } else for (String language : localeConfigs.keySet()) {
                setLanguage(language);
                onDone.run();
            }
        } else {
            // A language is already known, so its bundle is read now and the loading group plays
            // its timed sequence before the screen switch.
            Strings.bundle = game.assets.o(AssetPaths.bundlePath, k.class);
            loadingGroup.U(c.a.a.y.a.j.a_2.z(c.a.a.y.a.j.a_2.g(0.1f),
                c.a.a.y.a.j.a_2.x(0, 0, 0.3f, com.badlogic.gdx.math.e_2.i),
                c.a.a.y.a.j.a_2.v(new Runnable() {
                    @Override
                    public void run() {
                        // Loading textures are released before the screen changes.
                        disposeResources();
                        game.g(new TitleScreen(game));
                    }
                })
            ));
        }
    }

    private void loadAssets() {
        Device.assets = game.assets;
        k.n(true);
        final String language = Strings.getLanguage();
        if (language != null) setLanguage(language);
        // Each resolved path is written back so later lookups reuse the same key.
        AssetPaths.primaryAtlas = AssetPaths.resolve(AssetPaths.primaryAtlas);
        AssetPaths.secondaryAtlas = AssetPaths.resolve(AssetPaths.secondaryAtlas);
        AssetPaths.tertiaryAtlas = AssetPaths.resolve(AssetPaths.tertiaryAtlas);
        AssetPaths.quaternaryAtlas = AssetPaths.resolve(AssetPaths.quaternaryAtlas);
        game.assets.y(AssetPaths.primaryAtlas, com.badlogic.gdx.graphics.g2d.m.class);
        game.assets.y(AssetPaths.secondaryAtlas, com.badlogic.gdx.graphics.g2d.m.class);
        game.assets.y(AssetPaths.tertiaryAtlas, com.badlogic.gdx.graphics.g2d.m.class);
        game.assets.y(AssetPaths.quaternaryAtlas, com.badlogic.gdx.graphics.g2d.m.class);
        game.assets.B("shader/line.frag", p.class, new c.a.a.r.g.k.a_2() {{
            b = "shader/vertex.vsh";
        }});
        game.assets.B("shader/dial.fsh", p.class, new c.a.a.r.g.k.a_2() {{
            b = "shader/vertex.vsh";
        }});
        game.assets.B("shader/overlay.fsh", p.class, new c.a.a.r.g.k.a_2() {{
            b = "shader/vertex.vsh";
        }});
        // Fonts follow the same rule: the resolved path is stored and also used to queue the load.
        String atlasPath = AssetPaths.primaryFont = AssetPaths.resolve(AssetPaths.primaryFont);
        game.assets.y(atlasPath, com.badlogic.gdx.graphics.g2d.c_2.class);
        atlasPath = AssetPaths.secondaryFont = AssetPaths.resolve(AssetPaths.secondaryFont);
        game.assets.y(atlasPath, com.badlogic.gdx.graphics.g2d.c_2.class);
        atlasPath = AssetPaths.tertiaryFont = AssetPaths.resolve(AssetPaths.tertiaryFont);
        game.assets.y(atlasPath, com.badlogic.gdx.graphics.g2d.c_2.class);
        atlasPath = AssetPaths.labelFont = AssetPaths.resolve(AssetPaths.labelFont);
        game.assets.y(atlasPath, com.badlogic.gdx.graphics.g2d.c_2.class);

        // Load sounds
        game.assets.y("sfx/blast.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/hint.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/monster_jump.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/level_end.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/rocket.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/SELECT_1.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/SELECT_2.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/SELECT_3.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/SELECT_4.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/SELECT_5.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/SELECT_6.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/SELECT_7.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/SELECT_8.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/spin_click.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/success.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/wheel_spin.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/found_before.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/bonus_word.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/wrong.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/shuffle.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/notification.mp3", c.a.a.s.b_2.class);
        game.assets.y("sfx/hit_booster.mp3", c.a.a.s.b_2.class);

        // Background
        final String background = AssetPaths.themeBackgroundPath = Palette.gameBackgroundPath(Device.getBackgroundIndex());
        // With no secondary background path, no background is queued.
        if (background != null) game.assets.y(background, m.class);

        // Loop control
        loading = true;
    }

    /**
     * Runs once per frame while loading is set, so the queue advances in small steps and the bar
     * can redraw between them.
     */
    private void finishLoading() {
        game.assets.T();
        float t = game.assets.u();
        // Bar width follows load progress: with contentWidth 200 and progress 0.5 the bar is 100
        // wide.
        loadingIcon.h1(contentWidth * t);
        // Clearing the flag here makes the rest of this block run once, on the first frame at full
        // progress.
        if (t == 1) {
            loading = false;
            Textures.load(game.assets);
            Drawables.load(game.assets);
            GameConfig.registerBundles();
            m.b_2 linear = m.b_2.Linear;
            // These lookups use the resolved paths stored in loadAssets, so they match the keys
            // the fonts were queued under.
            game.assets.o(AssetPaths.secondaryFont, com.badlogic.gdx.graphics.g2d.c_2.class).o().g().B(linear, linear);
            game.assets.o(AssetPaths.primaryFont, com.badlogic.gdx.graphics.g2d.c_2.class).o().g().B(linear, linear);
            com.badlogic.gdx.graphics.g2d.c_2 font = game.assets.o(AssetPaths.labelFont, com.badlogic.gdx.graphics.g2d.c_2.class);
            font.o().g().B(linear, linear);

            // Cell and overlay styles reuse the label font, so they can only be built after it has
            // finished loading.
            BoardRules.enabled = Device.getBoardRulesEnabled();
            Cell.starSkinOn = new c.a.a.y.a.k.h.a_2(font, Palette.cellLabelColor);
            Cell.starSkinOff = new c.a.a.y.a.k.h.a_2(font, Palette.cellAltLabelColor);
            Overlay.primaryStyle = new c.a.a.y.a.k.h.a_2();
            Overlay.primaryStyle.a = font;
            Overlay.secondaryStyle = new c.a.a.y.a.k.h.a_2();
            Overlay.secondaryStyle.a = font;

            // Game is initialized after language is known
            chooseLanguage();
        }
    }

    @Override
    public void act(final float delta) {
        super.act(delta);
        if (loading) finishLoading();
    }

    @Override
    public void disposeResources() {
        super.disposeResources();
        // Both textures were created directly in show rather than through the asset queue, so they
        // are released here.
        loadingIcon.J0();
        loadingBackground.J0();
        backgroundTexture.b();
        iconTexture.b();
    }

    @Override
    public void show() {
        super.show();

        // Background
        String path = AssetPaths.backgroundPath = Palette.introBackgroundPath(game);
        // With no background path the screen shows only the loading group.
        if (path != null) {
            game.assets.y(path, m.class);
            game.assets.j();
            showBackground(Palette.backgroundColor, AssetPaths.backgroundPath);
        }

        // Loading screen
        backgroundTexture = new m(g.e.b("textures/loading_bg.png"));
        // The texture is split into thirds for a nine-patch: a 90-pixel-wide texture gives
        // 30-pixel edges on each side.
        final int unit = backgroundTexture.b0() / 3;
        loadingBackground = new c.a.a.y.a.k.e_2(new f_2(backgroundTexture, unit, unit, unit, unit));
        // Portrait uses 30% of stage width for the frame and landscape 50%.
        if (ScreenActions.isPortrait()) loadingBackground.h1(stage.i0() * 0.3f);
        else loadingBackground.h1(stage.i0() * 0.5f);
        loadingBackground.P0(g.b.b() * 35 * AssetPaths.uiScale);
        loadingGroup.n1(loadingBackground);
        loadingGroup.d1(loadingBackground.s0(), loadingBackground.i0());
        loadingGroup.S0(1);
        // Centers the group horizontally; it sits at 20% of stage height.
        loadingGroup.i1((stage.i0() - loadingGroup.s0()) / 2);
        loadingGroup.j1(stage.g0() * 0.2f);
        stage.Q(loadingGroup);

        // Loading bar
        iconTexture = new m(g.e.b("textures/loading.png"));
        final int unit2 = iconTexture.b0() / 3;
        loadingIcon = new c.a.a.y.a.k.e_2(new f_2(iconTexture, unit2, unit2, unit2, unit2));
        loadingIcon.r(Palette.loadingBarColor);
        // The bar starts empty and grows as finishLoading reports progress.
        loadingIcon.h1(0);
        loadingIcon.P0(loadingBackground.i0() * 0.8f);
        loadingGroup.n1(loadingIcon);
        // Vertical inset of the bar inside the frame, reused as horizontal inset: frame height 50
        // and bar height 40 give 5.2.
        float barY = (loadingBackground.i0() - loadingIcon.i0()) * 0.52f;
        loadingIcon.W0(barY, barY);
        // Full bar width is the group width minus the inset on both sides: 300 wide with inset 5.2
        // gives 289.6.
        contentWidth = loadingGroup.s0() - barY * 2f;

        // Load assets
        loadAssets();
    }
}
