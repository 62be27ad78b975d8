/*
 * Plays level 11 from an empty save and follows one bonus set from start to end. It covers the
 * first bonus word and its tutorial, the incomplete dialog with its count and list, a repeated
 * word, the tutorial not showing again, and the word that completes the set, its payout and its
 * claim. Filler entries go straight into the store through Device.addWord, which reaches the
 * counts without spelling each word.
 */
package word.game;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import word.game.bonusscreen.BonusCompleteScreen;
import word.game.bonusscreen.BonusIncompleteScreen;
import word.game.data.Device;
import word.game.resources.Strings;
import word.game.screens.GameScreen;
import word.game.services.Coins;

class BonusWordsTest {

    @Test
    void collectsValidWordsOutsideTheGridAndPaysForAFullSetOnce() {
        GameHarness harness = GameHarness.fresh();
        try {
            Device.setLevel(11); // NATPL: ANT, NAP and PAN are words but not in its grid
            GameScreen screen = harness.play();
            assertNull(screen.tutorial);
            harness.spell(screen, "ANT");
            assertEquals("[ANT]", Device.getWords().toString());
            assertNotNull(screen.tutorial, "the first bonus word shows the bonus tutorial");
            // Adds W1 to W29, which is 29 fillers, so together with ANT the store holds 30, the
            // count the dialog is expected to show against 50.
            for (int i = 1; i < 30; i++) Device.addWord("W" + i);

            harness.tap(screen.bonusButton);
            harness.step(1);
            BonusIncompleteScreen dialog = GameHarness.first(screen.stage.getRoot(), BonusIncompleteScreen.class);
            assertNotNull(dialog);
            assertNotNull(GameHarness.find(dialog, Strings.format("extra_words_collected", 30, 50)));
            Label list = GameHarness.first(GameHarness.first(dialog, ScrollPane.class), Label.class);
            // The list is expected to begin with ANT and then W1, so entries keep the order in
            // which they were added.
            assertTrue(list.getText().toString().startsWith("ANT\nW1\n"));
            assertTrue(list.getWidth() > 0, "a list long enough to scroll is laid out");
            harness.tap(GameHarness.first(dialog, ImageButton.class)); // its close button
            harness.step(1);
            assertNull(GameHarness.first(screen.stage.getRoot(), BonusIncompleteScreen.class));

            harness.spell(screen, "ANT");
            assertEquals(30, Device.getWordCount(), "a word spelt again collects nothing");
            harness.spell(screen, "NAP");
            assertEquals(31, Device.getWordCount());
            assertNull(screen.tutorial, "the bonus tutorial shows once");

            // Adds W31 to W48, which is 18 more, taking the count from 31 to 49, so PAN becomes
            // the 50th word and fills the set.
            for (int i = 31; i < 49; i++) Device.addWord("W" + i);
            int coins = Coins.get();
            harness.spell(screen, "PAN");
            harness.step(1);
            BonusCompleteScreen complete = GameHarness.first(screen.stage.getRoot(), BonusCompleteScreen.class);
            assertNotNull(complete);
            // The 20 coins are credited as soon as the set completes, before the claim button is
            // tapped.
            assertEquals(coins + 20, Coins.get());
            harness.tap(GameHarness.find(complete, Strings.text("claim")));
            harness.step(5);
            assertNull(GameHarness.first(screen.stage.getRoot(), BonusCompleteScreen.class), "the claim closes the dialog");
            // After the claim the counter is back at 0, and the claim itself adds nothing on top
            // of the earlier credit.
            assertEquals(0, Device.getWordCount(), "the set starts again");
            assertEquals(coins + 20, Coins.get(), "no second credit");
        } finally {
            // Runs even when an assertion fails, so every test's preferences folder is removed.
            harness.delete();
        }
    }

}
