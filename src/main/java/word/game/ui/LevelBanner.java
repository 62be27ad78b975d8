package word.game.ui;

import word.game.Game;
import word.game.assets.Drawables;
import word.game.data.AssetPaths;
import word.game.config.Palette;

/**
 * A banner with a text label that fades in, stays three seconds and fades out.
 */
public class LevelBanner extends c.a.a.y.a.e_2 {
    
    private final c.a.a.y.a.k.e_2 frame;
    private final Game game;
    private c.a.a.y.a.k.h levelLabel;
    private c.a.a.y.a.j.b_2 fadeIn, fadeOut;
    private c.a.a.y.a.j.d_2 delay;
    
    public LevelBanner(Game game) {
        frame = new c.a.a.y.a.k.e_2(Drawables.banner);
        frame.r(Palette.colorScoreFill);
        n1(frame);
        
        P0(frame.i0());
        
        this.game = game;
    }
    
    private void buildAnimation() {
        if (fadeIn == null) {
            fadeIn = new c.a.a.y.a.j.b_2();
        } else {
            fadeIn.d();
        }
        fadeIn.n(1);
        fadeIn.k(0.2f);
        
        if (delay == null) {
            delay = new c.a.a.y.a.j.d_2();
        } else {
            delay.d();
        }
        delay.l(3);
        
        if (fadeOut == null) {
            fadeOut = new c.a.a.y.a.j.b_2();
        } else {
            fadeOut.d();
        }
        fadeOut.n(0);
        fadeOut.k(0.3f);
        
        U(c.a.a.y.a.j.a_2.z(fadeIn, delay, fadeOut));
    }
    
    public void showLevel(int level, String subText) {
        // Clears running actions so a new call restarts the fade from transparent.
        Y();
        M().d = 0;
        
        // Level 16 draws the frame unrotated with the label at half the region inset; other levels
        // flip it 180 degrees.
        if (level == 16) {
            frame.Y0(0);
        } else {
            frame.Y0(180);
        }
        
        // The label is made once; its width follows the banner width when it is first shown.
        if (levelLabel == null) {
            final c.a.a.y.a.k.h.a_2 style = new c.a.a.y.a.k.h.a_2();
            style.a = game.assets.o(AssetPaths.fontPath, com.badlogic.gdx.graphics.g2d.c_2.class);
            style.b = Palette.colorScoreText;
            levelLabel = new c.a.a.y.a.k.h("", style);
            levelLabel.B1(true);
            levelLabel.h1(s0() * 0.7f);
            levelLabel.w1(0.7f);
            levelLabel.S0(12);
            n1(levelLabel);
        }
        
        levelLabel.z1(subText);
        levelLabel.i1(level == 16
                ? Drawables.banner.j() * 0.5f
                : Drawables.banner.j());
        levelLabel.j1((i0() - levelLabel.i0()) * 0.5f);
        
        buildAnimation();
    }

    @Override
    public void h1(float height) {
        // The frame follows the banner's height, and its scale is reset to 1.
        super.h1(height);
        frame.h1(height);
        frame.S0(1);
    }
    
}
