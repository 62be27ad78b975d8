package word.game.ui.tutorial;

import c.a.a.y.a.k.r;
import c.a.a.y.a.l.c_2;

import word.game.assets.Drawables;
import word.game.data.AssetPaths;
import word.game.loading.GameContext;

/**
 * A tutorial whose text box also holds a "got it" button; a tap outside the hole presses it.
 */
public class TutorialBox extends TutorialBase {

    public final r gotItButton;

    public TutorialBox(GameContext screen) {
        super(screen);
        gotItButton = new r("", new r.a_2(new c.a.a.y.a.l.i(Drawables.buttonUp), new c.a.a.y.a.l.i(Drawables.buttonDown),
                null, screen.game.assets.o(AssetPaths.labelFont, com.badlogic.gdx.graphics.g2d.c_2.class)));
        box.c2();
        box.K1(gotItButton).padTop(i0() * 0.02f);
    }

    public void setButtonText(String text) {
        gotItButton.n2(text);
        layoutBox();
    }

    public void setButtonListener(c_2 listener) {
        gotItButton.W(listener);
    }

    @Override
    protected void onOutsideTap() {
        if (!gotItButton.g2()) gotItButton.fire(new c_2.a_2());
    }
}
