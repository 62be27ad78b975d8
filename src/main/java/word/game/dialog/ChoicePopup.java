package word.game.dialog;

import c.a.a.y.a.i;
import c.a.a.y.a.k.r;

import word.game.assets.Drawables;
import word.game.config.Palette;
import word.game.loading.GameContext;
import word.game.data.AssetPaths;

/**
 * Modal popup that presents a title, a message and two side-by-side buttons.
 *
 * <p>The label of the tapped button is passed to the {@link ChoicePopup.ChoiceCallback}
 * after the popup close animation completes.
 */
public class ChoicePopup extends BasePopup {
    // Receives the label of the button the player tapped
    public interface ChoiceCallback {
        void onChoice(String choice);
    }

    private ChoiceCallback callback;

    private final r.a_2 labelStyle = new r.a_2();

    // 1st button - its label is reported to the callback
    private final r firstButton;

    // 2nd button - its label is reported to the callback
    private final r secondButton;

    private final c.a.a.y.a.l.c_2 choiceListener = new c.a.a.y.a.l.c_2() {
        @Override
        public void b(c.a.a.y.a.l.c_2.a_2 event, c.a.a.y.a.b_2 actor) {
            q0().h0().f1(i.disabled);

            // Get the clicked button
            r button = (r) actor;
            // The button's own label text becomes the choice, so two identical labels cannot be
            // told apart.
            choice = button.m2().s1().toString();

            // Close the popup
            close();
        }
    };

    private String choice;

    public ChoicePopup(float width, float height, GameContext screen,
                       String title, String message,
                       String firstValue, String secondValue) {
        super(width, height, screen);

        // Content panel at 70% of the popup width and 60% of its height.
        float contentWidth  = width*0.7f;
        // This height is only provisional; it is replaced below once the message has been wrapped.
        float contentHeight = height*0.6f;
        content.d1(contentWidth, contentHeight);

        // Build the message label.
        c.a.a.y.a.k.h.a_2 messageLabelStyle = new c.a.a.y.a.k.h.a_2(
            screen.game.assets.o(AssetPaths.messageFont, com.badlogic.gdx.graphics.g2d.c_2.class),
            Palette.colorAccent
        );
        c.a.a.y.a.k.h messageLabel  = new c.a.a.y.a.k.h(message, messageLabelStyle);
        messageLabel.w1(0.8f);
        messageLabel.B1(true);
        messageLabel.h1(content.s0() * 0.8f);
        messageLabel.u1(1);
        messageLabel.P0(messageLabel.u());

        // Grow the panel to fit the message.
        contentHeight = messageLabel.i0() + 3.5F*Drawables.buttonUp.l();
        content.P0(contentHeight);

        buildIcon();
        buildTitle(title);

        // Position the message in the middle of the panel.
        float availableWidth  = content.s0() - messageLabel.s0();
        float availableHeight = content.i0() * 0.5f;
        messageLabel.i1(availableWidth * 0.5f);
        messageLabel.j1(availableHeight);

        // Shared style for both choice buttons.
        labelStyle.o = screen.game.assets.o(AssetPaths.labelFont, com.badlogic.gdx.graphics.g2d.c_2.class);
        labelStyle.a = new c.a.a.y.a.l.i(Drawables.buttonUp);
        labelStyle.b = new c.a.a.y.a.l.i(Drawables.buttonDown);

        content.n1(messageLabel);

        // Each button is centred in one half of the panel width.
        float buttonWidth   = content.s0() * 0.4f;
        // Despite its name, this is half of the content width, i.e. the width of each button's
        // column.
        float buttonsHeight = content.s0() * 0.5f;

        // First button (left): its label is the reported choice.
        firstButton = createChoiceButton(firstValue);
        firstButton.h1(buttonWidth);
        // The width is multiplied by o0(), the 0.85 scale set in createChoiceButton(), so each
        // button is centred using its scaled width.
        float buttonX = (buttonsHeight - buttonWidth * firstButton.o0()) * 0.5f;
        float buttonY = i0() * 0.03f;
        firstButton.i1(buttonX);
        firstButton.j1(buttonY);
        content.n1(firstButton);

        // Second button (right): its label is the reported choice.
        secondButton = createChoiceButton(secondValue);
        secondButton.h1(buttonWidth);
        buttonX = buttonsHeight + (buttonsHeight - buttonWidth * secondButton.o0()) * 0.5f;
        secondButton.i1(buttonX);
        // Aligns the second button's y with the first.
        secondButton.j1(firstButton.v0());
        content.n1(secondButton);

        firstButton.W(choiceListener);
        secondButton.W(choiceListener);
        // Default choice until a button is tapped.
        choice = secondValue;
    }

    private r createChoiceButton(String label) {
        r button = new r(label, labelStyle);
        button.G1(true);
        button.Z0(0.85f);
        button.m2().w1(1f);
        return button;
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        // This is re-enabled after the base hides the popup, and before the callback so that the
        // callback can open another popup.
        q0().h0().f1(i.enabled);

        // Notify the caller after the popup has fully closed.
        if (callback != null) {
            callback.onChoice(choice);
        }

        // Hand getResult() to the screen; the chosen label goes through the callback above.
        screen.onPopupResult(getResult());
    }

    public void setCallback(ChoiceCallback callback) {
        this.callback = callback;
    }
}
