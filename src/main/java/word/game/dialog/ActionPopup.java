package word.game.dialog;

import c.a.a.y.a.k.r;
import c.a.a.y.a.l.i;

import word.game.action.ScreenActions;
import word.game.assets.Drawables;
import word.game.config.Palette;
import word.game.loading.GameContext;
import word.game.data.AssetPaths;

/**
 * A popup with a title, a message and a single confirm button.
 */
public class ActionPopup extends BasePopup {
    protected Runnable onClose;

    // Confirm button
    private final r confirmButton;

    /**
     * Creates a single-button popup over the given base panel.
     *
     * @param width         popup width passed to {@link BasePopup}
     * @param height        popup height passed to {@link BasePopup}
     * @param screen        owning game screen
     * @param title         heading shown on the ribbon
     * @param message       body text
     * @param description   used as the confirm button label
     * @param onConfirm     callback invoked after the popup closes; may be {@code null}
     */
    public ActionPopup(float width, float height, GameContext screen,
                       String title, String message, String description,
                       final Runnable onConfirm) {
        super(width, height, screen);

        // Stored so that onClosed() runs it only after the close animation and delay have
        // finished.
        onClose = onConfirm;

        // Content panel width depends on the screen orientation.
        boolean portrait = ScreenActions.isPortrait();
        float contentWidth  = portrait ? width * 0.7f  : width * 0.8f;

        // Only the width is set here; the height is derived below from the wrapped message.
        content.h1(contentWidth);

        // Build the accent-coloured message label.
        c.a.a.y.a.k.h.a_2 labelStyle = new c.a.a.y.a.k.h.a_2(
            screen.game.assets.o(AssetPaths.messageFont, com.badlogic.gdx.graphics.g2d.c_2.class),
            Palette.colorAccent
        );
        c.a.a.y.a.k.h messageLabel  = new c.a.a.y.a.k.h(message,labelStyle);
        messageLabel.B1(true);
        messageLabel.h1(content.s0() * 0.8f);
        messageLabel.u1(1);
        messageLabel.P0(messageLabel.u());

        // Grow the panel height so it fits the body text.
        float contentHeight = messageLabel.i0() + 4.5F*Drawables.buttonUp.l();
        content.P0(contentHeight);

        buildIcon();
        buildTitle(title);

        // Centre the message label horizontally and anchor it at the vertical centre.
        float availableWidth  = content.s0()-messageLabel.s0();
        float availableHeight = content.i0()*0.5f;
        messageLabel.i1(availableWidth * 0.5f);
        messageLabel.j1(availableHeight);
        content.n1(messageLabel);

        // Confirm button anchored near the bottom of the panel.
        r.a_2 choiceButtonStyle = new r.a_2();
        choiceButtonStyle.o = screen.game.assets.o(AssetPaths.labelFont, com.badlogic.gdx.graphics.g2d.c_2.class);
        choiceButtonStyle.a = new i(Drawables.buttonUp);
        choiceButtonStyle.b = new i(Drawables.buttonDown);
        confirmButton = new r(description,choiceButtonStyle);

        confirmButton.m2().w1(1f);
        confirmButton.h1(content.s0()*0.7f);
        confirmButton.i1((content.s0() - confirmButton.s0()) * 0.5f);
        confirmButton.j1(i0()*0.03f);
        content.n1(confirmButton);

        // On button tap: block input and close the popup; the callback runs once it has closed.
        confirmButton.W(new c.a.a.y.a.l.c_2() {
            @Override
            public void b(c.a.a.y.a.l.c_2.a_2 event, c.a.a.y.a.b_2 actor) {
                // Input stays disabled for the whole close animation, preventing repeat taps from
                // closing the popup twice; onClosed() re-enables it.
                q0().h0().f1(c.a.a.y.a.i.disabled);
                close();
            }
        });
    }

    /**
     * Re-enables stage input, runs the close callback, then hands
     * {@link #getResult()} to the screen.
     */
    @Override
    protected void onClosed() {
        super.onClosed();
        // Input is re-enabled before the callback runs, so a popup opened from the callback
        // receives input.
        q0().h0().f1(c.a.a.y.a.i.enabled);

        // Notify the caller that the popup has fully closed.
        if (onClose != null) {
            onClose.run();
        }

        // This runs after the callback, and ActionPopup does not override getResult(), so it
        // reports the base -1.
        screen.onPopupResult(getResult());
    }

    /**
     * Re-enables stage input once the open animation has finished.
     */
    @Override
    protected void onOpened() {
        super.onOpened();
        // This pairs with the disable in the tap listener; stage input is turned on again once the
        // popup has fully opened.
        q0().h0().f1(c.a.a.y.a.i.enabled);
    }
}
