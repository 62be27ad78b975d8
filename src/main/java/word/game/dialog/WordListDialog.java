/*
 * Shows a paged dictionary for the static words array. Each word gets one page, laid side by side
 * in a horizontal strip inside a clipped panel, and the prev and next arrows slide that strip by
 * one panel width. Each page shows a spinning tile until the dictionary lookup for its word
 * answers through DefinitionCallback. fillDefinition then adds the word title and a scrollable
 * definition and removes the spinner. show() disables touch and sets the arrow states, onOpened
 * builds the strip, and onClosed clears the pages and resets the strip x and pageIndex, which must
 * stay in step.
 */
package word.game.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import word.game.config.Palette;
import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.loading.GameContext;
import word.game.data.AssetPaths;
import word.game.resources.Strings;

public class WordListDialog extends BasePopup {

    /**
     * Holds one panel-wide container per word. After a slide, its x is minus pageIndex times the
     * panel width, e.g. -600 on page 2 with a 300-wide panel.
     */
    private final Group wordStrip = new Group();
    /**
     * Ranges from 0 to words.length - 1; the listeners change it before calling slideTo, which
     * reads it through updateButtonStates.
     */
    private int pageIndex = 0;
    private final ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
    /**
     * Copied from the panel's bounds at the end of the constructor and read by ClippedGroup on
     * every draw; it does not follow the panel if the panel moves later.
     */
    private final Rectangle clipBounds = new Rectangle(0, 0, 0, 0);
    /**
     * Static and shared by all instances; show() reads its length, so it must be assigned before
     * the dialog is shown.
     */
    public static String[] words;
    private final Label.LabelStyle definitionStyle;
    private final Label.LabelStyle wordLabelStyle;
    private final Button prevButton;
    private final Button nextButton;
    private final ClippedGroup wordPanel;
    /**
     * A tinted backdrop with the same size and position as wordPanel, added before the panel so it
     * draws behind it.
     */
    private Image dividerImage;

    public WordListDialog(float width, float height, GameContext gameContext) {
        super(width, height, gameContext);
        this.content.setSize(width * 0.8f, height * 0.8f);
        buildBackground();
        wordLabelStyle = new Label.LabelStyle(gameContext.game.assets.get(AssetPaths.labelFont, BitmapFont.class), Palette.colorMenuShade);
        definitionStyle = new Label.LabelStyle(gameContext.game.assets.get(AssetPaths.buttonFont, BitmapFont.class), Palette.colorMenuGlow);
        buildTitle(Strings.text("dictionary"));
        buildCloseButton();
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                getStage().getRoot().setTouchable(Touchable.disabled);
                close();
            }
        });
        prevButton = createNavButton(true);
        addPrevListener(prevButton);
        prevButton.setOrigin(Align.center);
        prevButton.setX(content.getWidth() * 0.02f);
        prevButton.setY(((content.getHeight() - prevButton.getHeight()) * 0.5f));
        content.addActor(prevButton);
        nextButton = createNavButton(false);
        addNextListener(nextButton);
        nextButton.setX(content.getWidth() * 0.98f - nextButton.getWidth());
        nextButton.setY(prevButton.getY());
        content.addActor(nextButton);
        // The panel takes 80% of the span between the arrows' x positions. For a 500-wide content
        // and 50-wide arrows, that is (440 - 10) * 0.8 = 344.
        float wordPanelWidth = ((nextButton.getX() - prevButton.getX()) * 0.8f);
        wordPanel = new ClippedGroup();
        // The panel height is the banner y minus the banner height, and the panel sits half a
        // banner height above the bottom.
        wordPanel.setSize(wordPanelWidth, titleBanner.getY() - this.titleBanner.getHeight());
        wordPanel.setX((content.getWidth() - wordPanel.getWidth()) * 0.5f);
        wordPanel.setY((titleBanner.getHeight() * 0.5f));
        if (dividerImage == null) {
            this.dividerImage = new Image(Drawables.dividerDrawable);
            this.dividerImage.setSize(wordPanel.getWidth(), wordPanel.getHeight());
            this.dividerImage.setColor(Palette.colorMenuFill);
            this.dividerImage.setPosition(wordPanel.getX(), wordPanel.getY());
            this.content.addActor(this.dividerImage);
        }
        content.addActor(wordPanel);
        // The arrows are raised above the panel so they draw over it and receive touches first.
        prevButton.setZIndex(wordPanel.getZIndex() + 1);
        nextButton.setZIndex(wordPanel.getZIndex() + 2);
        clipBounds.x = (wordPanel.getX());
        clipBounds.y = (wordPanel.getY());
        clipBounds.width = (wordPanel.getWidth());
        clipBounds.height = (wordPanel.getHeight());

    }

    // Draws its children clipped to clipBounds.
    class ClippedGroup extends Group {
        private final Rectangle scissor = new Rectangle();

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The batch is flushed before pushing the scissor, so sprites already queued are not
            // clipped, and again before popping it, so the children render inside the clip. If
            // pushScissors returns false, the children are not drawn at all. Alpha is restored to
            // 1 afterwards.
            final Color parentColor = getColor();
            batch.setColor(parentColor.r, parentColor.g, parentColor.b, parentColor.a * parentAlpha);
            getStage().calculateScissors(clipBounds, scissor);
            batch.flush();
            if (ScissorStack.pushScissors(scissor)) {
                super.draw(batch, parentAlpha);
                batch.flush();
                ScissorStack.popScissors();
            }
            batch.setColor(parentColor.r, parentColor.g, parentColor.b, 1);
        }
    }


    /**
     * Must run after pageIndex changes. With three words, index 0 dims and disables prev, index 1
     * enables both, and index 2 dims and disables next and returns early. With a single word, the
     * first branch wins and next stays enabled, which show() then overrides.
     */
    private void updateButtonStates() {
        final Color prevColor = prevButton.getColor();
        final Color nextColor = nextButton.getColor();
        if (pageIndex == 0) {
            prevColor.a = (0.3f);
            nextColor.a = (1f);
            prevButton.setDisabled(true);
        } else {
            final int lastIndex = words.length - 1;
            prevColor.a = (1f);
            if (pageIndex == lastIndex) {
                nextColor.a = (0.3f);
                prevButton.setDisabled(false);
                nextButton.setDisabled(true);
                return;
            } else {
                nextColor.a = (1f);
                prevButton.setDisabled(false);
            }
        }
        nextButton.setDisabled(false);
    }

    private Button createNavButton(boolean isPrev) {
        // Picks the left or right arrow texture and tints the image for both directions.
        final TextureRegionDrawable drawable = new TextureRegionDrawable(isPrev ? Textures.arrowLeft : Textures.arrowRight);
        final ImageButton navButton = new ImageButton(drawable);
        navButton.getImage().setColor(Palette.colorMenuEdge);
        navButton.setOrigin(Align.center);
        return navButton;
    }

    /**
     * The strip width is the panel width times the word count, and container i sits at x = i times
     * the panel width, e.g. 0, 300 and 600 for three words on a 300-wide panel.
     */
    private void buildWordStrip() {
        wordStrip.setSize((wordPanel.getWidth() * words.length), wordPanel.getHeight());
        float x = 0;

        for (int i = 0; i < words.length; i++) {
            final Group container = new Group();
            container.setWidth(wordPanel.getWidth());
            container.setHeight(wordPanel.getHeight());
            addWordEntry(container, words[i]);
            container.setPosition(x, 0);
            wordStrip.addActor(container);
            x += container.getWidth();
        }
        wordPanel.addActor(wordStrip);
    }

    private void addWordEntry(final Group entry, String word) {

        final Actor loading = new Image(Textures.tileImage);
        loading.setX((entry.getWidth() - loading.getWidth()) * 0.5f);
        loading.setY((entry.getHeight() - loading.getHeight()) * 0.5f + wordPanel.getY());
        loading.setOrigin(Align.center);
        loading.setColor(Palette.colorMenuText);
        // named so fillDefinition can find and hide it
        loading.setName("s");
        entry.addActor(loading);
        // Spins the placeholder one full turn every 2 seconds until fillDefinition removes it.
        loading.addAction(Actions.forever(Actions.rotateBy(360, 2)));

        String locale = Strings.current.code;
        // Looks the word up in the current locale's dictionary. The entry is captured, so each
        // answer fills its own page whatever order the answers arrive in.
        Strings.dictionaries.get(locale).forLocale(locale).lookup(word, new DefinitionCallback() {
            @Override
            public void onDefinition(String entryWord, String definition) {
                fillDefinition(entry, entryWord, definition);
            }
        });

    }

    /**
     * Receives the looked-up word and its definition text.
     */
    public interface DefinitionCallback {
        void onDefinition(String word, String definition);
    }

    private void addPrevListener(Button button) {
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Ignored on the first page. A positive move shifts the strip right to reveal the
                // previous page.
                if (pageIndex == 0) return;
                --pageIndex;
                slideTo(wordPanel.getWidth());
            }
        });
    }

    private void slideTo(float amountX) {
        // Touch stays off during the 0.4-second slide, and the RunnableAction turns it back on
        // after the move ends. This stops overlapping slides that would leave the strip out of
        // step with pageIndex.
        getStage().getRoot().setTouchable(Touchable.disabled);
        updateButtonStates();
        Runnable endAction = new Runnable() {
            @Override
            public void run() {
                getStage().getRoot().setTouchable(Touchable.enabled);
            }
        };
        RunnableAction endRunAction = new RunnableAction();
        endRunAction.setRunnable(endAction);
        final SequenceAction slideAction = new SequenceAction(Actions.moveBy(amountX, 0, 0.4f, Interpolation.smooth), endRunAction);
        wordStrip.addAction(slideAction);
    }

    private void fillDefinition(Group entry, String entryWord, String definition) {
        final Label wordLabel = new Label(entryWord, wordLabelStyle);
        wordLabel.setFontScale(1.2f);
        wordLabel.setAlignment(Align.center);
        wordLabel.setX(((entry.getWidth() - wordLabel.getWidth()) * 0.5f));
        entry.addActor(wordLabel);
        final float definitionWidth = entry.getWidth() * 0.90f;
        final float definitionHeight = entry.getHeight() * 0.85f;

        // This exact message is replaced with the localized word_not_found text.
        if (definition.equals("Your search did not return any results")) {
            definition = Strings.text ("word_not_found");
        }
        final Label definitionLabel = new Label(definition, definitionStyle);
        definitionLabel.setFontScale(0.9f);
        definitionLabel.setOrigin(Align.bottom);
        definitionLabel.setAlignment(Align.bottomLeft);
        definitionLabel.setWrap(true);
        // Packing the table gives the wrapped label's height at 81% of the entry width (0.9 ×
        // 0.9).
        final Table definitionTable = new Table();
        definitionTable.align(Align.bottomLeft);
        final Cell cell = definitionTable.add(definitionLabel);
        cell.width(definitionWidth * 0.90f);
        cell.left();
        definitionTable.pack();
        final Group scrollContent = new Group();
        // The scroll content is at least the pane's height, and the table is pinned to its top.
        // For an entry 400 high, the pane is 340; a table 200 high gets y = 140, while a taller
        // table scrolls.
        scrollContent.setSize(entry.getWidth(), Math.max(definitionTable.getHeight(), definitionHeight));
        definitionTable.setX((scrollContent.getWidth() - definitionTable.getWidth()) * 0.5f);
        definitionTable.setY(scrollContent.getHeight() - definitionTable.getHeight());
        scrollContent.addActor(definitionTable);
        final Actor scroll = new ScrollPane(scrollContent, this.scrollStyle);
        scroll.setSize(entry.getWidth(), definitionHeight);
        scroll.setY((entry.getHeight() * 0.02f));
        entry.addActor(scroll);
        // The word title is centred in the space above the pane, e.g. 348 + (400 - 348 - 30) * 0.5
        // = 359.
        float wordLabelY = scroll.getY() + definitionHeight;
        wordLabel.setY(wordLabelY + (entry.getHeight() - wordLabelY - wordLabel.getHeight()) * 0.5f);
        // Finds the spinner by the name given in addWordEntry.
        Actor loading = entry.findActor("s");
        if (loading != null) {
            loading.remove();
            loading.setVisible(false);
        }

        // Touch comes back when the lookup matching the array's last word is filled; the test
        // compares strings, so any page with that same word also matches.
        if (entryWord.equals(words[words.length - 1])) {
            getStage().getRoot().setTouchable(Touchable.enabled);
        }
    }

    private void addNextListener(Button button) {
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Ignored on the last page. A negative move shifts the strip left to reveal the
                // next page.
                if (pageIndex == words.length - 1) return;
                ++pageIndex;
                slideTo(-wordPanel.getWidth());
            }
        });
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        // The pages, the strip offset and the index are all reset so the next onOpened rebuilds
        // from page 0.
        wordStrip.clearChildren();
        wordStrip.setX(0);
        pageIndex = 0;
        getStage().getRoot().setTouchable(Touchable.enabled);
        remove();
        setVisible(false);
    }

    @Override
    protected void onOpened() {
        super.onOpened();
        buildWordStrip();
        getStage().getRoot().setTouchable(Touchable.enabled);
    }

    @Override
    public void show() {
        // Touch stays off from here until onOpened has built the strip.
        getStage().getRoot().setTouchable(Touchable.disabled);
        updateButtonStates();
        final Color prevColor = prevButton.getColor();
        final Color nextColor = nextButton.getColor();
        // With a single word, both arrows are dimmed and disabled, overriding the next arrow that
        // updateButtonStates leaves enabled at index 0.
        if (words.length == 1) {
            prevColor.a = (0.3f);
            nextColor.a = (0.3f);
            prevButton.setDisabled(true);
            nextButton.setDisabled(true);
        }
        prevButton.setColor(prevColor);
        nextButton.setColor(nextColor);
        super.show();
    }
}
