package word.game.ui.tutorial;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;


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
    public void setCells(Group cellGroup, PuzzleWord hint) {
        // A copy that loses each match, so a repeated letter in the word moves to two different
        // tiles. A letter with no tile is skipped.
        Array<Actor> letters = new Array<>(cellGroup.getChildren());
        SequenceAction steps = new SequenceAction();
        for (int n = 0; n < hint.word.length(); n++) {
            String name = String.valueOf(hint.word.charAt(n));
            for (Actor letter : letters) {
                if (!name.equals(letter.getName())) continue;
                letters.removeValue(letter, true);
                Vector2 center = letter.localToStageCoordinates(new Vector2(letter.getWidth() * 0.5f, letter.getHeight() * 0.5f));
                // pointAt places the pointer, and its position is then recorded as a step.
                pointAt(center.x, center.y);
                if (n == 0) {
                    // The first step jumps at once and waits 0.4 s, so every loop starts again at
                    // the first letter.
                    steps.addAction(Actions.moveTo(pointer.getX(), pointer.getY()));
                    steps.addAction(Actions.delay(0.4f));
                } else steps.addAction(Actions.moveTo(pointer.getX(), pointer.getY(), 0.5f));
                break;
            }
        }
        // A pause at the last letter before the loop starts over.
        steps.addAction(Actions.delay(0.8f));
        pointer.addAction(Actions.forever(steps));
        addAction(Actions.fadeIn(0.3f));
    }
}
