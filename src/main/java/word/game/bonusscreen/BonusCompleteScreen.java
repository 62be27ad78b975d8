/*
 * Shows a popup for a full set of extra words. On show it clears and commits the stored bonus
 * words, adds 20 coins and fills the progress bar. Pressing claim locks stage input and moves the
 * panel's board into this popup's content at the same screen spot. It then asks the board to
 * launch 20 bonus words from the spinning bonus image. afterSpawn fades the board out, and
 * finishAction returns it to the panel at the position saved in savedX and savedY and closes the
 * popup, after which onClosed re-enables input and detaches the popup.
 */
package word.game.bonusscreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;


import java.util.Iterator;

import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.config.Palette;
import word.game.data.AssetPaths;
import word.game.services.Coins;
import word.game.resources.Strings;
import word.game.data.Device;
import word.game.loading.GameContext;
import word.game.logic.GameState;
import word.game.ui.ProgressBar;
import word.game.ui.LetterTile;
import word.game.ui.bonus.BonusRowPanel;
import word.game.dialog.BasePopup;

/**
 * Displayed once all extra words are collected.
 * The claim button starts the board animation from the bonus image,
 * afterwards the popup closes.
 */
public class BonusCompleteScreen extends BasePopup {

    private final Label collectedLabel;
    private final ProgressBar progressBar;
    private final TextButton claimButton;

    /**
     * Owner of the board that onClaim borrows; finishAction adds the board back to this panel.
     */
    private final BonusRowPanel panel;

    /**
     * Board position inside the panel, recorded by onClaim before the board is reparented and
     * restored by finishAction.
     */
    private float savedX;
    private float savedY;

    /**
     * Rotated by draw on each frame and used by onClaim as the point the board's bonus words start
     * from.
     */
    private final Image bonusImage;


    /**
     * Builds the layout with each child placed relative to earlier ones, so the building order
     * matters. The bonus image needs the progress bar and title banner, and the star needs the
     * claim button and collected label.
     */
    public BonusCompleteScreen(float screenWidth, float screenHeight, GameContext game, BonusRowPanel panel) {
        super(screenWidth, screenHeight, game);

        this.panel = panel;
        // Every horizontal centring below subtracts a child's width from this width, so the size
        // must be set before any child is placed.
        content.setSize(screenWidth * 0.8f, screenHeight * 0.8f);

        buildBackground();
        setBackgroundColor(Palette.colorBannerText);

        BitmapFont font = game.game.assets.get(AssetPaths.mainFontPath, BitmapFont.class);
        Label.LabelStyle style = new Label.LabelStyle(font, Palette.colorAccent);

        buildTitle(Strings.text("extra_words_complete"));

        buildCloseButton();
        // The close button starts hidden, so the claim button is the only way out until something shows
        // it again.
        closeButton.setVisible(false);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Input on the whole stage stays off until onClosed turns it back on.
                getStage().getRoot().setTouchable(Touchable.disabled);
                close();
            }
        });

        progressBar = new ProgressBar(
                Textures.progressBg,
                Textures.progressFill);
        progressBar.setOrigin(Align.center);
        progressBar.setX((content.getWidth() - progressBar.getWidth()) * 0.5f);
        progressBar.setY(content.getHeight() * 0.4f);
        content.addActor(progressBar);

        collectedLabel = new Label(Strings.text("extra_words_collected"), style);
        // Initial scale stretches the placeholder text to the bar width, e.g. a 400-wide bar and
        // 200-wide text give scale 2; updateCollectedText redoes this for the real text.
        collectedLabel.setFontScale(progressBar.getWidth() / collectedLabel.getWidth());
        // getStyle returns the style object the label was built with, so this colour is also in
        // style when bonusLabelStyle copies it, where black then replaces it.
        collectedLabel.getStyle().fontColor = Palette.colorBannerEdge;
        collectedLabel.setY(progressBar.getY() - collectedLabel.getHeight() * 1.3f);
        content.addActor(collectedLabel);

        TextButton.TextButtonStyle claimButtonStyle = new TextButton.TextButtonStyle();
        claimButtonStyle.font = game.game.assets.get(AssetPaths.mainFontPath, BitmapFont.class);
        claimButtonStyle.up = new NinePatchDrawable(Drawables.buttonUp);
        claimButtonStyle.down = new NinePatchDrawable(Drawables.buttonDown);
        claimButtonStyle.disabled = new NinePatchDrawable(Drawables.buttonChecked);

        claimButton = new TextButton(Strings.text("claim"), claimButtonStyle);
        claimButton.setWidth(progressBar.getWidth());
        claimButton.setOrigin(Align.center);
        claimButton.setX((content.getWidth() - claimButton.getWidth()) * 0.5f);
        claimButton.setY(getHeight() * 0.03f);
        claimButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                onClaim();
            }
        });
        content.addActor(claimButton);


        Actor completeStar = new Image(Textures.completeStar);
        completeStar.setOrigin(Align.center);
        completeStar.setX((content.getWidth() - completeStar.getWidth()) * 0.5f);

        // Centres the star in the gap between the claim button's top and the label's bottom: a
        // button top of 100, label y of 300 and star height of 120 give y = 100 + (300 - 100 -
        // 120) / 2 = 140.
        float minStarY = claimButton.getY() + claimButton.getHeight();
        float maxStarY = collectedLabel.getY();
        completeStar.setY(minStarY + (maxStarY - minStarY - completeStar.getHeight()) * 0.5f);
        content.addActor(completeStar);

        Actor completeCheck = new Image(Textures.completeCheck);
        completeCheck.setOrigin(Align.center);
        // The check sits just inside the star's left edge, while the +20 group starts near the
        // star's middle.
        completeCheck.setX(completeStar.getX() + completeStar.getWidth() * 0.07f);
        completeCheck.setY(completeStar.getY() + (completeStar.getHeight() - completeCheck.getHeight()) * 0.5f);
        content.addActor(completeCheck);

        Label.LabelStyle bonusLabelStyle = new Label.LabelStyle(style);
        bonusLabelStyle.fontColor = Color.BLACK;
        Actor bonusLabel = new Label("+20", bonusLabelStyle);

        // The group is sized to the label, so its centre origin and the vertical centring below
        // both follow the label's bounds.
        Group bonusLabelGroup = new Group();
        bonusLabelGroup.addActor(bonusLabel);
        bonusLabelGroup.setSize(bonusLabel.getWidth(), bonusLabel.getHeight());
        bonusLabelGroup.setOrigin(Align.center);
        bonusLabelGroup.setX(completeStar.getX() + completeStar.getWidth() * 0.46f);
        bonusLabelGroup.setY(completeStar.getY() + (completeStar.getHeight() - bonusLabelGroup.getHeight()) * 0.5f);
        content.addActor(bonusLabelGroup);


        bonusImage = new Image(Textures.bonusImage);
        bonusImage.setOrigin(Align.center);
        bonusImage.setX((content.getWidth() - bonusImage.getWidth()) * 0.5f);

        // Uses the same gap centring as the star, here between the progress bar's top and the
        // title banner's y.
        float minImageY = progressBar.getY() + progressBar.getHeight();
        float maxImageY = titleBanner.getY();
        bonusImage.setY(minImageY + (maxImageY - minImageY - bonusImage.getHeight()) * 0.5f);
        content.addActor(bonusImage);

        Actor bonusImageShine = new Image(Textures.bonusShine);
        bonusImageShine.setOrigin(Align.center);
        // The offset is 8% of the shine's own size, not of the bonus image's.
        bonusImageShine.setX(bonusImage.getX() + bonusImageShine.getWidth() * 0.08f);
        bonusImageShine.setY(bonusImage.getY() + bonusImageShine.getHeight() * 0.08f);
        content.addActor(bonusImageShine);


        float bx = content.getX() + bonusImageShine.getX();
        float by = content.getY() + bonusImageShine.getY();
        LetterTile tile;
        // Five tiles named "s" are added with animating false; the name is how
        // setBonusTilesVisible finds them again.
        for (int i = 0; i < 5; i++) {
            tile = new LetterTile(bx, by,
                    bonusImageShine.getWidth(), bonusImageShine.getHeight());
            tile.setName("s");
            content.addActor(tile);
            tile.animating = false;
        }

        // After one second, switch on the sparkles that were added hidden above.
        claimButton.addAction(
                Actions.sequence(
                        Actions.delay(1f),
                        Actions.run(new Runnable() {
            @Override
            public void run() {
                setBonusTilesVisible(true);
            }
        })));
    }

    private void onClaim() {
        // Presses are ignored while the claim button is hidden.
        if (!claimButton.isVisible()) return;

        // The disabled claim button also serves as the marker that isSatisfied checks to cut the
        // sequence short.
        getStage().getRoot().setTouchable(Touchable.disabled);
        claimButton.setDisabled(true);

        savedX = panel.board.getX();
        savedY = panel.board.getY();

        // Convert the board position into content coordinates.
        Vector2 localCoord = new Vector2(); // (0, 0)
        // Starting from the board's own (0, 0) yields its bottom-left corner in content space.
        // This must run before remove, while the board still has its parent chain, so that after
        // reparenting the board appears at the same screen place.
        panel.board.localToActorCoordinates(content, localCoord);

        // remove detaches the board from its current parent before it is moved and added to content.
        panel.board.remove();
        panel.board.setPosition(localCoord.x, localCoord.y);
        // The board's bonus button, when present, stays disabled while the board is borrowed;
        // finishAction enables it again.
        if (panel.board.bonusButton != null) {
            panel.board.bonusButton.setDisabled(true);
        }

        // Add game board to content.
        content.addActor(panel.board);

        // Start the board animation from the bonus image's origin, in board coordinates.
        Vector2 targetCoord = new Vector2(bonusImage.getOriginX(), bonusImage.getOriginY());
        // The bonus image's point is turned into board coordinates, because launchBonusWords spawns from a point
        // in the board's own space.
        bonusImage.localToActorCoordinates(panel.board, targetCoord);
        // The 20 matches the coins added in show, and afterSpawn is passed to the board as the
        // callback that continues the sequence.
        panel.board.launchBonusWords(20, targetCoord.x, targetCoord.y,
                afterSpawn);
    }

    /**
     * Switches the sparkles on or off through the animating flag of each tile; the constructor's
     * delayed action calls it with true.
     */
    private void setBonusTilesVisible(boolean visible) {
        Actor child;
        // Scans every child of content, and only those named "s" are cast to LetterTile.
        for (Iterator iter = content.getChildren().iterator(); iter.hasNext();) {
            child = (Actor) iter.next();
            // Only LetterTile children may carry the name "s", or the cast fails.
            if (child.getName() != null && child.getName().equals("s")) {
                ((LetterTile) child).animating = visible;
            }
        }
    }

    /**
     * Fades the board out over 0.1 seconds before finishAction runs, so the board is invisible
     * when it jumps back to the panel.
     */
    private final Runnable afterSpawn = new Runnable() {
        @Override
        public void run() {
            panel.board.addAction(new SequenceAction(
                    Actions.fadeOut(0.1f),
                    Actions.run(finishAction)));
        }
    };

    /**
     * Undoes onClaim's move and then closes the popup.
     */
    private final Runnable finishAction = new Runnable() {
        @Override
        public void run() {
            panel.board.remove();
            panel.board.setPosition(savedX, savedY);
            if (panel.board.bonusButton != null) {
                panel.board.bonusButton.setDisabled(false);
            }
            // Alpha has to be reset here, or the board would stay faded out once it is back in the
            // panel.
            panel.board.getColor().a = 1f;
            panel.addActor(panel.board);
            // The board ends up inactive even when isSatisfied set it active just before running
            // this.
            panel.board.setActive(false);

            close();
        }
    };

    @Override
    protected void onClosed() {
        super.onClosed();
        // This runs before remove because getStage returns null once the popup is detached.
        getStage().getRoot().setTouchable(Touchable.enabled);
        remove();
    }

    @Override
    protected void onOpened() {
        super.onOpened();

        // Input that the close button or claim switched off is restored once BasePopup reports the
        // popup opened.
        getStage().getRoot().setTouchable(Touchable.enabled);
    }

    @Override
    public void show() {
        // The reward is granted on show, not on claim: the word store is cleared and committed, 20
        // coins are added and the bar is shown full at BONUS_SET of BONUS_SET.
        super.show();

        Device.clearBonusWords();
        Device.commitChanges();
        Coins.set(Coins.get() + 20);
        updateCollectedText(1f, GameState.BONUS_SET, GameState.BONUS_SET);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (isVisible()) {
            if (bonusImage != null && bonusImage.isVisible()) {
                // Adds 0.5 degrees per drawn frame, so the speed follows the frame rate: at 60
                // frames a second that is 30 degrees a second.
                bonusImage.setRotation(bonusImage.getRotation() + 0.5f);
            }
        }
    }

    /**
     * Sets the bar, then measures the formatted text with a pooled GlyphLayout to set the label
     * width. It scales the font so the text spans the bar and centres the scaled label: a 400-wide
     * bar and 250-wide text give scale 1.6, and content 800 wide puts x at (800 - 400) / 2 = 200.
     */
    public void updateCollectedText(float progressRatio, int collected, int maximum) {
        progressBar.setProgress(progressRatio);

        String text;
        text = Strings.format("extra_words_collected", collected, maximum);
        collectedLabel.setText(text);
        GlyphLayout glyphSize = Pools.obtain(GlyphLayout.class);
        glyphSize.setText(collectedLabel.getStyle().font, text);
        collectedLabel.setWidth(glyphSize.width);
        collectedLabel.setFontScale(progressBar.getWidth() / collectedLabel.getWidth());
        Pools.free(glyphSize);
        collectedLabel.setX((content.getWidth() - collectedLabel.getWidth() * collectedLabel.getFontScaleX()) * 0.5f);

        // Re-enabling matters because isSatisfied treats a disabled claim button as a claim in
        // progress.
        claimButton.setDisabled(false);
    }

    @Override
    public boolean isSatisfied() {
        // Once claim has been pressed, the sequence is finished at once: the board is activated,
        // its score label gets the current coin total, and finishAction restores it and closes the
        // popup; otherwise BasePopup decides.
        if (claimButton.isDisabled()) {
            panel.board.setActive(true);
            panel.board.updateScoreLabel(Coins.get());
            finishAction.run();
            return true;
        }
        return super.isSatisfied();
    }
}
