package word.game.ui.particles;

import c.a.a.y.a.e_2;
import c.a.a.y.a.k.h;

import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.a_2;

import word.game.assets.Textures;
import word.game.config.BoardRules;
import word.game.loading.GameContext;
import word.game.logic.GameState;
import word.game.particles.Overlay;
import word.game.screens.GameScreen;

/**
 * The letter wheel: the player drags across its letters to spell a word, which the game state
 * checks when the finger lifts.
 */
public class LetterBoard extends e_2 {

    /** The letters, each a group named after its letter. */
    public final e_2 cellGroup = new e_2();
    private final c.a.a.y.a.k.e_2 disc = new c.a.a.y.a.k.e_2(Textures.letterWheel);
    private final a_2<Letter> selected = new a_2<>();
    private final l lineEnd = new l();
    private GameScreen screen;
    private GameState gameState;
    private c.a.a.v.b_2 tint = c.a.a.v.b_2.e;
    private boolean dragging;

    public LetterBoard() {
        float size = GameContext.WORLD_WIDTH * 0.6f;
        d1(size, size);
        disc.d1(size, size);
        n1(disc);
        cellGroup.d1(size, size);
        n1(cellGroup);
        W(new c.a.a.y.a.g() {
            @Override
            public boolean i(c.a.a.y.a.f_2 event, float x, float y, int pointer, int button) {
                if (pointer != 0 || gameState == null || !gameState.inputEnabled) return false;
                dragging = true;
                touch(x, y);
                return true;
            }

            @Override
            public void touchDragged(c.a.a.y.a.f_2 event, float x, float y, int pointer) {
                if (dragging) touch(x, y);
            }

            @Override
            public void k(c.a.a.y.a.f_2 event, float x, float y, int pointer, int button) {
                if (!dragging) return;
                dragging = false;
                String word = word();
                reset();
                if (!word.isEmpty()) gameState.checkWord(word);
            }
        });
    }

    public void setScreen(GameScreen screen) {
        this.screen = screen;
    }

    public void bindGameState(GameState gameState) {
        this.gameState = gameState;
    }

    /** Colour of the chosen letters and of the line between them. */
    public void setTint(c.a.a.v.b_2 tint) {
        this.tint = tint;
    }

    public void setLetters(char[] letters) {
        reset();
        cellGroup.s1();
        for (char letter : letters) cellGroup.n1(new Letter(letter, s0() * 0.22f));
        place(false);
    }

    /** Puts the letters in a new order around the wheel. */
    public void shuffle() {
        if (dragging) return;
        a_2<c.a.a.y.a.b_2> order = new a_2<>();
        for (c.a.a.y.a.b_2 letter : cellGroup.y1()) order.a(letter);
        String before = String.valueOf(order);
        while (order.b > 1 && String.valueOf(order).equals(before)) order.E();
        cellGroup.s1();
        for (c.a.a.y.a.b_2 letter : order) cellGroup.n1(letter);
        place(true);
    }

    /** Drops the letters chosen so far. */
    public void reset() {
        for (Letter letter : selected) letter.choose(false, tint);
        selected.clear();
    }

    public void dispose() {
        reset();
        cellGroup.s1();
    }

    private void place(boolean animate) {
        int count = cellGroup.y1().b;
        float radius = s0() * 0.32f;
        for (int i = 0; i < count; i++) {
            c.a.a.y.a.b_2 letter = cellGroup.y1().get(i);
            double angle = Math.PI / 2 - i * 2 * Math.PI / count;
            float x = s0() * 0.5f + radius * (float) Math.cos(angle) - letter.s0() * 0.5f;
            float y = i0() * 0.5f + radius * (float) Math.sin(angle) - letter.i0() * 0.5f;
            if (animate) letter.U(c.a.a.y.a.j.a_2.n(x, y, 0.2f));
            else letter.W0(x, y);
        }
    }

    private void touch(float x, float y) {
        lineEnd.a = x;
        lineEnd.b = y;
        for (c.a.a.y.a.b_2 actor : cellGroup.y1()) {
            Letter letter = (Letter) actor;
            float dx = x - (letter.t0() + letter.s0() * 0.5f), dy = y - (letter.v0() + letter.i0() * 0.5f);
            if (dx * dx + dy * dy > letter.s0() * letter.s0() * 0.25f) continue;
            if (selected.b > 1 && selected.get(selected.b - 2) == letter) {
                // Going back over the letter before the last one takes the last one away.
                selected.x().choose(false, tint);
            } else if (!selected.contains(letter, true)) {
                selected.a(letter);
                letter.choose(true, tint);
                if (!BoardRules.enabled)
                    screen.game.assets.o("sfx/SELECT_" + Math.min(selected.b, 8) + ".mp3", c.a.a.s.b_2.class).t(0.5f);
            } else continue;
            gameState.showWord(word());
            return;
        }
    }

    private String word() {
        StringBuilder word = new StringBuilder();
        for (Letter letter : selected) word.append(letter.letter);
        return word.toString();
    }

    @Override
    public void c0(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
        disc.r(M());
        super.c0(batch, parentAlpha);
        if (selected.b == 0) return;
        batch.F(tint.a, tint.b, tint.c, tint.d * parentAlpha);
        float thickness = s0() * 0.03f;
        for (int i = 0; i < selected.b; i++) {
            Letter from = selected.get(i);
            float x1 = t0() + from.t0() + from.s0() * 0.5f, y1 = v0() + from.v0() + from.i0() * 0.5f;
            float x2 = t0() + (i + 1 < selected.b ? selected.get(i + 1).t0() + from.s0() * 0.5f : lineEnd.a);
            float y2 = v0() + (i + 1 < selected.b ? selected.get(i + 1).v0() + from.i0() * 0.5f : lineEnd.b);
            float length = (float) Math.hypot(x2 - x1, y2 - y1);
            float angle = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
            batch.C(Textures.solid, x1, y1 - thickness * 0.5f, 0, thickness * 0.5f, length, thickness, 1, 1, angle);
        }
        batch.F(1, 1, 1, 1);
    }

    /** One letter of the wheel. */
    static class Letter extends e_2 {
        final char letter;
        private final c.a.a.y.a.k.e_2 bubble = new c.a.a.y.a.k.e_2(Textures.letterTile);
        private final h label;

        Letter(char letter, float size) {
            this.letter = letter;
            Q0(String.valueOf(letter));
            d1(size, size);
            bubble.d1(size, size);
            bubble.M().d = 0;
            n1(bubble);
            label = new h(String.valueOf(letter), Overlay.primaryStyle);
            label.w1(size * 0.6f / label.u());
            label.J1();
            label.W0((size - label.s0()) * 0.5f, (size - label.i0()) * 0.5f);
            n1(label);
            f1(c.a.a.y.a.i.disabled);
        }

        void choose(boolean chosen, c.a.a.v.b_2 tint) {
            bubble.r(tint);
            bubble.M().d = chosen ? 1 : 0;
            label.y1(chosen ? Overlay.secondaryStyle : Overlay.primaryStyle);
        }

        @Override
        public String toString() {
            return String.valueOf(letter);
        }
    }
}
