package word.game.effects;

import c.a.a.y.a.k.f_2;

import c.a.a.g;
import com.badlogic.gdx.graphics.g2d.c_2;
import c.a.a.y.a.i;
import c.a.a.y.a.j.a_2;
import c.a.a.y.a.j.b_2;
import c.a.a.y.a.j.d_2;
import c.a.a.y.a.j.q;
import c.a.a.y.a.k.e_2;
import c.a.a.y.a.k.h;
import c.a.a.y.a.l.l;
import com.badlogic.gdx.utils.q0;

import word.game.assets.Textures;
import word.game.config.GameConfig;
import word.game.loading.GameContext;
import word.game.data.Device;
import word.game.data.AssetPaths;

public class CountdownTimer extends c.a.a.y.a.e_2 {
    private h timeLabel;
    private long startTime;
    private long durationMs;
    private final e_2 iconImage;
    private boolean running;
    private float frameTimer;
    public f_2 content;

    public CountdownTimer(GameContext context) {
        this.content = new f_2(new l(Textures.timerButtonUp), new l(Textures.timerButtonDown));
        n1(this.content);
        h1(this.content.s0());
        P0(this.content.i0());

        // The time label exists only when the setting is positive; blinkLabel and draw check it
        // for null.
        if (context.game.purchases.videoCooldown() > 0) {
            h.a_2 labelStyle = new h.a_2(context.game.assets.o(AssetPaths.timerFont, c_2.class), c.a.a.v.b_2.e);
            this.timeLabel = new h("00:00", labelStyle);
            this.timeLabel.S0(12);
            this.timeLabel.w1(0.6f);

            float timeX = (s0() - this.timeLabel.s0() * this.timeLabel.p1()) * 0.5f;
            this.timeLabel.i1(timeX);

            float timeY = i0();
            this.timeLabel.j1(timeY);

            this.timeLabel.g1(false);
            n1(this.timeLabel);

            // For example, 90 seconds gives 90000 ms.
            this.durationMs = context.game.purchases.videoCooldown() * 1000;
        }

        this.iconImage = new e_2(Textures.timerIcon);
        float baseX = this.content.t0() + (this.content.s0() - this.iconImage.s0()) * 0.5f;
        this.iconImage.i1(baseX);

        float baseY = this.content.v0() + (this.content.i0() - this.iconImage.i0()) * 0.5f;
        this.iconImage.j1(baseY);

        this.iconImage.f1(i.disabled);
        this.iconImage.M().d = 0.0f;
        n1(this.iconImage);
    }

    private void updateTimeText(long elapsedMs) {
        // Minutes wrap at 60, so 3 700 000 ms shows as 01:01 rather than 61:41.
        int seconds = (int) (elapsedMs / 1000L % 60L);
        int minutes = (int) (elapsedMs / 60000L % 60L);

        String minuteText = minutes <= 9 ? "0" + minutes : String.valueOf(minutes);
        String secondText = seconds <= 9 ? "0" + seconds : String.valueOf(seconds);
        this.timeLabel.z1(minuteText + ":" + secondText);
    }

    public void blinkLabel() {
        if (this.timeLabel == null) return;

        this.timeLabel.Y();

        b_2 fadeOut = a_2.i(0.1f);
        b_2 fadeIn = a_2.h(0.1f);
        q pair = a_2.y(fadeOut, fadeIn);
        // Three fade-out and fade-in pairs take 0.6 s; clearing first keeps blinks from
        // overlapping.
        this.timeLabel.U(a_2.repeat(3, pair));
    }

    public void pulseIcon() {
        d_2 delay = a_2.g(GameConfig.randomInterval);
        b_2 fadeIn = a_2.h(0.5f);
        b_2 fadeOut = a_2.i(0.5f);
        q sequence = new q(delay, fadeIn, fadeOut);
        this.iconImage.U(a_2.j(sequence));
    }

    /**
     * The start time is also saved through Device, so the countdown is measured against wall-clock
     * time.
     */
    public void start(long startTime) {
        this.startTime = startTime;
        Device.saveTimerStart(startTime);
        this.frameTimer = 0.0f;
        this.running = true;
    }

    public void stopPulse() {
        this.iconImage.Y();
        this.iconImage.M().d = 0.0f;
    }

    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void c0(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
        super.c0(batch, parentAlpha);
        if (!this.running || this.timeLabel == null) return;

        // The remaining time is refreshed about once per second.
        this.frameTimer = this.frameTimer + g.b.a();
        // Work is skipped until at least one second has built up, so the label changes about once
        // a second.
        if (this.frameTimer < 1.0f) return;

        long elapsed = q0.a() - this.startTime;
        long remaining = this.durationMs - elapsed;
        if (remaining > 0L) {
            this.timeLabel.g1(true);
        }

        // Overdue time shows as 00:00 before the label is hidden and the timer stops.
        long clamped = Math.max(0L, remaining);
        this.updateTimeText(clamped);

        float timeX = (s0() - this.timeLabel.s0() * this.timeLabel.p1()) * 0.5f;
        this.timeLabel.i1(timeX);

        if (clamped <= 0L) {
            this.running = false;
            this.timeLabel.g1(false);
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
