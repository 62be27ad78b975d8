package word.game.ui.dialog;

import c.a.a.y.a.i;
import c.a.a.y.a.k.r;

import word.game.assets.Drawables;
import word.game.config.Palette;
import word.game.data.AssetPaths;
import word.game.dialog.BasePopup;
import word.game.resources.Strings;
import word.game.screens.GameScreen;

/**
 * Offers a video for five more turns when the bomb runs out; the answer is reported once the popup
 * has closed.
 */
public class RewardDialog extends BasePopup {

    public interface ResultCallback {
        void onResult(boolean accept);
    }

    private ResultCallback callback;
    private boolean accept;
    private final r watchButton, noButton;

    public RewardDialog(float width, float height, GameScreen screen) {
        super(width, height, screen);
        content.h1(width * 0.7f);

        c.a.a.y.a.k.h message = new c.a.a.y.a.k.h(Strings.text("bomb_video"), new c.a.a.y.a.k.h.a_2(
                screen.game.assets.o(AssetPaths.messageFont, com.badlogic.gdx.graphics.g2d.c_2.class), Palette.colorAccent));
        message.B1(true);
        message.h1(content.s0() * 0.8f);
        message.u1(1);
        message.P0(message.u());
        content.P0(message.i0() + 3.5f * Drawables.buttonUp.l());

        buildIcon();
        buildTitle(Strings.text("failed_bomb"));
        message.i1((content.s0() - message.s0()) * 0.5f);
        message.j1(content.i0() * 0.5f);
        content.n1(message);

        r.a_2 style = new r.a_2();
        style.o = screen.game.assets.o(AssetPaths.labelFont, com.badlogic.gdx.graphics.g2d.c_2.class);
        style.a = new c.a.a.y.a.l.i(Drawables.buttonUp);
        style.b = new c.a.a.y.a.l.i(Drawables.buttonDown);
        c.a.a.y.a.l.c_2 listener = new c.a.a.y.a.l.c_2() {
            @Override
            public void b(c.a.a.y.a.l.c_2.a_2 event, c.a.a.y.a.b_2 actor) {
                q0().h0().f1(i.disabled);
                accept = actor == watchButton;
                close();
            }
        };
        watchButton = new r(Strings.text("watch"), style);
        noButton = new r(Strings.text("no"), style);
        watchButton.h1(content.s0() * 0.4f);
        noButton.h1(content.s0() * 0.4f);
        watchButton.W0(content.s0() * 0.05f, content.i0() * 0.08f);
        noButton.W0(content.s0() * 0.55f, content.i0() * 0.08f);
        watchButton.W(listener);
        noButton.W(listener);
        content.n1(watchButton);
        content.n1(noButton);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        q0().h0().f1(i.enabled);
        callback.onResult(accept);
        accept = false;
    }
}
