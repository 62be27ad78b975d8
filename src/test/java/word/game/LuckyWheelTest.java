package word.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import word.game.resources.Strings;
import word.game.screens.TitleScreen;
import word.game.services.Coins;
import word.game.wheel.LuckyWheelDialog;
import word.game.wheel.RevealType;
import word.game.wheel.Slice;
import word.game.wheel.WheelView;

/**
 * Opens the lucky wheel from the title screen, spins twice, then reopens it to check that the
 * day's free spin is not offered again.
 */
class LuckyWheelTest {

    @Test
    void spinsPayTheirSliceAndTheFreeSpinComesOncePerDay() {
        GameHarness harness = GameHarness.fresh();
        try {
            TitleScreen menu = harness.until(TitleScreen.class);
            harness.tap(GameHarness.find(menu.stage.getRoot(), Strings.text("lucky_wheel")));
            harness.step(1);
            LuckyWheelDialog dialog = GameHarness.first(menu.stage.getRoot(), LuckyWheelDialog.class);
            WheelView wheel = GameHarness.first(dialog, WheelView.class);

            // Each spin ends 1800 degrees past the last full turn, plus the slice's angle (-225..90):
            // over three full turns whatever the draw.
            assertTrue(spin(harness, dialog, wheel, Strings.text("spin_btn_label")) > 1080);
            // a later spin is paid with a video, which the stand-in plays to the end
            assertTrue(spin(harness, dialog, wheel, " " + Strings.format("spin_again", 2)) > 1080);

            harness.tap(GameHarness.first(dialog, ImageButton.class)); // the close button
            harness.step(1);
            assertFalse(dialog.isVisible(), "the close button closes the wheel");
            // After two spins one is left in the saved preferences, which the reopened dialog must
            // offer as "spin_again" with 1.
            assertEquals(1, Gdx.app.getPreferences("wordconnect").getInteger("KEY_WHEEL_SPINS_LEFT"));
            harness.tap(GameHarness.find(menu.stage.getRoot(), Strings.text("lucky_wheel")));
            harness.step(1);
            // The closed dialog may still be a child of the root, so the new one is told apart by
            // identity; the last match wins.
            LuckyWheelDialog again = null;
            for (Actor child : menu.stage.getRoot().getChildren())
                if (child instanceof LuckyWheelDialog && child != dialog) again = (LuckyWheelDialog) child;
            assertNotNull(again);
            assertNull(GameHarness.find(again, Strings.text("spin_btn_label")), "no free spin the same day");
            assertNotNull(GameHarness.find(again, " " + Strings.format("spin_again", 1)));
        } finally {
            harness.delete();
        }
    }

    /**
     * Taps the spin button showing the text, waits for the box to open, taps to collect and checks
     * that the prize of the landed slice was credited; returns the degrees the wheel turned.
     */
    private static float spin(GameHarness harness, LuckyWheelDialog dialog, WheelView wheel, String button) {
        // Taken before the tap, so the credit check counts only what this spin paid.
        int[] before = holdings();
        Actor wheelGroup = wheel.getChildren().get(0);
        float turned = 0, last = wheelGroup.getRotation();
        harness.tap(GameHarness.find(dialog, button));
        // 300 frames of 1/30 s step ten seconds, within which the spin and the prize box must both
        // finish.
        for (int frame = 0; frame < 300; frame++) {
            harness.step(1 / 30f);
            // Actor.rotateBy (the wind-up) keeps the rotation within one turn: unwrap it
            float delta = wheelGroup.getRotation() - last;
            // Assumes less than half a turn per frame: a step from 350 to 10 gives delta -340,
            // rounding -340/360 to -1 adds 360, so +20 is counted.
            turned += delta - 360 * Math.round(delta / 360);
            last = wheelGroup.getRotation();
        }
        Slice slice = wheel.selectedSlice;
        // The prize is collected by this tap, so holdings are compared only after it.
        harness.tap(dialog);
        harness.step(1);
        int[] expected = before.clone();
        // The slice type's ordinal indexes the same array that holdings fills, so only that entry
        // should grow.
        expected[slice.type.ordinal()] += slice.amount;
        // Compared as strings so that a failure prints both arrays, with the slice name as the
        // message.
        assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(holdings()), slice.name);
        return turned;
    }

    /** Coins and stored hints, in the order of RevealType. */
    private static int[] holdings() {
        // A type without a line below stays 0 on both sides, so a slice of that type paying more
        // than 0 fails the credit check.
        int[] held = new int[RevealType.values().length];
        held[RevealType.COINS.ordinal()] = Coins.get();
        held[RevealType.SINGLE_RANDOM_REVEAL.ordinal()] = Coins.getSingleHints();
        held[RevealType.FINGER_REVEAL.ordinal()] = Coins.getFingerHints();
        held[RevealType.MULTI_RANDOM_REVEAL.ordinal()] = Coins.getMultiHints();
        held[RevealType.ROCKET_REVEAL.ordinal()] = Coins.getRockets();
        return held;
    }

}
