package word.game.ui.board;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.graphics.g2d.n;
import word.game.assets.Textures;

public class ComboEffect extends c.a.a.y.a.b_2 {
    private float loopTime;
    private float elapsed;
    /**
     * Each frame lasts 0.07 s, and the default play mode runs once, so isAnimationFinished becomes
     * true after the last frame.
     */
    private final Animation<m.b_2> frames = new Animation<>(0.07f, Textures.comboEffectFrames);

    public ComboEffect() {
        d1(Textures.comboEffectFrames.get(0).c(),
                Textures.comboEffectFrames.get(0).b());
    }
    
    @Override
    public void c0(final b_2 batch, final float alpha) {
        super.c0(batch, alpha);
        // Resets the batch tint to opaque white so a color left by earlier draws does not tint the
        // frames.
        batch.F(1F, 1F, 1F, 1F);
        final n frame;
        // After the animation ends, hold the first frame for 5 seconds, then restart
        if (frames.isAnimationFinished(elapsed)) {
            frame = frames.getKeyFrame(0);
            loopTime += 
                    c.a.a.g.b.a();
            if (loopTime >= 5f) {
                // Both timers are reset so the next play starts from the first frame.
                loopTime = 0;
                elapsed = 0;
            }
        } else {
            frame = frames.getKeyFrame(elapsed);
        }
        elapsed += 
                c.a.a.g.b.a();
        if (frame != null) {
            batch.C(frame, t0() + (s0()
                    - frame.c()) * o0() * 0.5f,
                    v0() + (i0() - frame.b()) * p0() * 0.5f,
                    k0(), l0(), frame.c(), frame.b(),
                    o0(), p0(), n0());
        }
    }
}
