/*
 * Shows a tappable button that counts down a cooldown in mm:ss above it, and fades an icon in and
 * out while no countdown runs. The time label and the duration exist only when the ad service
 * reports a positive video cooldown. start records the start time and sets running; draw then
 * recomputes the remaining time about once a second from the wall clock and clears running when it
 * reaches zero. resume pulses the icon only when not running, while pause and stopPulse make it
 * transparent again.
 */
package word.game.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;


import word.game.assets.Textures;
import word.game.config.GameConfig;
import word.game.loading.GameContext;
import word.game.data.Device;
import word.game.data.AssetPaths;

public class CountdownTimer extends Group {
    private Label timeLabel;
    private long startTime;
    /**
     * Cooldown length in milliseconds, the ad service's cooldown times 1000; stays 0 when no label
     * is built.
     */
    private long durationMs;
    private final Image iconImage;
    private boolean running;
    /**
     * Seconds of frame time since the last label refresh, zeroed by start and after each refresh.
     */
    private float frameTimer;
    public ImageButton content;

    public CountdownTimer(GameContext context) {
        this.content = new ImageButton(new TextureRegionDrawable(Textures.timerButtonUp), new TextureRegionDrawable(Textures.timerButtonDown));
        addActor(this.content);
        setWidth(this.content.getWidth());
        setHeight(this.content.getHeight());

        if (context.game.ads.videoCooldown() > 0) {
            Label.LabelStyle labelStyle = new Label.LabelStyle(context.game.assets.get(AssetPaths.timerFont, BitmapFont.class), Color.WHITE);
            this.timeLabel = new Label("00:00", labelStyle);
            this.timeLabel.setOrigin(Align.bottomLeft);
            this.timeLabel.setFontScale(0.6f);

            // Multiplying the label's width by its font scale gives the drawn text width used to
            // centre it; the label sits on the button's top edge.
            this.timeLabel.setX((getWidth() - this.timeLabel.getWidth() * this.timeLabel.getFontScaleX()) * 0.5f);

            this.timeLabel.setY(getHeight());

            this.timeLabel.setVisible(false);
            addActor(this.timeLabel);

            this.durationMs = context.game.ads.videoCooldown() * 1000;
        }

        this.iconImage = new Image(Textures.timerIcon);
        this.iconImage.setX(this.content.getX() + (this.content.getWidth() - this.iconImage.getWidth()) * 0.5f);

        this.iconImage.setY(this.content.getY() + (this.content.getHeight() - this.iconImage.getHeight()) * 0.5f);

        this.iconImage.setTouchable(Touchable.disabled);
        this.iconImage.getColor().a = 0.0f;
        addActor(this.iconImage);
    }

    /**
     * Example: 125000 ms gives 125 % 60 = 5 seconds and 2 minutes, shown as "02:05"; hours are
     * dropped, so 3700000 ms shows "01:40".
     */
    private void updateTimeText(long remainingMs) {
        int seconds = (int) (remainingMs / 1000L % 60L);
        int minutes = (int) (remainingMs / 60000L % 60L);

        String minuteText = minutes <= 9 ? "0" + minutes : String.valueOf(minutes);
        String secondText = seconds <= 9 ? "0" + seconds : String.valueOf(seconds);
        this.timeLabel.setText(minuteText + ":" + secondText);
    }

    /**
     * Three 0.2 s fade-out/fade-in pairs, 0.6 s in all; earlier label actions are cleared so
     * blinks do not overlap.
     */
    public void blinkLabel() {
        if (this.timeLabel == null) return;

        this.timeLabel.clearActions();

        AlphaAction fadeOut = Actions.fadeOut(0.1f);
        AlphaAction fadeIn = Actions.fadeIn(0.1f);
        SequenceAction pair = Actions.sequence(fadeOut, fadeIn);
        this.timeLabel.addAction(Actions.repeat(3, pair));
    }

    public void pulseIcon() {
        DelayAction delay = Actions.delay(GameConfig.randomInterval);
        AlphaAction fadeIn = Actions.fadeIn(0.5f);
        AlphaAction fadeOut = Actions.fadeOut(0.5f);
        SequenceAction sequence = new SequenceAction(delay, fadeIn, fadeOut);
        this.iconImage.addAction(Actions.forever(sequence));
    }

    /**
     * frameTimer is zeroed so the first label refresh comes about a second after start.
     */
    public void start(long startTime) {
        this.startTime = startTime;
        Device.saveTimerStart(startTime);
        this.frameTimer = 0.0f;
        this.running = true;
    }

    public void stopPulse() {
        this.iconImage.clearActions();
        this.iconImage.getColor().a = 0.0f;
    }

    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Without a time label nothing ends the run, so running stays true once start has been
        // called.
        if (!this.running || this.timeLabel == null) return;

        // The remaining time is refreshed about once per second.
        this.frameTimer = this.frameTimer + Gdx.graphics.getDeltaTime();
        if (this.frameTimer < 1.0f) return;

        // Elapsed time comes from the wall clock, not summed deltas, so time when draw is not
        // called still counts.
        long elapsed = TimeUtils.millis() - this.startTime;
        long remaining = this.durationMs - elapsed;
        if (remaining > 0L) {
            this.timeLabel.setVisible(true);
        }

        long clamped = Math.max(0L, remaining);
        this.updateTimeText(clamped);

        this.timeLabel.setX((getWidth() - this.timeLabel.getWidth() * this.timeLabel.getFontScaleX()) * 0.5f);

        if (clamped <= 0L) {
            this.running = false;
            this.timeLabel.setVisible(false);
        }

        this.frameTimer = 0.0f;
    }

    public void pause() {
        stopPulse();
    }

    /** While the gift is ready, the icon calls for attention. */
    public void resume() {
        stopPulse();
        if (!this.running) pulseIcon();
    }
}
