package word.game.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import word.game.action.Checkable;
import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.config.Palette;
import word.game.loading.GameContext;
import word.game.screens.GameScreen;
import word.game.data.AssetPaths;
import word.game.anim.Colors;
import word.game.ui.Backdrop;

/**
 * Base class for in-screen modal popups.
 * Provides:
 * <ul>
 *   <li>A full-size {@link Backdrop} behind the popup.</li>
 *   <li>A centered {@link #content} panel that scales in on open and scales out on close.</li>
 *   <li>Optional ribbon title ({@link #buildTitle}).</li>
 *   <li>Optional close button ({@link #buildCloseButton}).</li>
 * </ul>
 *
 * <p>Subclasses fill {@link #content} by calling the {@code build*} helpers in their
 * constructor; {@link #show()} animates the popup in.
 */
public class BasePopup extends Group implements Checkable {

    /** Full-size layer rendered behind the {@link #content} panel. */
    protected Backdrop backdrop;

    /** Centered panel that holds the popup's visual elements; scales in/out for animations. */
    protected Group content;

    /** Close button; {@code null} if {@link #buildCloseButton()} was not called. */
    protected Button closeButton;

    /** Group holding the ribbon and the title label; {@code null} until {@link #buildTitle} is called. */
    protected Group titleBanner;

    /** Label displayed inside {@link #titleBanner}; {@code null} until {@link #buildTitle} is called. */
    protected Label titleLabel;

    /** Ribbon image behind the title label; {@code null} until {@link #buildTitle} is called. */
    protected Image ribbon;

    /** Background image filling the content panel; {@code null} until {@link #buildBackground()} is called. */
    protected Image background;

    private Label.LabelStyle titleStyle;

    /** Game screen hosting the popup. */
    protected GameContext screen;

    /** Scale of the content panel at the start of {@link #animateOpen()}. */
    protected float hideScale = 0.6f;

    private int dialogId;

    /**
     * Constructs the popup and creates the backdrop and content panel.
     *
     * @param width   popup width (the backdrop fills this)
     * @param height  popup height
     * @param screen  owning game screen
     */
    public BasePopup(float width, float height, GameContext screen) {
        // The size must be set before the backdrop is built, because the backdrop copies getWidth() and
        // getHeight() at construction.
        setSize(width, height);
        this.screen = screen;

        // Backdrop covers the full popup area; content sits on top.
        backdrop = new Backdrop(getWidth(), getHeight());
        addActor(backdrop);

        content = new Group();
        // Content is added after the backdrop, so it draws above it.
        addActor(content);
    }

    /**
     * Scales the content panel down to nothing, then lets the backdrop run
     * {@link #onClosed()} after a short delay.
     */
    protected void animateClose() {
        RunnableAction done = Actions.run(new Runnable() {
            @Override public void run() {
                // The delay runs on the backdrop, not on content, so onClosed() still fires even
                // though content has finished its own action.
                backdrop.addAction(new DelayedResume());
            }
        });

        // Content scales to 0 over 0.6 s; once that finishes, the backdrop waits another 0.1 s
        // before onClosed() runs.
        content.addAction(new SequenceAction(Actions.scaleTo(0, 0, 0.6f, Colors.closeEasing),done));
    }

    /** @return -1 by default; subclasses may override to report a result to the screen. */
    public int getResult() {
        return -1;
    }

    /** Removes the popup from the screen's stack and starts the close animation. */
    public void close() {
        // This pops the top of the stack rather than removing this instance, so it assumes this
        // popup is topmost.
        screen.popupStack.pop();
        // Pending actions on content are cleared so that an unfinished open animation cannot fight
        // the close.
        content.clearActions();
        animateClose();
    }

    /**
     * Hides the popup and notifies the screen if it is a {@link GameScreen}.
     */
    protected void onClosed() {
        setVisible(false);
        if (screen instanceof GameScreen) {
            ((GameScreen) screen).onPopupHidden();
        }
    }

    /**
     * Pushes this popup onto the given screen's popup stack.
     *
     * @param screen screen that hosts the popup
     */
    public void pushOnto(GameContext screen) {
        // show() calls this every time, so a popup that is shown twice without closing sits on the
        // stack twice.
        screen.popupStack.push(this);
    }

    /** Called after the open animation completes; subclasses can override for post-open work. */
    protected void onOpened() {}

    /** Starts the open animation. {@link #onOpened()} is fired when it finishes. */
    protected void animateOpen() {
        RunnableAction done = Actions.run(new Runnable() {
            @Override public void run() {
                onOpened();
            }
        });

        // Scale content from hideScale to full size.
        content.addAction(new SequenceAction(Actions.scaleTo(1f, 1, 0.4f, Colors.openEasing),done));
    }

    /**
     * Creates a close button anchored in the top-right corner of the content panel
     * and stores it in {@link #closeButton}.
     */
    protected void buildCloseButton() {
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.up = new TextureRegionDrawable(Textures.closeButtonUp);
        style.down = new TextureRegionDrawable(Textures.closeButtonDown);
        style.disabled = new TextureRegionDrawable(Textures.closeButtonIcon);
        closeButton = new ImageButton(style);
        closeButton.setOrigin(Align.center);
        closeButton.setTransform(true);
        // The close button is placed from content's current size, so build it after the content is
        // sized.
        closeButton.setX(content.getWidth()-closeButton.getWidth()*1.05f);
        closeButton.setY(content.getHeight()-closeButton.getHeight()*1.05f);
        content.addActor(closeButton);
    }

    /**
     * Creates the background image filling the content panel,
     * tinted with {@link Palette#colorSubtle}.
     */
    protected void buildBackground() {
        background = new Image(new NinePatchDrawable(Drawables.panel));
        background.setSize(content.getWidth(),content.getHeight());
        setBackgroundColor(Palette.colorSubtle);
        content.addActor(background);
    }

    /**
     * Tints the content panel's background image.
     *
     * @param color tint color
     */
    public void setBackgroundColor(Color color) {
        // Throws if buildBackground() has not been called, because background is still null.
        background.setColor(color);
    }

    /** Centers the content panel horizontally and vertically within the popup bounds. */
    protected void centerContent() {
        content.setOrigin(Align.center);
        content.setX((getWidth() - content.getWidth()) * 0.5f);
        content.setY((getHeight() - content.getHeight()) * 0.5f);
    }

    /**
     * Registers this popup in the screen's popup registry under the given key.
     *
     * @param type registry key
     */
    public void register(int type) {
        screen.popupRegistry.put(type,this);
        dialogId = type;
    }

    /** The key this popup was registered under; 0 when it was not. */
    public int getDialogId() {
        return dialogId;
    }

    /**
     * Tints the ribbon behind the title.
     *
     * @param color tint color
     */
    public void setRibbonColor(Color color) {
        // Throws if buildTitle() has not been called, because ribbon is still null.
        ribbon.setColor(color);
    }

    /**
     * Builds the ribbon title banner. Later calls only update the existing title text.
     *
     * @param title title text to display
     */
    protected void buildTitle(String title) {
        if (titleLabel==null) {
            ribbon = new Image(Textures.titleRibbon);
            titleBanner = new Group();
            titleBanner.setSize(ribbon.getWidth(), ribbon.getHeight());
            titleBanner.setOrigin(Align.center);
            titleBanner.setX((content.getWidth() - titleBanner.getWidth()) * 0.5f);
            titleBanner.addActor(ribbon);

            // Title label that lives on top of the ribbon.
            titleStyle = new Label.LabelStyle(screen.game.assets.get(AssetPaths.labelFont, BitmapFont.class), Palette.colorBorder);
            titleLabel = new Label(title, titleStyle);
            titleLabel.setFontScale(1);
            titleLabel.setAlignment(Align.center);
            titleLabel.setWidth(titleBanner.getWidth() * 0.8f);
            titleLabel.setWrap(true);
            // Shrink the font if the wrapped title is too tall for the ribbon.
            if (titleLabel.getPrefHeight() > titleBanner.getHeight() * 0.65f) {
                titleLabel.setFontScale(titleBanner.getHeight() * 0.65f / titleLabel.getPrefHeight());
            }

            titleLabel.setX((titleBanner.getWidth() - titleLabel.getWidth()) * 0.5f);
            titleLabel.setY(titleBanner.getHeight() * 0.37f);

            titleBanner.addActor(titleLabel);
            // The banner overlaps the panel's top edge, with 83% of the ribbon height inside the
            // panel.
            titleBanner.setY(content.getHeight() - titleBanner.getHeight() * 0.83f);
            content.addActor(titleBanner);
        } else {
            titleLabel.setText(title);
        }

        // This also runs on the update path, so any custom ribbon tint is reset to colorMuted on
        // each call.
        setRibbonColor(Palette.colorMuted);
    }

    /**
     * Pushes the popup onto its screen, makes it visible and starts the open animation.
     */
    public void show() {
        pushOnto(screen);
        if (screen instanceof GameScreen) {
            ((GameScreen) screen).onPopupShown();
        }
        setVisible(true);

        centerContent();

        // Content is shrunk to hideScale before the animation starts, so the open scale-up is
        // visible.
        content.setScale(hideScale);
        backdrop.getColor().a = 1;
        // Clearing here stops a close animation that is still running from hiding the content that
        // is reopening.
        content.clearActions();
        animateOpen();
    }

    @Override
    public boolean isSatisfied() {
        // Satisfying the check closes the popup and always returns true.
        close();
        return true;
    }

    /**
     * Waits 0.1 s and then runs {@link #onClosed()}; used by {@link #animateClose()}.
     */
    private class DelayedResume extends SequenceAction {
        {
            // Runs in sequence: a 0.1 s delay, then the onClosed() callback.
            addAction(Actions.fadeOut(0.1f));
            RunnableAction r = new RunnableAction();
            r.setRunnable(new Runnable() {
                @Override public void run() {
                    onClosed();
                }
            });
            addAction(r);
        }
    }
}
