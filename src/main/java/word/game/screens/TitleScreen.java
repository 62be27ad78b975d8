package word.game.screens;

import c.a.a.y.a.k.r;

import word.game.Game;
import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.config.Palette;
import word.game.data.AssetPaths;
import word.game.data.Device;
import word.game.dialog.HowToPlayDialog;
import word.game.loading.GameContext;
import word.game.resources.Strings;
import word.game.wheel.LuckyWheelDialog;

/**
 * The menu: the level reached, and buttons to play, spin the lucky wheel or read how to play.
 */
public class TitleScreen extends GameContext {

    private final r.a_2 buttonStyle = new r.a_2();

    public TitleScreen(Game game) {
        super(game);
    }

    @Override
    public void show() {
        super.show();
        if (game.assets.isLoaded(AssetPaths.backgroundPath))
            showBackground(Palette.backgroundColor, AssetPaths.backgroundPath);
        initLayers();
        root.j1(stage.g0() - root.i0());

        com.badlogic.gdx.graphics.g2d.c_2 font = game.assets.o(AssetPaths.primaryFont, com.badlogic.gdx.graphics.g2d.c_2.class);
        c.a.a.y.a.k.h level = new c.a.a.y.a.k.h(Strings.format("level", Device.getLevel() + 1),
                new c.a.a.y.a.k.h.a_2(font, c.a.a.v.b_2.e));
        level.w1(2.5f);
        level.d1(stage.i0(), level.u());
        level.u1(1);
        level.j1(stage.g0() * 0.65f);
        stage.Q(level);

        buttonStyle.o = font;
        buttonStyle.a = new c.a.a.y.a.l.i(Drawables.buttonUp);
        buttonStyle.b = new c.a.a.y.a.l.i(Drawables.buttonDown);

        r play = addButton(Strings.text("play"), 0.6f, 0.45f, new Runnable() {
            @Override
            public void run() {
                game.g(new GameScreen(game));
            }
        });
        play.m2().w1(1.5f);
        play.P0(play.u());

        addButton(Strings.text("lucky_wheel"), 0.5f, 0.32f, new Runnable() {
            @Override
            public void run() {
                LuckyWheelDialog dialog = new LuckyWheelDialog(stage.i0(), stage.g0(), TitleScreen.this);
                stage.Q(dialog);
                dialog.show();
            }
        });

        addButton(Strings.text("how_to_play"), 0.5f, 0.22f, new Runnable() {
            @Override
            public void run() {
                HowToPlayDialog dialog = new HowToPlayDialog(stage.i0(), stage.g0(), TitleScreen.this);
                dialog.addColumns(Strings.text("how_to_play_1"), Strings.text("how_to_play_2"), Strings.text("how_to_play_3"),
                        Textures.letterTile, Textures.rowIcon, Textures.coinIcon);
                stage.Q(dialog);
                dialog.show();
            }
        });
    }

    /** Adds a button of the given share of the stage width, centred, at the given share of its height. */
    private r addButton(String text, float width, float y, final Runnable action) {
        r button = new r(text, buttonStyle);
        button.h1(stage.i0() * width);
        button.W0((stage.i0() - button.s0()) * 0.5f, stage.g0() * y);
        button.W(new c.a.a.y.a.l.c_2() {
            @Override
            public void b(c.a.a.y.a.l.c_2.a_2 event, c.a.a.y.a.b_2 actor) {
                action.run();
            }
        });
        stage.Q(button);
        return button;
    }
}
