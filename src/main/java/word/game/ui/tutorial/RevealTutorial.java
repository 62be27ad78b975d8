package word.game.ui.tutorial;

import c.a.a.y.a.b_2;
import c.a.a.y.a.e_2;
import c.a.a.y.a.j.a_2;
import c.a.a.y.a.j.q;

import com.badlogic.gdx.math.l;

import word.game.puzzle.PuzzleWord;
import word.game.screens.GameScreen;
import word.game.ui.particles.LetterBoard;

/**
 * The first level's lesson: the whole wheel stays usable while the pointer slides over the
 * letters of a word, over and over.
 */
public class RevealTutorial extends TutorialBase {

    public RevealTutorial(GameScreen screen, LetterBoard board) {
        super(screen);
    }

    /** Loops the pointer over the wheel letters (groups named after their letter) of the word. */
    public void setCells(e_2 cellGroup, PuzzleWord hint) {
        com.badlogic.gdx.utils.a_2<b_2> letters = new com.badlogic.gdx.utils.a_2<>(cellGroup.y1());
        q steps = new q();
        for (int n = 0; n < hint.word.length(); n++) {
            String name = String.valueOf(hint.word.charAt(n));
            for (b_2 letter : letters) {
                if (!name.equals(letter.j0())) continue;
                letters.removeValue(letter, true);
                l center = letter.E0(new l(letter.s0() * 0.5f, letter.i0() * 0.5f));
                pointAt(center.a, center.b);
                if (n == 0) {
                    steps.i(a_2.m(pointer.t0(), pointer.v0()));
                    steps.i(a_2.g(0.4f));
                } else steps.i(a_2.n(pointer.t0(), pointer.v0(), 0.5f));
                break;
            }
        }
        steps.i(a_2.g(0.8f));
        pointer.U(a_2.j(steps));
        U(a_2.h(0.3f));
    }
}
