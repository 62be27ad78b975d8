/*
 * Covers the shop and the rewarded videos. The first test opens the shop from the coin board,
 * scrolls to coin pack 06 and taps it: without billing the purchase fails with an error and no
 * coins, and once the test grants the product the same tap pays 240 coins. The second test starts
 * from zero coins and watches a video through the timer's offer; this pays the video reward and
 * starts a countdown, during which no video is offered, and the countdown still runs after a
 * restart on the same preferences. It also checks that the single hint offers a video when there
 * are no coins and no stored hint.
 */
package word.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import word.game.data.Device;
import word.game.loading.GameContext;
import word.game.resources.Strings;
import word.game.screens.GameScreen;
import word.game.services.Coins;

class ShopAdsTest {

    @Test
    void theShopSellsOnlyWhatTheStorePaysFor() {
        GameHarness harness = GameHarness.fresh();
        try {
            Device.setLevel(2);
            GameScreen screen = harness.play();
            // The balance before any purchase, so the assertions can check the exact change.
            int coins = Coins.get();
            harness.tap(screen.root.board);
            harness.step(3); // the shop builds its rows once its top bar has slid in
            // Pack 06 is found by its actor name anywhere on the stage.
            Actor pack = screen.stage.getRoot().findActor("06");
            assertNotNull(pack, "tapping the coin board opens the shop with its packs");
            scrollTo(harness, pack);
            harness.tap(pack);
            assertNotNull(GameHarness.find(screen.stage.getRoot(), Strings.text("iap_error")));
            assertEquals(coins, Coins.get());

            // The error dialog is dismissed before buying again.
            harness.tap(GameHarness.find(screen.stage.getRoot(), Strings.text("okay")));
            harness.step(1);
            harness.billing.grantForTest("06");
            harness.tap(pack);
            // With the product granted, the purchase succeeds and pack 06 adds 240 coins.
            assertEquals(coins + 240, Coins.get());
        } finally {
            harness.delete();
        }
    }

    @Test
    void theFreeVideoButtonPaysForAWatchedVideoThenWaitsOutItsCountdown() {
        GameHarness harness = GameHarness.fresh();
        try {
            Device.setLevel(2);
            // Starting from zero coins, the balance afterwards shows exactly what the video paid.
            Coins.set(0);
            GameScreen screen = harness.play();
            assertFalse(screen.timer.isRunning());
            harness.tap(screen.timer);
            harness.step(1);
            // The label showing 10 sits in a group whose scale has reached 1, meaning the offer
            // has finished growing in.
            assertEquals(1, GameHarness.find(screen.stage.getRoot(), "10").getParent().getScaleX(), 0.01f, "the offer shows its reward");
            assertEquals(0, Coins.get(), "the offer alone pays nothing");
            harness.tap(GameHarness.find(screen.stage.getRoot(), Strings.text("watch")));
            harness.step(2);
            assertEquals(GameContext.VIDEO_REWARD, Coins.get());
            assertTrue(screen.timer.isRunning(), "a watched video starts the countdown");

            harness.tap(screen.timer);
            harness.step(1);
            // While the countdown runs, the offer shows no watch button and the balance stays at
            // one video reward.
            assertNull(GameHarness.find(screen.stage.getRoot(), Strings.text("watch")), "no video during the countdown");
            assertEquals(GameContext.VIDEO_REWARD, Coins.get());

            // The balance is cleared again so the hint has nothing to pay with.
            Coins.set(0);
            harness.tap(screen.singleHint);
            harness.step(1);
            Actor watch = GameHarness.find(screen.stage.getRoot(), Strings.text("watch"));
            assertNotNull(watch, "with no coins and no stored hint a video is offered");
            harness.tap(watch);
            harness.step(2);
            assertEquals(GameContext.VIDEO_REWARD, Coins.get());

            // A new harness on the same preferences directory must find the countdown still
            // running.
            assertTrue(new GameHarness(harness.prefsDir).play().timer.isRunning(), "the countdown goes on after a restart");
        } finally {
            harness.delete();
        }
    }

    /** Scrolls the shop's list down to the row of the button (the coin packs sit at its bottom). */
    private static void scrollTo(GameHarness harness, Actor button) {
        // Walks up the parents until it reaches the ScrollPane that holds the button.
        Actor pane = button;
        while (!(pane instanceof ScrollPane)) pane = pane.getParent();
        ((ScrollPane) pane).setScrollPercentY(1);
        ((ScrollPane) pane).updateVisualScroll();
        // A short step lets the stage lay out the scrolled rows before the button is tapped.
        harness.step(0.1f);
    }
}
