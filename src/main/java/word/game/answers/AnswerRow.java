package word.game.answers;

import c.a.a.y.a.e_2;
import c.a.a.y.a.j.p;
import c.a.a.y.a.j.r;
import c.a.a.y.a.k.h;

import com.badlogic.gdx.graphics.g2d.c_2;
import com.badlogic.gdx.graphics.g2d.f_2;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.c0;

import word.game.action.ScreenActions;
import word.game.data.AssetPaths;
import word.game.assets.Drawables;
import word.game.config.Palette;
import word.game.screens.GameScreen;
import word.game.pool.ObjectPools;

/**
 * Row showing the word being typed; letters are pooled cells, the background grows as letters are
 * added and shrinks as they are removed.
 */
public class AnswerRow extends e_2 {

    private final c.a.a.y.a.k.e_2 table;
    private c.a.a.v.b_2 color;
    private final float cellWidth;
    c_2 font;
    private final h.a_2 labelStyle;
    private r moveAction;
    private c.a.a.y.a.j.b_2 fadeAction;
    public a_2<LetterCell> labels = new a_2<>();
    private final Runnable removeRunnable = new Runnable() {

        @Override
        public void run() {
            fadeTo(0);
        }
    };
    private boolean pendingReset;
    private boolean suspended;

    public AnswerRow(GameScreen screen) {
        M().d = 0;
        f_2 labelBackground = Drawables.answerBackground;
        cellWidth = labelBackground.e();
        table = new c.a.a.y.a.k.e_2(labelBackground);
        table.h1(cellWidth * 2);
        n1(table);
        font = screen.game.assets.o(AssetPaths.answerFont, c_2.class);
        labelStyle = new h.a_2(font, Palette.colorCoinShade);
        P0(table.i0());
    }

    private void addLetter(String word) {
        // Only the last character is new; earlier letters are already in labels.
        char c = word.charAt(word.length() - 1);
        LetterCell cell = ObjectPools.letterCells.e();
        cell.setLetter(c, labelStyle);
        suspended = false;
        float width = measureWidth(word, cell);
        width = width + cellWidth;
        if (moveAction == null) {
            moveAction = new r();
        } else {
            moveAction.d();
        }
        // The background grows to the new letter's left edge plus two cell widths of padding.
        float finalX = cell.s0() + width + cellWidth;
        moveAction.o(finalX);
        moveAction.n(table.i0());
        moveAction.k(0.2F);
        table.U(moveAction);
        n1(cell);
        labels.a(cell);
        cell.i1(width);
        cell.j1((table.i0() - cell.i0()) * 0.6F);
        if (cell.flashAction == null) {
            cell.flashAction = new p();
        } else {
            cell.flashAction.d();
        }
        cell.flashAction.n(1F);
        cell.flashAction.k(0.2F);
        cell.U(cell.flashAction);
    }

    private void fadeTo(float value) {
        if (fadeAction == null) {
            fadeAction = new c.a.a.y.a.j.b_2();
        } else {
            fadeAction.d();
        }
        fadeAction.n(value);
        fadeAction.k(0.2F);
        U(fadeAction);
    }

    // Letters are drawn at 0.7 scale, so the measured text width is scaled the same way.
    private float measureWidth(String word, LetterCell cell) {
        com.badlogic.gdx.graphics.g2d.e_2 layout = c0.e(com.badlogic.gdx.graphics.g2d.e_2.class);
        layout.c(font, word);
        float width = layout.b;
        width = width * 0.7F - cell.s0();
        c0.a(layout);
        return width;
    }

    // Removes the last letter and shrinks the background to end after the remaining ones.
    private void repositionLast() {
        if (labels.isEmpty())
            return;
        LetterCell last = labels.x();
        last.flashAction.d();
        last.flashAction.n(0);
        last.flashAction.k(0.1F);
        // Once shrunk, the letter leaves the row and goes back to the pool.
        last.U(c.a.a.y.a.j.a_2.y(last.flashAction, c.a.a.y.a.j.a_2.v(new Runnable() {
            @Override
            public void run() {
                last.J0();
                ObjectPools.letterCells.b(last);
            }
        })));
        if (labels.isEmpty())
            return;
        // After the pop, labels.size - 1 is the new last letter, whose right edge sets the
        // background width.
        LetterCell prev = labels.get(labels.b - 1);
        float finalX = prev.t0() + prev.s0() + cellWidth;
        moveAction.d();
        moveAction.o(finalX);
        moveAction.n(table.i0());
        moveAction.k(0.2F);
        table.U(moveAction);
    }

    public void hide() {
        pendingReset = true;
        fadeTo(0F);
    }

    public void setWord(String s) {
        // A hide or shake sets pendingReset, so the next typed word starts from an empty row.
        if (pendingReset)
            reset();
        table.r(color);
        fadeTo(1F);
        // Each call adds or removes exactly one letter, so the word must differ from the last one
        // by a single trailing character.
        if (s.length() > labels.b) {
            addLetter(s);
        } else
            repositionLast();
        table.i1((s0() - table.s0()) * 0.5F);
        h1(table.s0());
        i1((q0().i0() - s0()) * 0.5F);
    }

    public void prepareReset() {
        this.pendingReset = true;
    }

    public void animateHide() {
        pendingReset = true;
        // suspended stops draw from re-centering the row while the shake moves it; the next added
        // letter clears it.
        suspended = true;
        ScreenActions.shake(this, true, cellWidth * 2, removeRunnable);
    }

    @Override
    public void r(c.a.a.v.b_2 color) {
        this.color = color;
    }

    @Override
    public void c0(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
        super.c0(batch, parentAlpha);
        if (!suspended) {
            h1(table.s0());
            // With zero or one letter the background stays at x 0 and is not centered.
            table.i1(labels.b <= 1 ? 0 : (s0() - table.s0()) * 0.5F);
            i1((q0().i0() - s0()) * 0.5F);
        }
    }

    public void reset() {
        for (LetterCell c : labels) {
            c.Y();
            c.J0();
            // Cells are detached and actions cleared before going back to the pool, so a reused
            // cell carries no old state.
            ObjectPools.letterCells.b(c);
        }
        labels.clear();
        table.Y();
        Y();
        table.h1(cellWidth * 2);
        pendingReset = false;
    }
}
