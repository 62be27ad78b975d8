/*
 * Animates a board sweeping along a row or column of grid cells, changing the type of each
 * unmarked cell it passes. playWinSweep stores the cells and direction and starts a two-second
 * curved move. While that runs, draw checks which cells the board has passed, marks them through
 * markLetter and leaves a trail of shrinking particles. When the move ends, finishSequence brings
 * the board back to originX and originY, passes type-2 cells to the game state, empties the cell
 * list, re-enables input on the stage root and clears the screen's effects.
 */
package word.game.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;


import word.game.ui.board.Cell;
import word.game.assets.Textures;
import word.game.config.Palette;
import word.game.screens.GameScreen;
import word.game.anim.ProgressAction;
import word.game.particles.FlyingLetter;
import word.game.data.Device;
import word.game.puzzle.Direction;

public class CelebrationBoard extends Actor {

    private final TextureRegion boardTexture;
    private final TextureRegion particleRegion;
    private final GameScreen owner;
    public float originX;
    public float originY;
    /**
     * The array passed to playWinSweep itself; finishSequence clears it, which empties the
     * caller's array too.
     */
    private Array<Cell> letters;
    private Direction direction;
    /**
     * Trail sprites, added one per drawn frame up to 30 and recycled after that.
     */
    private final Array<FlyingLetter> particles = new Array<>();
    /**
     * Reused buffer for collectSolved, cleared rather than replaced on later sweeps.
     */
    private Array<Cell> selectedLetters;

    public CelebrationBoard(GameScreen owner) {
        this.owner = owner;
        boardTexture = Textures.celebrationBoard;
        setSize(boardTexture.getRegionWidth(), boardTexture.getRegionHeight());
        setOrigin(Align.center);
        setTouchable(Touchable.disabled);
        particleRegion = Textures.celebrationParticle;
    }

    // The first and last letters get status 2, the letters in between status 4.
    private void markLetter(int letterIndex) {
        Cell cell;
        int status;
        // Only cells of type 0 change, and any other type returns early. Each change refreshes the
        // cell's visuals and logs its column, row and new type.
        if (letterIndex == 0) {
            cell = letters.get(0);
            status = cell.puzzleCell.getType();
            if (status != 0)
                return;
        } else if (letterIndex == (letters.size - 1)) {
            cell = letters.get(letters.size - 1);
            status = cell.puzzleCell.getType();
            if (status != 0)
                return;
        } else {
            cell = letters.get(letterIndex);
            status = cell.puzzleCell.getType();
            if (status != 0)
                return;
            cell.puzzleCell.setType(4);
            cell.refreshVisuals();
            Device.logCellAction(cell.puzzleCell.getColumn(), cell.puzzleCell.getRow(), 4);
            return;
        }
        cell.puzzleCell.setType(2);
        cell.refreshVisuals();
        Device.logCellAction(cell.puzzleCell.getColumn(), cell.puzzleCell.getRow(), 2);
    }

    // The rotation is given in degrees and converted to radians.
    private float particleOriginX(FlyingLetter p) {
        // Centers the particle on the board, then moves it back one particle width against the
        // board's heading; at rotation 0 it sits one width left of center.
        float offsetX = (getWidth() - p.getWidth()) * 0.5F;
        return getX() - MathUtils.cos(getRotation() * MathUtils.degreesToRadians) * p.getWidth() + offsetX;
    }

    private float particleOriginY(FlyingLetter p) {
        float offsetY = (getHeight() - p.getHeight()) * 0.5F;
        // Same idea on the y axis: at rotation 90 the particle sits one particle height below
        // center.
        return getY() - MathUtils.sin(getRotation() * MathUtils.degreesToRadians) * p.getHeight() + offsetY;
    }

    private void collectSolved() {
        // Includes every type-2 cell in the swept line, also ones that were already type 2 before
        // this sweep.
        if (selectedLetters == null)
            selectedLetters = new Array<>();
        else
            selectedLetters.clear();
        for (Cell cell : letters) {
            if (cell.puzzleCell.getType() == 2)
                selectedLetters.add(cell);
        }
        owner.gameState.applyMatches(selectedLetters);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color color = getColor();
        // The board's alpha is multiplied by the parent's, so fades on parent groups apply to it.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(boardTexture, getX(), getY(), getOriginX(), getOriginY(),
                boardTexture.getRegionWidth(), boardTexture.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
        Cell cell;
        Vector2 position;
        float xl, yl;
        int status;
        // Marking happens inside draw, so cells change only on frames that are rendered and only
        // while a sweep has letters set.
        if (letters != null && letters.size > 0) {
            for (int i = 0; i < letters.size; i++) {
                cell = letters.get(i);
                position = cell.getCenter();
                xl = position.x;
                yl = position.y;
                // Across, a cell counts as passed once the board's x and y both exceed its center;
                // down, only y is compared. Cells already of type 1, 2 or 4 are skipped, so each
                // one is marked and bursts once.
                if (direction == Direction.ACROSS && getX() > xl && getY() > yl) {
                    status = cell.puzzleCell.getType();
                    if (status == 2 || status == 1 || status == 4)
                        continue;
                    markLetter(i);
                    cell.showBurst(null);
                } else if (direction == Direction.DOWN && getY() > yl) {
                    status = cell.puzzleCell.getType();
                    if (status == 2 || status == 1 || status == 4)
                        continue;
                    markLetter(i);
                    cell.showBurst(null);
                }
            }
            FlyingLetter p;
            // One particle is created per frame until there are 30, so the trail fills in over the
            // first 30 frames.
            if (particles.size < 30) {
                p = new FlyingLetter(particleRegion);
                particles.add(p);
            }
            for (int i = 0; i < particles.size; i++) {
                p = particles.get(i);
                xl = particleOriginX(p);
                yl = particleOriginY(p);
                // A particle is placed only while its scale is exactly 1; as it shrinks it stays
                // where it was dropped, leaving a trail behind the moving board.
                if (p.getScaleX() == 1) {
                    p.setPosition(xl, yl);
                }
                // Writes the board's alpha into the shared palette color, so the trail fades
                // together with the board.
                Palette.colorRocketEdge.a = color.a;
                p.setColor(Palette.colorRocketEdge);
                p.draw(batch);
                // At 0.05 per frame a particle shrinks from 1 to about 0 in twenty frames, then is
                // set back to 1 and moved to the board on the next frame.
                p.setScale(p.getScaleX() - 0.05f);
                if (p.getScaleX() <= 0) {
                    p.setScale(1);
                }
            }
        }
        // Restores full alpha on the batch but keeps the board's red, green and blue.
        batch.setColor(color.r, color.g, color.b, 1);
    }

    private final Runnable finishSequence = new Runnable() {
        @Override
        public void run() {
            // Rotation is cleared and the board is placed at x 0 at its home height, then eased to
            // originX and originY over one second.
            setRotation(0);
            setPosition(0, originY);
            MoveToAction moveAction = Actions.moveTo(originX, originY, 1f, Interpolation.slowFast);
            RunnableAction completeAction = new RunnableAction();
            completeAction.setRunnable(new Runnable() {
                @Override
                public void run() {
                    // Runs only after the return move. It passes type-2 cells to the game state
                    // and drops the cell references. It then moves the particles onto the board so
                    // the next sweep starts there, and unlocks input.
                    collectSolved();
                    letters.clear();
                    for (FlyingLetter p : particles) {
                        p.setX(particleOriginX(p));
                        p.setY(particleOriginY(p));
                    }
                    getStage().getRoot().setTouchable(Touchable.enabled);
                    owner.clearEffects();
                }
            });
            addAction(new SequenceAction(moveAction, completeAction));
        }
    };

    /**
     * letters must not be empty and the board must be on a stage. Both control points are the
     * same, and the path ends just past the stage's right edge for a row or above its top for a
     * column.
     */
    public void playWinSweep(Array<Cell> letters, Direction direction) {
        this.letters = letters;
        this.direction = direction;
        Cell first = letters.get(0);
        Vector2 position = first.getCenter();
        ProgressAction action = new ProgressAction();
        action.setDuration(2F);
        action.setInterpolation(Interpolation.pow2Out);
        action.setStart(getX(), getY());
        if (direction == Direction.ACROSS) {
            // For a row, the control point starts one cell width left of the stage, at a height
            // taken from the first cell's center and the two heights.
            float controlX = -first.getWidth();
            float controlY = position.y + (first.getHeight() - getHeight()) * 0.5f;
            action.setFirstControl(controlX, controlY);
            action.setSecondControl(controlX, controlY);
            action.setEnd(getStage().getWidth() + getWidth(), controlY);
        } else {
            // For a column, x comes from the first cell's center and both widths, and the control
            // points keep the board's current y.
            float controlX = position.x + (first.getWidth() - getWidth()) * 0.5F;
            action.setFirstControl(controlX, getY());
            action.setSecondControl(controlX, getY());
            action.setEnd(controlX, getStage().getHeight() + getHeight());
        }
        RunnableAction completeAction = new RunnableAction();
        completeAction.setRunnable(finishSequence);
        addAction(new SequenceAction(action, completeAction));
    }
}
