package word.game.effects;

import c.a.a.y.a.j.i;
import c.a.a.y.a.j.o;
import c.a.a.y.a.j.q;

import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.a_2;

import word.game.ui.board.Cell;
import word.game.assets.Textures;
import word.game.config.Palette;
import word.game.screens.GameScreen;
import word.game.anim.ProgressAction;
import word.game.particles.FlyingLetter;
import word.game.data.Device;
import word.game.puzzle.Direction;

/**
 * Board that sweeps along a solved word on an arc, marking each cell it passes and trailing up to
 * 30 particles, then returns to its origin and hands the marked cells to the game state.
 */
public class CelebrationBoard extends c.a.a.y.a.b_2 {

    private final n boardTexture;
    private final n particleRegion;
    private final GameScreen owner;
    public float originX;
    public float originY;
    private a_2<Cell> letters;
    private Direction direction;
    private final a_2<FlyingLetter> particles = new a_2<>();
    private a_2<Cell> selectedLetters;

    public CelebrationBoard(GameScreen owner) {
        this.owner = owner;
        boardTexture = Textures.celebrationBoard;
        d1(boardTexture.c(), boardTexture.b());
        S0(1);
        f1(c.a.a.y.a.i.disabled);
        particleRegion = Textures.celebrationParticle;
    }

    // The first and last letters get status 2, the letters in between status 4.
    private void markLetter(int letterIndex) {
        Cell cell;
        int status;
        if (letterIndex == 0) {
            cell = letters.get(0);
            status = cell.level.getType();
            if (status != 0)
                return;
        } else if (letterIndex == (letters.b - 1)) {
            cell = letters.get(letters.b - 1);
            status = cell.level.getType();
            if (status != 0)
                return;
        } else {
            cell = letters.get(letterIndex);
            status = cell.level.getType();
            if (status != 0)
                return;
            cell.level.setType(4);
            cell.refreshVisuals();
            Device.logCellAction(cell.level.getColumn(), cell.level.getRow(), 4);
            return;
        }
        cell.level.setType(2);
        cell.refreshVisuals();
        Device.logCellAction(cell.level.getColumn(), cell.level.getRow(), 2);
    }

    // The rotation is given in degrees and converted to radians.
    private float particleOriginX(FlyingLetter p) {
        float offsetX = (s0() - p.y()) * 0.5F;
        return t0() - com.badlogic.gdx.math.f_2.c(n0() * 0.017453292F) * p.y() + offsetX;
    }

    private float particleOriginY(FlyingLetter p) {
        float offsetY = (i0() - p.r()) * 0.5F;
        return v0() - com.badlogic.gdx.math.f_2.q(n0() * 0.017453292F) * p.r() + offsetY;
    }

    /**
     * Only status 2 cells, the first and last letters, are passed on; status 4 cells in between
     * are left out.
     */
    private void collectSolved() {
        if (selectedLetters == null)
            selectedLetters = new a_2<>();
        else
            selectedLetters.clear();
        for (Cell cell : letters) {
            if (cell.level.getType() == 2)
                selectedLetters.a(cell);
        }
        owner.gameState.applyMatches(selectedLetters);
    }

    @Override
    public void c0(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
        super.c0(batch, parentAlpha);
        c.a.a.v.b_2 color = M();
        batch.F(color.a, color.b, color.c, color.d * parentAlpha);
        batch.C(boardTexture, t0(), v0(), k0(), l0(),
                boardTexture.c(), boardTexture.b(), o0(), p0(), n0());
        Cell cell;
        l position;
        float xl, yl;
        int status;
        if (letters != null && letters.b > 0) {
            for (int i = 0; i < letters.b; i++) {
                cell = letters.get(i);
                position = cell.getCenter();
                xl = position.a;
                yl = position.b;
                // Across words mark a cell once the board is past it on both axes; down words only
                // need the board below the cell's vertical position.
                if (direction == Direction.ACROSS && t0() > xl && v0() > yl) {
                    status = cell.level.getType();
                    // Statuses 1, 2 and 4 are already marked, so each cell is marked and animated
                    // at most once per sweep.
                    if (status == 2 || status == 1 || status == 4)
                        continue;
                    markLetter(i);
                    cell.showBurst(null);
                } else if (direction == Direction.DOWN && v0() > yl) {
                    status = cell.level.getType();
                    if (status == 2 || status == 1 || status == 4)
                        continue;
                    markLetter(i);
                    cell.showBurst(null);
                }
            }
            FlyingLetter p;
            // One particle is added per drawn frame until there are 30, so the trail builds up
            // over the first 30 frames.
            if (particles.b < 30) {
                p = new FlyingLetter(particleRegion);
                particles.a(p);
            }
            for (int i = 0; i < particles.b; i++) {
                p = particles.get(i);
                xl = particleOriginX(p);
                yl = particleOriginY(p);
                // A particle is re-anchored to the board only when its counter is back at 1, so it
                // stays where it was placed while the counter falls.
                if (p.v() == 1) {
                    p.I(xl, yl);
                }
                // This changes the shared palette color's alpha, so every later user of that color
                // sees the board's current alpha.
                Palette.colorRocketEdge.d = color.d;
                p.G(Palette.colorRocketEdge);
                p.p(batch);
                // The counter drops by 0.05 per frame and wraps to 1 at zero, giving each particle
                // a 20-frame cycle.
                p.K(p.v() - 0.05f);
                if (p.v() <= 0) {
                    p.K(1);
                }
            }
        }
        // The batch alpha is put back to 1 so siblings drawn after this board are not faded by
        // parentAlpha.
        batch.F(color.a, color.b, color.c, 1);
    }

    private final Runnable finishSequence = new Runnable() {
        @Override
        public void run() {
            Y0(0);
            W0(0, originY);
            i moveAction = c.a.a.y.a.j.a_2.o(originX, originY, 1f, com.badlogic.gdx.math.e_2.h);
            o completeAction = new o();
            completeAction.j(new Runnable() {
                @Override
                public void run() {
                    // Cells are collected before letters is cleared, since the clear empties the
                    // same array the caller passed in.
                    collectSolved();
                    letters.clear();
                    for (FlyingLetter p : particles) {
                        p.N(particleOriginX(p));
                        p.O(particleOriginY(p));
                    }
                    // Input on the root was disabled in the constructor and is only turned back on
                    // here, after the return move ends.
                    q0().h0().f1(c.a.a.y.a.i.enabled);
                    owner.clearEffects();
                }
            });
            q action = new q(moveAction, completeAction);
            U(action);
        }
    };

    public void playWinSweep(a_2<Cell> letters, Direction direction) {
        this.letters = letters;
        this.direction = direction;
        Cell first = letters.get(0);
        l position = first.getCenter();
        ProgressAction action = new ProgressAction();
        action.k(2F);
        action.l(com.badlogic.gdx.math.e_2.i);
        action.setStart(t0(), v0());
        if (direction == Direction.ACROSS) {
            // The control points sit one cell width left of the first cell, so the arc starts off
            // to the left.
            float controlX = -first.s0();
            float controlY = position.b + (first.i0() - i0()) * 0.5f;
            action.setFirstControl(controlX, controlY);
            action.setSecondControl(controlX, controlY);
            // The end point is one board width past the parent's right edge, so the board leaves
            // fully off screen.
            action.setEnd(q0().i0() + s0(), controlY);
        } else {
            float controlX = position.a + (first.s0() - s0()) * 0.5F;
            action.setFirstControl(controlX, v0());
            action.setSecondControl(controlX, v0());
            // For a down word the board ends one board height above the parent's top edge.
            action.setEnd(controlX, q0().g0() + i0());
        }
        o completeAction = new o();
        completeAction.j(finishSequence);
        q action2 = new q(action, completeAction);
        U(action2);
    }
}
