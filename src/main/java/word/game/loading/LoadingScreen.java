/*
 * Shows a progress bar while the shared asset manager loads atlases, shaders, fonts, sounds and a
 * themed background, then settles the language and moves to the title screen. show builds the bar
 * and queues every asset; act then polls the manager each frame through finishLoading until
 * progress reaches 1. That final step builds the shared texture, drawable and label-style state
 * that other classes read, then calls chooseLanguage. chooseLanguage either hands off to a
 * language picker, applies the only configured language, or, once a language is known, shrinks the
 * bar away, disposes its textures and opens the title screen.
 */
package word.game.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.ShaderProgramLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;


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
    /**
     * Set at the end of loadAssets and cleared when progress reaches 1, so act polls the manager
     * only while loading and the completion work in finishLoading runs once.
     */
    private boolean loading;
    private Image loadingIcon;
    private Image loadingBackground;
    /**
     * Width the bar fills at full progress: the group width minus the inset on both sides,
     * computed in show.
     */
    private float contentWidth;
    /**
     * Both textures are created directly with new Texture rather than through the asset manager,
     * so disposeResources disposes them itself.
     */
    private Texture backgroundTexture;
    private Texture iconTexture;
    /**
     * Holds the bar frame and the bar; its origin is centred in show so the closing scale-to-zero
     * shrinks it towards its middle.
     */
    private final Group loadingGroup = new Group();
    /** Runs once the language is known: reads its texts and goes on to the menu. */
    private final Runnable onDone = new Runnable() {
        @Override
        public void run() {
            chooseLanguage();
        }
    };

    public LoadingScreen(final Game game) {
        super(game);
        // With pedantic off, libGDX shader programs do not throw when a uniform or attribute the
        // shader lacks is set.
        ShaderProgram.pedantic = false;
    }

    private void chooseLanguage() {
        final Map<String, Language> localeConfigs = GameConfig.localeConfigs;
        // With no languages configured the method logs and returns, leaving the finished bar on
        // screen.
        if (localeConfigs == null || localeConfigs.size() == 0) {
            Gdx.app.log("game.log", "No language has been configured in GameConfig.");
            return;
        }
        if (Strings.getLanguage() == null) {
            // The loading bar is removed before either the picker appears or the only language is
            // applied.
            disposeResources();
            if (localeConfigs.size() > 1) {
                // With several languages the picker is added over the stage and receives onDone as
                // its callback.
                LanguageScreen languageScreen = new LanguageScreen(stage.getWidth(), stage.getHeight(), this, onDone);
                stage.addActor(languageScreen);
                languageScreen.show();
            } else for (String language : localeConfigs.keySet()) {
                setLanguage(language);
                onDone.run();
            }
        } else {
            // A language is known here, so its bundle is read from the asset manager into Strings
            // before the title screen is created.
            Strings.bundle = game.assets.get(AssetPaths.bundlePath, I18NBundle.class);
            // Waits 0.1 s, shrinks the bar group to nothing over 0.3 s, and only then disposes the
            // loading textures and switches screens, so the bar is not freed while still drawn.
            loadingGroup.addAction(Actions.sequence(Actions.delay(0.1f),
                Actions.scaleTo(0, 0, 0.3f, Interpolation.pow2Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        disposeResources();
                        game.setScreen(new TitleScreen(game));
                    }
                })
            ));
        }
    }

    private void loadAssets() {
        // The same AssetManager is shared through Device so other classes can read the loaded
        // assets.
        Device.assets = game.assets;
        // Simple formatting makes I18NBundle substitute {0}-style arguments without
        // java.text.MessageFormat.
        I18NBundle.setSimpleFormatter(true);
        final String language = Strings.getLanguage();
        // A language that is already known is applied before loading starts; otherwise the choice
        // waits until chooseLanguage.
        if (language != null) setLanguage(language);
        // Each path field is overwritten with its resolved form, so later lookups through the same
        // field match the key queued here.
        AssetPaths.primaryAtlas = AssetPaths.resolve(AssetPaths.primaryAtlas);
        AssetPaths.secondaryAtlas = AssetPaths.resolve(AssetPaths.secondaryAtlas);
        AssetPaths.tertiaryAtlas = AssetPaths.resolve(AssetPaths.tertiaryAtlas);
        AssetPaths.quaternaryAtlas = AssetPaths.resolve(AssetPaths.quaternaryAtlas);
        game.assets.load(AssetPaths.primaryAtlas, TextureAtlas.class);
        game.assets.load(AssetPaths.secondaryAtlas, TextureAtlas.class);
        game.assets.load(AssetPaths.tertiaryAtlas, TextureAtlas.class);
        game.assets.load(AssetPaths.quaternaryAtlas, TextureAtlas.class);
        // All three shaders pair their own fragment file with the same vertex file through the
        // loader parameter.
        game.assets.load("shader/line.frag", ShaderProgram.class, new ShaderProgramLoader.ShaderProgramParameter() {{
            vertexFile = "shader/vertex.vsh";
        }});
        game.assets.load("shader/dial.fsh", ShaderProgram.class, new ShaderProgramLoader.ShaderProgramParameter() {{
            vertexFile = "shader/vertex.vsh";
        }});
        game.assets.load("shader/overlay.fsh", ShaderProgram.class, new ShaderProgramLoader.ShaderProgramParameter() {{
            vertexFile = "shader/vertex.vsh";
        }});
        // As with the atlases, each font field keeps the resolved path that finishLoading later
        // looks up.
        String fontPath = AssetPaths.primaryFont = AssetPaths.resolve(AssetPaths.primaryFont);
        game.assets.load(fontPath, BitmapFont.class);
        fontPath = AssetPaths.secondaryFont = AssetPaths.resolve(AssetPaths.secondaryFont);
        game.assets.load(fontPath, BitmapFont.class);
        fontPath = AssetPaths.tertiaryFont = AssetPaths.resolve(AssetPaths.tertiaryFont);
        game.assets.load(fontPath, BitmapFont.class);
        fontPath = AssetPaths.labelFont = AssetPaths.resolve(AssetPaths.labelFont);
        game.assets.load(fontPath, BitmapFont.class);

        // Load sounds
        game.assets.load("sfx/blast.mp3", Sound.class);
        game.assets.load("sfx/hint.mp3", Sound.class);
        game.assets.load("sfx/monster_jump.mp3", Sound.class);
        game.assets.load("sfx/level_end.mp3", Sound.class);
        game.assets.load("sfx/rocket.mp3", Sound.class);
        game.assets.load("sfx/SELECT_1.mp3", Sound.class);
        game.assets.load("sfx/SELECT_2.mp3", Sound.class);
        game.assets.load("sfx/SELECT_3.mp3", Sound.class);
        game.assets.load("sfx/SELECT_4.mp3", Sound.class);
        game.assets.load("sfx/SELECT_5.mp3", Sound.class);
        game.assets.load("sfx/SELECT_6.mp3", Sound.class);
        game.assets.load("sfx/SELECT_7.mp3", Sound.class);
        game.assets.load("sfx/SELECT_8.mp3", Sound.class);
        game.assets.load("sfx/spin_click.mp3", Sound.class);
        game.assets.load("sfx/success.mp3", Sound.class);
        game.assets.load("sfx/wheel_spin.mp3", Sound.class);
        game.assets.load("sfx/found_before.mp3", Sound.class);
        game.assets.load("sfx/bonus_word.mp3", Sound.class);
        game.assets.load("sfx/wrong.mp3", Sound.class);
        game.assets.load("sfx/shuffle.mp3", Sound.class);
        game.assets.load("sfx/notification.mp3", Sound.class);
        game.assets.load("sfx/hit_booster.mp3", Sound.class);

        // Background
        final String background = AssetPaths.themeBackgroundPath = Palette.gameBackgroundPath(Device.getBackgroundIndex());
        if (background != null) game.assets.load(background, Texture.class);

        // Loop control
        loading = true;
    }

    private void finishLoading() {
        // Each call advances the queue by a step; act calls this once per frame and progress rises
        // from 0 to 1.
        game.assets.update();
        float t = game.assets.getProgress();
        // Bar width follows progress, e.g. contentWidth 200 at progress 0.25 gives a width of 50.
        loadingIcon.setWidth(contentWidth * t);
        if (t == 1) {
            // Cleared first so this block runs once even though act keeps being called.
            loading = false;
            // These caches read from the manager, so they can be built only after every queued
            // asset is in memory.
            Textures.load(game.assets);
            Drawables.load(game.assets);
            GameConfig.registerBundles();
            Texture.TextureFilter linear = Texture.TextureFilter.Linear;
            // Linear filtering smooths these font textures when they are drawn scaled.
            game.assets.get(AssetPaths.secondaryFont, BitmapFont.class).getRegion().getTexture().setFilter(linear, linear);
            game.assets.get(AssetPaths.primaryFont, BitmapFont.class).getRegion().getTexture().setFilter(linear, linear);
            BitmapFont font = game.assets.get(AssetPaths.labelFont, BitmapFont.class);
            font.getRegion().getTexture().setFilter(linear, linear);

            BoardRules.muted = Device.isMuted();
            // These static styles on Cell and Overlay are built from the label font, so they exist
            // only after loading finishes.
            Cell.starSkinOn = new Label.LabelStyle(font, Palette.cellLabelColor);
            Cell.starSkinOff = new Label.LabelStyle(font, Palette.cellAltLabelColor);
            Overlay.primaryStyle = new Label.LabelStyle();
            Overlay.primaryStyle.font = font;
            Overlay.secondaryStyle = new Label.LabelStyle();
            Overlay.secondaryStyle.font = font;

            // Game is initialized after language is known
            chooseLanguage();
        }
    }

    @Override
    public void act(final float delta) {
        super.act(delta);
        // Polling rides on the stage's frame update; once loading is false this does nothing more.
        if (loading) finishLoading();
    }

    @Override
    public void disposeResources() {
        // Relies on show having created both images and both textures; it removes the bar actors
        // and frees the two textures made with new Texture.
        super.disposeResources();
        loadingIcon.remove();
        loadingBackground.remove();
        backgroundTexture.dispose();
        iconTexture.dispose();
    }

    @Override
    public void show() {
        super.show();

        // Background
        String path = AssetPaths.backgroundPath = Palette.introBackgroundPath(game);
        // A null intro path skips the background; otherwise it is loaded synchronously so it is
        // visible before the bar appears.
        if (path != null) {
            game.assets.load(path, Texture.class);
            game.assets.finishLoading();
            showBackground(Palette.backgroundColor, AssetPaths.backgroundPath);
        }

        // Loading screen
        backgroundTexture = new Texture(Gdx.files.internal("textures/loading_bg.png"));
        // Each nine-patch border is a third of the texture width, leaving the middle third to
        // stretch.
        final int unit = backgroundTexture.getWidth() / 3;
        loadingBackground = new Image(new NinePatch(backgroundTexture, unit, unit, unit, unit));
        // The frame takes 30% of the stage width in portrait and 50% otherwise.
        if (ScreenActions.isPortrait()) loadingBackground.setWidth(stage.getWidth() * 0.3f);
        else loadingBackground.setWidth(stage.getWidth() * 0.5f);
        // Height scales with screen density and the UI scale, e.g. density 2 and uiScale 1 give
        // 70.
        loadingBackground.setHeight(Gdx.graphics.getDensity() * 35 * AssetPaths.uiScale);
        loadingGroup.addActor(loadingBackground);
        loadingGroup.setSize(loadingBackground.getWidth(), loadingBackground.getHeight());
        loadingGroup.setOrigin(Align.center);
        // Centred horizontally and placed at a fifth of the stage height from the bottom.
        loadingGroup.setX((stage.getWidth() - loadingGroup.getWidth()) / 2);
        loadingGroup.setY(stage.getHeight() * 0.2f);
        stage.addActor(loadingGroup);

        // Loading bar
        iconTexture = new Texture(Gdx.files.internal("textures/loading.png"));
        final int unit2 = iconTexture.getWidth() / 3;
        loadingIcon = new Image(new NinePatch(iconTexture, unit2, unit2, unit2, unit2));
        loadingIcon.setColor(Palette.loadingBarColor);
        // Starts empty; finishLoading widens it as progress rises.
        loadingIcon.setWidth(0);
        loadingIcon.setHeight(loadingBackground.getHeight() * 0.8f);
        loadingGroup.addActor(loadingIcon);
        // The bar is 80% of the frame height, so the inset is 0.2 × 0.52 = 0.104 of that height;
        // e.g. height 70 gives a bar of 56, an inset of 7.28 and contentWidth equal to the group
        // width minus 14.56.
        float inset = (loadingBackground.getHeight() - loadingIcon.getHeight()) * 0.52f;
        loadingIcon.setPosition(inset, inset);
        contentWidth = loadingGroup.getWidth() - inset * 2f;

        // Load assets
        loadAssets();
    }
}
