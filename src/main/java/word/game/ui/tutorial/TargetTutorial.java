package word.game.ui.tutorial;

import word.game.screens.GameScreen;

/**
 * Points at one control with a text; the player closes it by using that control.
 */
public class TargetTutorial extends TutorialBase {

    /**
     * Adds nothing to the base; the target and text are set through focus and setText.
     */
    public TargetTutorial(GameScreen screen) {
        super(screen);
    }
}
