/*
 * Stacks a centred level label over a row holding a coin icon and a coin count, and lays them out
 * again whenever the size changes. setCoins stores a count and shows it. spawnCoins animates that
 * stored count toward a new total through an IntAction whose every step goes back through
 * setCoins. clear hides the row and zeroes the count but keeps every child in place.
 */
package word.game.ui.bonus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import word.game.assets.Textures;
import word.game.data.AssetPaths;
import word.game.resources.Strings;
import word.game.screens.GameScreen;

/**
 * The level shown in the top bar, with the coins collected in the level under it.
 */
public class BonusDisplay extends Group {

    private final Label levelLabel, coinLabel;
    private final Image coinIcon = new Image(Textures.coinIcon);
    private GameScreen screen;
    private int coins;

    public BonusDisplay(AssetPaths assets) {
        Label.LabelStyle style = new Label.LabelStyle(
                assets.get(AssetPaths.primaryFont, BitmapFont.class), Color.WHITE);
        levelLabel = new Label(" ", style);
        levelLabel.setAlignment(Align.center);
        coinLabel = new Label("0", style);
        coinLabel.setAlignment(Align.left);
        addActor(levelLabel);
        addActor(coinIcon);
        addActor(coinLabel);
        // Only the height is fixed here; sizeChanged places the children once a width is given.
        setHeight(levelLabel.getHeight() + coinIcon.getHeight());
    }

    @Override
    protected void sizeChanged() {
        levelLabel.setSize(getWidth(), levelLabel.getHeight());
        // The level sits above the coin row, whose height is the icon's.
        levelLabel.setY(coinIcon.getHeight());
        // The icon ends at the centre line and the count starts there. For example, width 400 and
        // a 40-wide icon put the icon at 160 and the count at 200.
        coinIcon.setX(getWidth() * 0.5f - coinIcon.getWidth());
        coinLabel.setSize(getWidth() * 0.5f, coinIcon.getHeight());
        coinLabel.setX(getWidth() * 0.5f);
    }

    public void bind(GameScreen screen) {
        this.screen = screen;
    }

    public void setLevel(int level) {
        levelLabel.setText(Strings.format("level", level));
    }

    /** Shows the coins collected in this level. */
    public void setCoins(int coins) {
        this.coins = coins;
        coinLabel.setText(coins);
        coinIcon.setVisible(true);
        coinLabel.setVisible(true);
    }

    /** Counts the shown coins up to the total, then runs onDone if there is one. */
    public void spawnCoins(int total, Runnable onDone) {
        // Shows the row again, in case clear hid it, before counting from the stored value.
        setCoins(coins);
        CountAction count = new CountAction(coins, total);
        addAction(onDone == null ? count : Actions.sequence(count, Actions.run(onDone)));
    }

    /** Back to no coins, with the count hidden; unlike the group's own clear it keeps the children. */
    @Override
    public void clear() {
        coins = 0;
        coinIcon.setVisible(false);
        coinLabel.setVisible(false);
    }

    public void update(int coins, Object unused) {
        setCoins(coins);
    }

    private class CountAction extends IntAction {
        CountAction(int start, int end) {
            super(start, end, 0.5f);
        }

        @Override
        protected void update(float percent) {
            super.update(percent);
            // Going through setCoins keeps the field equal to the shown value, so a later
            // spawnCoins starts where this one stopped.
            setCoins(getValue());
        }
    }
}
