package word.game.ui.board;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import word.game.graphics.Textures;

public class ComboEffect extends c.a.a.y.a.b_2 {
    private float loopTime;
    private float elapsed;
    /**
     * Each frame lasts 0.07 s, and the default play mode runs once, so isAnimationFinished becomes
     * true after the last frame.
     */
    private final Animation<TextureAtlas.AtlasRegion> frames = new Animation<>(0.07f, Textures.comboEffectFrames);

    public ComboEffect() {
        d1(Textures.comboEffectFrames.get(0).getRegionWidth(),
                Textures.comboEffectFrames.get(0).getRegionHeight());
    }
    
    @Override
    public void c0(final Batch batch, final float alpha) {
        super.c0(batch, alpha);
        // Resets the batch tint to opaque white so a color left by earlier draws does not tint the
        // frames.
        batch.setColor(1F, 1F, 1F, 1F);
        final TextureRegion frame;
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
            batch.draw(frame, t0() + (s0()
                    - frame.getRegionWidth()) * o0() * 0.5f,
                    v0() + (i0() - frame.getRegionHeight()) * p0() * 0.5f,
                    k0(), l0(), frame.getRegionWidth(), frame.getRegionHeight(),
                    o0(), p0(), n0());
        }
    }
}
