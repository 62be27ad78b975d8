/*
 * Shows the extra-word progress popup: a tilted "+20" badge, a progress bar, a count label, and a
 * tinted tile holding a heading and a scrollable word list. show reads the current word count from
 * Device and calls updateCollectedText, which fits the count label to the bar and refills the list
 * from Device.getWords. onOpened re-enables stage input and may open a tutorial, shown until it is
 * marked done, that highlights the progress bar. The close button disables input until onClosed
 * restores it and detaches the popup.
 */
package word.game.bonusscreen;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;


import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.config.Palette;
import word.game.data.AssetPaths;
import word.game.resources.Strings;
import word.game.data.Device;
import word.game.loading.GameContext;
import word.game.logic.GameState;
import word.game.screens.GameScreen;
import word.game.ui.ProgressBar;
import word.game.dialog.BasePopup;
import word.game.ui.tutorial.TutorialBase;
import word.game.ui.tutorial.TutorialBox;

/**
 * Popup showing the progress of the collected extra words and the words of this level.
 * On first display it may also show a tutorial.
 */
public class BonusIncompleteScreen extends BasePopup {

    /**
     * The context cast to GameScreen, so any other context fails the cast; showTutorial stores the
     * tutorial on it and uses its closeTutorialTask.
     */
    private final GameScreen game;

    private final Label collectedLabel;
    private final Label wordsLabel;
    private final ProgressBar progressBar;
    /**
     * Set only when the tutorial is shown; both dismissal paths use it to disable the got-it
     * button.
     */
    private TutorialBox tutorialBox;


    /**
     * Places children from the title banner downward, each relative to the one above: header
     * image, progress bar, count label, then the word tile filling most of the space under the
     * label.
     */
    public BonusIncompleteScreen(float screenWidth, float screenHeight, GameContext game) {
        super(screenWidth, screenHeight, game);

        this.game = (GameScreen) game;
        content.setSize(screenWidth * 0.8f, screenHeight * 0.8f);

        buildBackground();

        BitmapFont font = game.game.assets.get(AssetPaths.mainFontPath, BitmapFont.class);
        Label.LabelStyle style = new Label.LabelStyle(font, Palette.colorAccent);

        buildTitle(Strings.text("extra_words_incomplete"));

        buildCloseButton();
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                getStage().getRoot().setTouchable(Touchable.disabled);
                close();
            }
        });

        Actor completePart = new Image(Textures.incompleteHeader);
        completePart.setOrigin(Align.center);
        completePart.setX((content.getWidth() - completePart.getWidth()) * 0.5f);
        // The header sits under the title banner, 1.3 of its own height below the banner's y.
        completePart.setY(titleBanner.getY() - completePart.getHeight() * 1.3f);
        content.addActor(completePart);

        Actor middlePart = new Image(Textures.incompleteHint);
        // The hint image and the +20 label share a group so that both rotate together by 20
        // degrees about the group's centre.
        Group middlePartGroup = new Group();
        middlePartGroup.setSize(middlePart.getWidth(), middlePart.getHeight());
        middlePartGroup.setOrigin(Align.center);
        middlePartGroup.addActor(middlePart);
        // This centres against completePart's x position rather than the content width, so the
        // group sits centred on completePart, like its y below.
        middlePartGroup.setX(completePart.getX() + (completePart.getWidth() - middlePartGroup.getWidth()) * 0.5f);
        middlePartGroup.setY(completePart.getY() + (completePart.getHeight() - middlePartGroup.getHeight()) * 0.5f);
        Label.LabelStyle bonusLabelStyle = new Label.LabelStyle(game.game.assets.get(
                AssetPaths.accentFontPath, BitmapFont.class),
                Palette.colorSuccess);
        Label middlePartText = new Label("+20", bonusLabelStyle);
        middlePartText.setAlignment(Align.center);
        middlePartText.setX((middlePartGroup.getWidth() - middlePartText.getWidth()) * 0.5f);
        // In group coordinates, the text sits 15% of the group height up from its bottom.
        middlePartText.setY(middlePartGroup.getHeight() * 0.15f);
        middlePartGroup.addActor(middlePartText);
        middlePartGroup.setRotation(20f);
        content.addActor(middlePartGroup);

        progressBar = new ProgressBar(
                Textures.progressBg,
                Textures.progressFill);
        progressBar.setOrigin(Align.center);
        progressBar.setX((content.getWidth() - progressBar.getWidth()) * 0.5f);
        // The bar sits 1.5 bar heights below the header's bottom edge.
        progressBar.setY(completePart.getY() - progressBar.getHeight() * 1.5f);
        content.addActor(progressBar);

        collectedLabel = new Label(Strings.text("extra_words_collected"), style);
        collectedLabel.setFontScale(progressBar.getWidth() / collectedLabel.getWidth());
        collectedLabel.setY(progressBar.getY() - collectedLabel.getHeight() * 1.3f);
        content.addActor(collectedLabel);


        Actor bg = new Image(Drawables.iconTile);
        bg.setColor(Palette.colorIconTint);
        Group icon = new Group();
        icon.addActor(bg);
        icon.setWidth(progressBar.getWidth());
        // The tile takes 85% of the space below the label and is centred in it: with a label y of
        // 300 the height is 255 and y is (300 - 255) / 2 = 22.5.
        icon.setHeight(collectedLabel.getY() * 0.85f);
        icon.setOrigin(Align.center);
        icon.setX((content.getWidth() - icon.getWidth()) * 0.5f);
        icon.setY((collectedLabel.getY() - icon.getHeight()) * 0.5f);
        content.addActor(icon);
        // bg is sized after the group, because setting a Group's size does not resize its
        // children.
        bg.setSize(icon.getWidth(), icon.getHeight());

        Label.LabelStyle headingStyle = new Label.LabelStyle();
        headingStyle.font = game.game.assets.get(AssetPaths.mainFontPath, BitmapFont.class);
        headingStyle.fontColor = Palette.colorTileBright;
        Label heading = new Label(Strings.text("extra_words_in_this_level"), headingStyle);
        heading.setFontScale(0.8f);
        heading.setAlignment(Align.center);
        // The heading wraps at 90% of the tile width and is centred in the tile.
        float wrapWidth = icon.getWidth() * 0.9f;
        heading.setWidth(wrapWidth);
        heading.setWrap(true);

        Table headingTable = new Table();
        headingTable.setWidth(wrapWidth);
        headingTable.add(heading).width(wrapWidth);
        // pack packs the table to the wrapped heading's height, which the next lines use to place it
        // at the top of the tile.
        headingTable.pack();

        headingTable.setX((icon.getWidth() - headingTable.getWidth()) * 0.5f);
        // The heading's top edge sits 5% of its height below the tile's top.
        headingTable.setY(icon.getHeight() - headingTable.getHeight() * 1.05f);
        icon.addActor(headingTable);

        Label.LabelStyle wordsStyle = new Label.LabelStyle(game.game.assets.get(AssetPaths.mainFontPath, BitmapFont.class), Palette.colorTileShadow);
        // Starts as a single space; updateCollectedText fills in the words.
        wordsLabel = new Label(" ", wordsStyle);
        wordsLabel.setAlignment(Align.center);
        wordsLabel.setWrap(true);

        if (wordsLabel.getWidth() > icon.getWidth()) {
            wordsLabel.setFontScale(icon.getWidth() * 0.9f);
        }

        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.vScrollKnob = new TextureRegionDrawable(Textures.scrollBackground);
        ScrollPane scroller = new ScrollPane(wordsLabel, scrollStyle);
        scroller.setVariableSizeKnobs(false);
        // The pane spans the tile width and 90% of the height below the heading, starting 3% up
        // from the tile's bottom.
        scroller.setSize(icon.getWidth(), headingTable.getY() * 0.9f);
        scroller.setY(icon.getHeight() * 0.03f);
        scroller.setupFadeScrollBars(0, 0);
        icon.addActor(scroller);
    }

    /**
     * Joins the stored words with newlines and no trailing separator. The first pass appends the
     * empty join and then join becomes a newline, so cat, dog, cow gives "cat\ndog\ncow"; an empty
     * list gives an empty string.
     */
    private String buildWordListText() {
        com.badlogic.gdx.utils.StringBuilder SB = new com.badlogic.gdx.utils.StringBuilder();

        Array<String> wordList = Device.getWords();
        String join = "";
        for (int i = 0; i < wordList.size; i++) {
            SB.append(join);
            SB.append(wordList.get(i));
            if (join.isEmpty()) join = "\n";
        }
        return SB.toString();
    }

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

        getStage().getRoot().setTouchable(Touchable.enabled);
        // Input is turned back on first; the tutorial check follows only once the popup has
        // opened.
        showTutorial();
    }

    @Override
    public void show() {
        super.show();

        int wordCount = Device.getWordCount();
        int maximum = GameState.BONUS_SET;

        // Float division sets the bar fraction: for example, 7 words against a set of 10 gives
        // 0.7.
        updateCollectedText(wordCount / (float)maximum, wordCount, maximum);
    }



    /**
     * Runs only when Device says the bonus tutorial should show and has not been seen. It builds a
     * TutorialBox on the screen's stage, frames the progress bar, sets text containing BONUS_SET
     * and moves the highlight below the bar. Both ways of dismissing it disable the got-it button
     * and mark the tutorial done.
     */
    public void showTutorial() {
        if (Device.shouldShowBonusTutorial() && !Device.hasSeenBonusTutorial()) {
            game.tutorial = new TutorialBox(screen);
            screen.stage.addActor(game.tutorial);
            game.tutorial.widthScale = 1.05f;
            game.tutorial.heightScale = 1.4f;
            // A plain actor with the bar's bounds is added to content and used as the rectangle
            // the tutorial focuses on.
            Actor p = new Actor();
            p.setSize(progressBar.getWidth(), progressBar.getHeight());
            p.setPosition(progressBar.getX(), progressBar.getY());
            content.addActor(p);
            game.tutorial.focus(p, TutorialBase.Shape.RECT);
            game.tutorial.setText(
                    Strings.format("bonus_word_tutorial_2", GameState.BONUS_SET));

            // bc starts at the bar's (0, 0) and so becomes its bottom-left in tutorial
            // coordinates; the highlight is then put its own height plus one bar height below that
            // point.
            Vector2 bc = new Vector2();
            progressBar.localToActorCoordinates(game.tutorial, bc);

            p = game.tutorial.highlight;
            p.setY(bc.y - p.getHeight() - progressBar.getHeight());

            tutorialBox = (TutorialBox) game.tutorial;
            tutorialBox.setButtonText(Strings.text("got_it"));
            game.tutorial.setDismissListener(null);
            tutorialBox.dismissListener = new TutorialBase.DismissListener() {
                @Override
                public void onDismiss() {
                    tutorialBox.gotItButton.setDisabled(true);
                    Device.setBonusTutorialDone();
                }
            };
            // Unlike the dismiss listener, the button path also closes the tutorial through the
            // game's closeTutorialTask.
            tutorialBox.setButtonListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    tutorialBox.gotItButton.setDisabled(true);
                    Device.setBonusTutorialDone();
                    game.tutorial.dismissWith(game.closeTutorialTask, true);
                }
            });
        }
    }


    /**
     * Does the same bar-width scaling and centring of the count label as the complete screen's
     * version, and also rebuilds the word list text from Device on every call.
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

        if (wordsLabel != null) {
            wordsLabel.setText(buildWordListText());
        }
    }
}
