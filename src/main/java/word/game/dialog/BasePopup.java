package word.game.dialog;

import c.a.a.y.a.j.o;
import c.a.a.y.a.j.q;
import c.a.a.y.a.l.i;
import c.a.a.y.a.l.l;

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
 *   <li>Optional close button ({@link #buildToolbar}).</li>
 * </ul>
 *
 * <p>Subclasses fill {@link #content} by calling the {@code build*} helpers in their
 * constructor; {@link #show()} animates the popup in.
 */
public class BasePopup extends c.a.a.y.a.e_2 implements Checkable {

    /** Full-size layer rendered behind the {@link #content} panel. */
    protected Backdrop backdrop;

    /** Centered panel that holds the popup's visual elements; scales in/out for animations. */
    protected c.a.a.y.a.e_2 content;

    /** Close button; {@code null} if {@link #buildToolbar()} was not called. */
    protected c.a.a.y.a.k.a_2 toolbar;

    /** Group holding the ribbon and the title label; {@code null} until {@link #buildTitle} is called. */
    protected c.a.a.y.a.e_2 titleBanner;

    /** Label displayed inside {@link #titleBanner}; {@code null} until {@link #buildTitle} is called. */
    protected c.a.a.y.a.k.h titleLabel;

    /** Ribbon image behind the title label; {@code null} until {@link #buildTitle} is called. */
    protected c.a.a.y.a.k.e_2 ribbon;

    /** Background image filling the content panel; {@code null} until {@link #buildIcon()} is called. */
    protected c.a.a.y.a.k.e_2 icon;

    private c.a.a.y.a.k.h.a_2 titleStyle;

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
        // The size must be set before the backdrop is built, because the backdrop copies s0() and
        // i0() at construction.
        d1(width, height);
        this.screen = screen;

        // Backdrop covers the full popup area; content sits on top.
        backdrop = new Backdrop(s0(), i0());
        n1(backdrop);

        content = new c.a.a.y.a.e_2();
        // Content is added after the backdrop, so it draws above it.
        n1(content);
    }

    /**
     * Scales the content panel down to nothing, then lets the backdrop run
     * {@link #onClosed()} after a short delay.
     */
    protected void animateClose() {
        o done = c.a.a.y.a.j.a_2.v(new Runnable() {
            @Override public void run() {
                // The delay runs on the backdrop, not on content, so onClosed() still fires even
                // though content has finished its own action.
                backdrop.U(new DelayedResume());
            }
        });

        // Content scales to 0 over 0.6 s; once that finishes, the backdrop waits another 0.1 s
        // before onClosed() runs.
        content.U(new q(c.a.a.y.a.j.a_2.x(0, 0, 0.6f, Colors.closeEasing),done));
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
        content.Y();
        animateClose();
    }

    /**
     * Hides the popup and notifies the screen if it is a {@link GameScreen}.
     */
    protected void onClosed() {
        g1(false);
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
        o done = c.a.a.y.a.j.a_2.v(new Runnable() {
            @Override public void run() {
                onOpened();
            }
        });

        // Scale content from hideScale to full size.
        content.U(new q(c.a.a.y.a.j.a_2.x(1f, 1, 0.4f, Colors.openEasing),done));
    }

    /**
     * Creates a close button anchored in the top-right corner of the content panel
     * and stores it in {@link #toolbar}.
     */
    protected void buildToolbar() {
        c.a.a.y.a.k.f_2.a_2 style = new c.a.a.y.a.k.f_2.a_2();
        style.a = new l(Textures.closeButtonUp);
        style.b = new l(Textures.closeButtonDown);
        style.h = new l(Textures.closeButtonIcon);
        toolbar = new c.a.a.y.a.k.f_2(style);
        toolbar.S0(1);
        toolbar.G1(true);
        // The close button is placed from content's current size, so build it after the content is
        // sized.
        toolbar.i1(content.s0()-toolbar.s0()*1.05f);
        toolbar.j1(content.i0()-toolbar.i0()*1.05f);
        content.n1(toolbar);
    }

    /**
     * Creates the background image filling the content panel,
     * tinted with {@link Palette#colorSubtle}.
     */
    protected void buildIcon() {
        icon = new c.a.a.y.a.k.e_2(new i(Drawables.panel));
        icon.d1(content.s0(),content.i0());
        setIconColor(Palette.colorSubtle);
        content.n1(icon);
    }

    /**
     * Tints the content panel's background image.
     *
     * @param color tint color
     */
    public void setIconColor(c.a.a.v.b_2 color) {
        // Throws if buildIcon() has not been called, because icon is still null.
        icon.r(color);
    }

    /** Centers the content panel horizontally and vertically within the popup bounds. */
    protected void centerContent() {
        content.S0(1);
        content.i1((s0() - content.s0()) * 0.5f);
        content.j1((i0() - content.i0()) * 0.5f);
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
    public void setRibbonColor(c.a.a.v.b_2 color) {
        // Throws if buildTitle() has not been called, because ribbon is still null.
        ribbon.r(color);
    }

    /**
     * Builds the ribbon title banner. Later calls only update the existing title text.
     *
     * @param title title text to display
     */
    protected void buildTitle(String title) {
        if (titleLabel==null) {
            ribbon = new c.a.a.y.a.k.e_2(Textures.titleRibbon);
            titleBanner = new c.a.a.y.a.e_2();
            titleBanner.d1(ribbon.s0(), ribbon.i0());
            titleBanner.S0(1);
            titleBanner.i1((content.s0() - titleBanner.s0()) * 0.5f);
            titleBanner.n1(ribbon);

            // Title label that lives on top of the ribbon.
            titleStyle = new c.a.a.y.a.k.h.a_2(screen.game.assets.o(AssetPaths.labelFont, com.badlogic.gdx.graphics.g2d.c_2.class), Palette.colorBorder);
            titleLabel = new c.a.a.y.a.k.h(title, titleStyle);
            titleLabel.w1(1);
            titleLabel.u1(1);
            titleLabel.h1(titleBanner.s0() * 0.8f);
            titleLabel.B1(true);
            // Shrink the font if the wrapped title is too tall for the ribbon.
            if (titleLabel.u() > titleBanner.i0() * 0.65f) {
                titleLabel.w1(titleBanner.i0() * 0.65f / titleLabel.u());
            }

            titleLabel.i1((titleBanner.s0() - titleLabel.s0()) * 0.5f);
            titleLabel.j1(titleBanner.i0() * 0.37f);

            titleBanner.n1(titleLabel);
            // The banner overlaps the panel's top edge, with 83% of the ribbon height inside the
            // panel.
            titleBanner.j1(content.i0() - titleBanner.i0() * 0.83f);
            content.n1(titleBanner);
        } else {
            titleLabel.z1(title);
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
        g1(true);

        centerContent();

        // Content is shrunk to hideScale before the animation starts, so the open scale-up is
        // visible.
        content.Z0(hideScale);
        backdrop.M().d = 1;
        // Clearing here stops a close animation that is still running from hiding the content that
        // is reopening.
        content.Y();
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
    private class DelayedResume extends q {
        {
            // Runs in sequence: a 0.1 s delay, then the onClosed() callback.
            i(c.a.a.y.a.j.a_2.i(0.1f));
            o r = new o();
            r.j(new Runnable() {
                @Override public void run() {
                    onClosed();
                }
            });
            i(r);
        }
    }
}
