package word.game.ui.board;

import c.a.a.g;
import c.a.a.y.a.j.a_2;
import c.a.a.y.a.j.h;
import c.a.a.y.a.j.o;
import c.a.a.y.a.j.p;
import c.a.a.y.a.j.q;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.l;

import word.game.anim.ProgressAction;
import word.game.anim.Colors;
import word.game.anim.ProgressAction;
import word.game.assets.Textures;
import word.game.screens.GameScreen;
import word.game.data.Device;

/**
 * Callback chain: open zooms in and then calls onOpened. Ten counted seconds later the piece
 * shakes, slides away and ends in onClosed, which close() also reaches.
 */
public class LevelTransition extends c.a.a.y.a.e_2 {

    public interface TransitionListener {
        void onOpened();

        void onClosed();

        void onCountdownDone(Cell cell);
    }

    private final GameScreen game;
    private final c.a.a.y.a.k.e_2 frame;

    /**
     * Set by open. The zoom, the countdown and the callbacks use target and listener without null
     * checks, so open must come first.
     */
    public Cell target;
    private TransitionListener listener;

    private boolean counting;
    private float countdown;

    public LevelTransition(GameScreen game) {
        this.game = game;

        c.a.a.y.a.k.e_2 background = new c.a.a.y.a.k.e_2(Textures.transitionBackground);
        n1(background);
        d1(background.s0(), background.i0());
        S0(1);

        this.frame = new c.a.a.y.a.k.e_2(Textures.transitionFrame);

        frame.i1((s0() - frame.s0()) * 0.5f);
        frame.j1(-frame.i0());
        frame.T0(frame.s0() * 0.5f);
        frame.U0(frame.i0());

        n1(frame);
    }

    /**
     * Kept across opens and reused instead of being built anew for each zoom.
     */
    private o loopAction;

    private void zoomIn() {
        float startBot = game.stage.g0();

        i1(0);
        j1(startBot);

        // Worked: a target of 100 against 400 here gives a scale of 0.25.
        float scale = target.s0() / s0();
        a1(scale, scale);

        game.stage.Q(this);

        l targetCenter = target.getCenter();
        // Shifts by half the size difference; with 100 against 400 the shift is -150.
        targetCenter.a += (target.s0() - s0()) * 0.5f;
        targetCenter.b += (target.i0() - i0()) * 0.5f;

        // curved path from the left edge down onto the target cell
        ProgressAction move = new ProgressAction();
        move.setStart(0, startBot);
        // A start at y 1000 and a target at (300, 200) give controls (0, 600) and (150, 200).
        move.setFirstControl(0, targetCenter.b + (startBot - targetCenter.b) * 0.5f);
        move.setSecondControl(0 + (targetCenter.a - 0) * 0.5f, targetCenter.b);
        move.setEnd(targetCenter.a, targetCenter.b);
        move.k(1.5f);
        move.l(com.badlogic.gdx.math.e_2.j);

        if (loopAction == null) {
            loopAction = new o();
        } else {
            loopAction.d();
        }
        loopAction.j(onZoomDone);

        U(a_2.y(move, loopAction));
    }

    private void playBounce() {
        frame.U(a_2.h(0.2f));

        float offsetX = -s0() * 0.3f;
        float offsetY = i0() * 0.2f;

        h move = a_2.l(offsetX, offsetY, 0.2f, Colors.shakeCurve);

        o doneAction = new o();
        doneAction.j(onShakeDone);

        U(new q(move, doneAction));
        U(a_2.s(-10, 0.2f, Colors.shakeCurve));
    }

    public void open(Cell cell, TransitionListener listener) {
        this.target = cell;
        this.listener = listener;

        zoomIn();
    }

    public void close() {
        p fadeOut = a_2.x(0, 0, 0.5f, com.badlogic.gdx.math.e_2.i);

        o doneAction = new o();
        doneAction.j(onFinish);

        U(new q(fadeOut, doneAction));
    }

    public void startCountdown() {
        counting = true;
    }

    public void stopCountdown() {
        counting = false;
    }

    @Override
    public void c0(b_2 batch, float parentAlpha) {
        super.c0(batch, parentAlpha);

        if (counting) {
            // Advances only while c0 runs, by g.b.a() per call.
            countdown += g.b.a();
            // fires once ten seconds of counting have accumulated
            if (countdown >= 10) {
                target.level.setType(0);
                Device.vibrate();

                // Cleared first, so later c0 calls skip this block until startCountdown is called
                // again.
                counting = false;
                countdown = 0;
                playBounce();

                listener.onCountdownDone(target);
            }
        }
    }

    private final Runnable onZoomDone = new Runnable() {
        @Override
        public void run() {
            listener.onOpened();
            frame.U(a_2.i(0.3f));
        }
    };

    private final Runnable onShakeDone = new Runnable() {
        @Override
        public void run() {
            o moveAction = new o();
            moveAction.j(onSlideDone);

            U(new q(a_2.r(+10, 0.05f), moveAction));
        }
    };

    private final Runnable onSlideDone = new Runnable() {
        @Override
        public void run() {
            float endX = game.stage.i0();
            float endY = game.stage.g0() - i0();

            float dx = endX - t0();
            float dy = endY - v0();
            float distance = (float) Math.sqrt(dx * dx + dy * dy);

            // Time grows with distance: 1000 units gives 0.7.
            float moveTime = distance * 0.0007f;

            ProgressAction moveBot = new ProgressAction();

            moveBot.setStart(t0(), v0());
            moveBot.setFirstControl(t0() + (endX - t0()) * 0.5f, v0());
            moveBot.setSecondControl(endX, v0() + (endY - v0()) * 0.5f);
            // Ends at 1.3 times device i0, past the endX used for control2.
            moveBot.setEnd(game.stage.i0() * 1.3f, endY);
            moveBot.k(moveTime);
            moveBot.l(Colors.exitCurve);

            o moveBotAction = new o();
            moveBotAction.j(onFinish);

            U(new q(moveBot, moveBotAction));

            // Same time and curve as the slide, so both finish together.
            p fadeBack = a_2.x(1, 1, moveTime, Colors.exitCurve);

            U(fadeBack);
        }
    };

    /**
     * Shared by close() and the slide, so onClosed follows either path.
     */
    private final Runnable onFinish = new Runnable() {
        @Override
        public void run() {
            listener.onClosed();
        }
    };

}
