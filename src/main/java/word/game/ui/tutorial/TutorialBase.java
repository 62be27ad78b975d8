package word.game.ui.tutorial;

import c.a.a.y.a.b_2;
import c.a.a.y.a.e_2;
import c.a.a.y.a.f_2;
import c.a.a.y.a.g;
import c.a.a.y.a.i;
import c.a.a.y.a.j.a_2;
import c.a.a.y.a.k.h;
import c.a.a.y.a.k.q;

import com.badlogic.gdx.math.l;

import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.config.Palette;
import word.game.data.AssetPaths;
import word.game.loading.GameContext;
import word.game.screens.GameScreen;

/**
 * A full-screen tutorial layer: it dims everything but a hole around a focused actor, which stays
 * usable through the hole, and shows a text box and a pointer aimed at the hole.
 */
public abstract class TutorialBase extends e_2 {

    public enum Shape { DISC, RECT }

    public interface Callback { void onTap(); }

    public interface DismissListener { void onDismiss(); }

    /** How much the hole grows around the target; set before focus. */
    public float scale = 1, widthScale = 1, heightScale = 1;
    public Callback tapCallback;
    public b_2 pointer = new c.a.a.y.a.k.e_2(Textures.pointer);
    public int tutorialId;
    /** Its bounds are the hole, in this layer's coordinates. */
    public final b_2 highlight = new b_2();
    public DismissListener dismissListener;

    protected final GameContext screen;
    /** The text box, placed above or below the hole. */
    protected final q box = new q();
    private final h label;
    private int angle;

    public TutorialBase(GameContext screen) {
        this.screen = screen;
        d1(screen.stage.i0(), screen.stage.g0());
        n1(highlight);
        pointer.S0(1);
        n1(pointer);
        label = new h("", new h.a_2(screen.game.assets.o(AssetPaths.labelFont, com.badlogic.gdx.graphics.g2d.c_2.class), c.a.a.v.b_2.e));
        label.B1(true);
        label.u1(1);
        label.h1(s0() * 0.7f);
        box.background(new c.a.a.y.a.l.i(Drawables.panel));
        box.r(Palette.colorAccent);
        box.pad(s0() * 0.04f);
        box.K1(label).q(label.s0());
        W(new g() {
            @Override
            public boolean i(f_2 event, float x, float y, int index, int button) {
                return true;
            }

            @Override
            public void k(f_2 event, float x, float y, int index, int button) {
                onOutsideTap();
            }
        });
    }

    /** Makes the hole around the target's place on the stage and aims the pointer at it. */
    public void focus(b_2 target, Shape shape) {
        l from = target.E0(new l()), to = target.E0(new l(target.s0(), target.i0()));
        float width = Math.abs(to.a - from.a) * scale * widthScale;
        float height = Math.abs(to.b - from.b) * scale * heightScale;
        if (shape == Shape.DISC) width = height = Math.max(width, height);
        highlight.d1(width, height);
        highlight.W0((from.a + to.a - width) * 0.5f, (from.b + to.b - height) * 0.5f);
        placePointer();
    }

    public void setText(String text) {
        label.z1(text);
        n1(box);
        layoutBox();
    }

    /** Sizes the text box and puts it above the hole, or below it when there is no room above. */
    protected void layoutBox() {
        box.J1();
        float gap = i0() * 0.03f, top = highlight.v0() + highlight.i0();
        box.W0((s0() - box.s0()) * 0.5f, i0() - top > box.i0() + gap * 2 ? top + gap : highlight.v0() - gap - box.i0());
    }

    public void setPointer(b_2 actor) {
        if (pointer != null) pointer.J0();
        pointer = actor;
        if (actor != null) {
            n1(actor);
            placePointer();
        }
    }

    /** Puts the pointer on a side of the hole: 0 on its left pointing right, 180 on its right. */
    public void setPointerAngle(int degrees) {
        angle = degrees;
        placePointer();
    }

    private void placePointer() {
        double radians = Math.toRadians(angle);
        pointAt(highlight.t0() + highlight.s0() * (1 - (float) Math.cos(radians)) * 0.5f,
                highlight.v0() + highlight.i0() * (1 - (float) Math.sin(radians)) * 0.5f);
    }

    /** Turns the pointer to the angle and moves it so that its tip is at the point. */
    protected void pointAt(float x, float y) {
        double radians = Math.toRadians(angle);
        pointer.Y0(angle);
        pointer.W0(x - (1 + (float) Math.cos(radians)) * pointer.s0() * 0.5f,
                y - (float) Math.sin(radians) * pointer.s0() * 0.5f - pointer.i0() * 0.5f);
    }

    /** Fades out, leaves the stage, tells the dismiss listener, then runs onDone. */
    public void dismissWith(final Runnable onDone, boolean animate) {
        f1(i.disabled);
        Runnable end = new Runnable() {
            @Override
            public void run() {
                J0();
                if (dismissListener != null) dismissListener.onDismiss();
                onDone.run();
            }
        };
        if (animate) U(a_2.y(a_2.i(0.2f), a_2.v(end))); else end.run();
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /** What a tap outside the hole does: runs the tap callback and closes the tutorial. */
    protected void onOutsideTap() {
        if (tapCallback == null) return;
        tapCallback.onTap();
        if (screen instanceof GameScreen) dismissWith(((GameScreen) screen).closeTutorialTask, true);
    }

    /** Touches inside the hole pass through to the actors below. */
    @Override
    public b_2 hit(float x, float y, boolean touchable) {
        if (x > highlight.t0() && x < highlight.t0() + highlight.s0()
                && y > highlight.v0() && y < highlight.v0() + highlight.i0()) return null;
        return super.hit(x, y, touchable);
    }

    @Override
    public void c0(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
        c.a.a.v.b_2 dim = Palette.colorOverlay;
        batch.F(dim.a, dim.b, dim.c, dim.d * M().d * parentAlpha);
        float left = highlight.t0(), bottom = highlight.v0();
        float right = left + highlight.s0(), top = bottom + highlight.i0();
        batch.draw(Textures.solid, 0, 0, s0(), bottom);
        batch.draw(Textures.solid, 0, top, s0(), i0() - top);
        batch.draw(Textures.solid, 0, bottom, left, top - bottom);
        batch.draw(Textures.solid, right, bottom, s0() - right, top - bottom);
        batch.F(1, 1, 1, 1);
        super.c0(batch, parentAlpha);
    }
}
