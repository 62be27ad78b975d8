/*
 * A group of a background and a frame image that flies from the stage's top-left, scaled to a
 * target cell's width, along a curve onto that cell, then fades the frame out and reports
 * onOpened. While counting, draw sums frame time; at ten seconds it sets the cell's puzzle cell
 * type to 0, vibrates, shakes, rotates back and slides off past the right edge before reporting
 * onClosed. close instead shrinks the group to nothing and reports onClosed. open must come first,
 * as it sets the target and listener every later step reads.
 */
package word.game.ui.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;


import word.game.anim.ProgressAction;
import word.game.anim.Colors;
import word.game.assets.Textures;
import word.game.screens.GameScreen;
import word.game.data.Device;

public class LevelTransition extends Group {

    public interface TransitionListener {
        void onOpened();

        void onClosed();

        void onCountdownDone(Cell cell);
    }

    private final GameScreen game;
    private final Image frame;

    public Cell target;
    private TransitionListener listener;

    private boolean counting;
    /**
     * stopCountdown leaves this value alone, so stopping and restarting resumes from the time
     * already summed.
     */
    private float countdown;

    public LevelTransition(GameScreen game) {
        this.game = game;

        Image background = new Image(Textures.transitionBackground);
        addActor(background);
        // The group takes the background's size, and all later layout math uses it.
        setSize(background.getWidth(), background.getHeight());
        setOrigin(Align.center);

        this.frame = new Image(Textures.transitionFrame);

        frame.setX((getWidth() - frame.getWidth()) * 0.5f);
        // The frame hangs just below the group's bottom edge.
        frame.setY(-frame.getHeight());
        frame.setOriginX(frame.getWidth() * 0.5f);
        frame.setOriginY(frame.getHeight());

        addActor(frame);
    }

    /**
     * Reused across zooms; reset clears its runnable, so setRunnable must follow it.
     */
    private RunnableAction zoomDoneAction;

    private void zoomIn() {
        float startY = game.stage.getHeight();

        setX(0);
        // Starts at the left edge with its bottom at the stage top, just out of view.
        setY(startY);

        // Scales the group down to the cell's width, e.g. a 100-wide cell and 500-wide group give
        // 0.2.
        float scale = target.getWidth() / getWidth();
        setScale(scale, scale);

        game.stage.addActor(this);

        Vector2 targetCenter = target.getCenter();
        // The group scales about its centre, so this puts its drawn centre at targetCenter plus
        // half the cell size.
        targetCenter.x += (target.getWidth() - getWidth()) * 0.5f;
        targetCenter.y += (target.getHeight() - getHeight()) * 0.5f;

        // curved path from the left edge down onto the target cell
        ProgressAction move = new ProgressAction();
        move.setStart(0, startY);
        // The first control lies straight below the start, halfway down, and the second halfway
        // across at target height, so the path drops first and then swings right.
        move.setFirstControl(0, targetCenter.y + (startY - targetCenter.y) * 0.5f);
        move.setSecondControl(0 + (targetCenter.x - 0) * 0.5f, targetCenter.y);
        move.setEnd(targetCenter.x, targetCenter.y);
        move.setDuration(1.5f);
        move.setInterpolation(Interpolation.fastSlow);

        if (zoomDoneAction == null) {
            zoomDoneAction = new RunnableAction();
        } else {
            zoomDoneAction.reset();
        }
        zoomDoneAction.setRunnable(onZoomDone);

        // The sequence makes onZoomDone run only after the move ends.
        addAction(Actions.sequence(move, zoomDoneAction));
    }

    private void playShake() {
        // Brings back the frame faded out when the zoom ended.
        frame.addAction(Actions.fadeIn(0.2f));

        float offsetX = -getWidth() * 0.3f;
        float offsetY = getHeight() * 0.2f;

        // Jerks left by 30% of the width and up by 20% of the height over 0.2 seconds.
        MoveByAction move = Actions.moveBy(offsetX, offsetY, 0.2f, Colors.shakeCurve);

        RunnableAction doneAction = new RunnableAction();
        doneAction.setRunnable(onShakeDone);

        addAction(new SequenceAction(move, doneAction));
        // Added as a separate action, so the tilt runs alongside the move rather than after it.
        addAction(Actions.rotateBy(-10, 0.2f, Colors.shakeCurve));
    }

    public void open(Cell cell, TransitionListener listener) {
        this.target = cell;
        this.listener = listener;

        // zoomIn reads target, which must already be set.
        zoomIn();
    }

    public void close() {
        // Shrinks about the centre origin set in the constructor.
        ScaleToAction shrink = Actions.scaleTo(0, 0, 0.5f, Interpolation.pow2Out);

        RunnableAction doneAction = new RunnableAction();
        doneAction.setRunnable(onFinish);

        addAction(new SequenceAction(shrink, doneAction));
    }

    public void startCountdown() {
        counting = true;
    }

    public void stopCountdown() {
        counting = false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (counting) {
            // Advances only while draw runs, by Gdx.graphics.getDeltaTime() per call.
            countdown += Gdx.graphics.getDeltaTime();
            // fires once ten seconds of counting have accumulated
            if (countdown >= 10) {
                // The cell is changed before the listener is told, so onCountdownDone sees the new
                // type.
                target.puzzleCell.setType(0);
                Device.vibrate();

                // Cleared first, so later draw calls skip this block until startCountdown is called
                // again.
                counting = false;
                // Zeroed so the next startCountdown counts a full ten seconds.
                countdown = 0;
                playShake();

                listener.onCountdownDone(target);
            }
        }
    }

    private final Runnable onZoomDone = new Runnable() {
        @Override
        public void run() {
            // The listener is told first, then the frame fades over 0.3 seconds.
            listener.onOpened();
            frame.addAction(Actions.fadeOut(0.3f));
        }
    };

    private final Runnable onShakeDone = new Runnable() {
        @Override
        public void run() {
            RunnableAction slideAction = new RunnableAction();
            slideAction.setRunnable(slideAway);

            // Rotating by +10 undoes the -10 tilt from playShake before sliding away.
            addAction(new SequenceAction(Actions.rotateBy(+10, 0.05f), slideAction));
        }
    };

    private final Runnable slideAway = new Runnable() {
        @Override
        public void run() {
            float endX = game.stage.getWidth();
            // Puts the group's unscaled top at the stage top.
            float endY = game.stage.getHeight() - getHeight();

            float dx = endX - getX();
            float dy = endY - getY();
            float distance = (float) Math.sqrt(dx * dx + dy * dy);

            // Allows 0.0007 seconds per pixel, e.g. 1000 pixels takes 0.7 seconds.
            float moveTime = distance * 0.0007f;

            ProgressAction slide = new ProgressAction();

            slide.setStart(getX(), getY());
            slide.setFirstControl(getX() + (endX - getX()) * 0.5f, getY());
            slide.setSecondControl(endX, getY() + (endY - getY()) * 0.5f);
            // Ends at 1.3 times the stage width, past the endX used for the second control.
            slide.setEnd(game.stage.getWidth() * 1.3f, endY);
            slide.setDuration(moveTime);
            slide.setInterpolation(Colors.exitCurve);

            RunnableAction doneAction = new RunnableAction();
            doneAction.setRunnable(onFinish);

            addAction(new SequenceAction(slide, doneAction));

            ScaleToAction scaleBack = Actions.scaleTo(1, 1, moveTime, Colors.exitCurve);

            // Runs alongside the slide, so the group regrows to full size as it leaves.
            addAction(scaleBack);
        }
    };

    /**
     * Shared by close and slideAway, so onClosed follows either ending.
     */
    private final Runnable onFinish = new Runnable() {
        @Override
        public void run() {
            listener.onClosed();
        }
    };

}
