/*
 * Plays a frame animation that loops with a pause. Each draw call picks a frame from an
 * elapsed-time counter advanced by the frame delta. After each full pass, it holds the first frame
 * for five seconds and then starts over. The actor is sized to the first frame.
 */
package word.game.ui.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import word.game.assets.Textures;

public class ComboEffect extends Actor {
    private float loopTime;
    private float elapsed;
    /**
     * At 0.07 s per frame in libGDX's default NORMAL mode, the frames play once. Restarting
     * happens only when draw resets elapsed.
     */
    private final Animation<TextureAtlas.AtlasRegion> frames = new Animation<>(0.07f, Textures.comboEffectFrames);

    public ComboEffect() {
        setSize(Textures.comboEffectFrames.get(0).getRegionWidth(),
                Textures.comboEffectFrames.get(0).getRegionHeight());
    }
    
    @Override
    public void draw(final Batch batch, final float alpha) {
        super.draw(batch, alpha);
        // The tint is forced to opaque white, so the frame is drawn without the actor's color or
        // the parent alpha.
        batch.setColor(1F, 1F, 1F, 1F);
        final TextureRegion frame;
        // After the animation ends, hold the first frame for 5 seconds, then restart
        if (frames.isAnimationFinished(elapsed)) {
            frame = frames.getKeyFrame(0);
            loopTime += 
                    Gdx.graphics.getDeltaTime();
            if (loopTime >= 5f) {
                loopTime = 0;
                elapsed = 0;
            }
        } else {
            frame = frames.getKeyFrame(elapsed);
        }
        // elapsed keeps growing during the hold. A finished NORMAL animation stays finished, so
        // the first frame holds until elapsed is reset.
        elapsed += 
                Gdx.graphics.getDeltaTime();
        if (frame != null) {
            batch.draw(frame, getX() + (getWidth()
                    - frame.getRegionWidth()) * getScaleX() * 0.5f,
                    getY() + (getHeight() - frame.getRegionHeight()) * getScaleY() * 0.5f,
                    getOriginX(), getOriginY(), frame.getRegionWidth(), frame.getRegionHeight(),
                    getScaleX(), getScaleY(), getRotation());
        }
    }
}
