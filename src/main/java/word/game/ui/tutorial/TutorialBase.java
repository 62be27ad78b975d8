package word.game.ui.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;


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
public abstract class TutorialBase extends Group {

    public enum Shape { DISC, RECT }

    public interface Callback { void onTap(); }

    public interface DismissListener { void onDismiss(); }

    /** How much the hole grows around the target; set before focus. */
    public float scale = 1, widthScale = 1, heightScale = 1;
    public Callback tapCallback;
    public Actor pointer = new Image(Textures.pointer);
    public int tutorialId;
    /** Its bounds are the hole, in this layer's coordinates. */
    public final Actor highlight = new Actor();
    public DismissListener dismissListener;

    protected final GameContext screen;
    /** The text box, placed above or below the hole. */
    protected final Table box = new Table();
    private final Label label;
    /**
     * Pointer angle in degrees; 0 until set.
     */
    private int angle;

    public TutorialBase(GameContext screen) {
        this.screen = screen;
        // focus treats stage coordinates as its own, so the layer must sit unscaled at the stage
        // origin.
        setSize(screen.stage.getWidth(), screen.stage.getHeight());
        addActor(highlight);
        pointer.setOrigin(Align.center);
        addActor(pointer);
        label = new Label("", new Label.LabelStyle(screen.game.assets.get(AssetPaths.labelFont, BitmapFont.class), Color.WHITE));
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setWidth(getWidth() * 0.7f);
        box.background(new NinePatchDrawable(Drawables.panel));
        box.setColor(Palette.colorAccent);
        box.pad(getWidth() * 0.04f);
        box.add(label).width(label.getWidth());
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int index, int button) {
                // Claims every touch that reaches the layer, so the actors below get none, and
                // touchUp is delivered here.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int index, int button) {
                onOutsideTap();
            }
        });
    }

    /** Makes the hole around the target's place on the stage and aims the pointer at it. */
    public void focus(Actor target, Shape shape) {
        // Both corners go to stage coordinates; abs keeps the sizes positive if the target is
        // flipped.
        Vector2 from = target.localToStageCoordinates(new Vector2()), to = target.localToStageCoordinates(new Vector2(target.getWidth(), target.getHeight()));
        float width = Math.abs(to.x - from.x) * scale * widthScale;
        float height = Math.abs(to.y - from.y) * scale * heightScale;
        // A disc hole is a square of the larger side.
        if (shape == Shape.DISC) width = height = Math.max(width, height);
        highlight.setSize(width, height);
        // Centred on the target. A 100 × 40 target at (10, 20) with scale 1.2 gives a 120 × 48
        // hole at (0, 16).
        highlight.setPosition((from.x + to.x - width) * 0.5f, (from.y + to.y - height) * 0.5f);
        placePointer();
    }

    public void setText(String text) {
        label.setText(text);
        // Adding again is harmless and moves the box to the top of the layer.
        addActor(box);
        layoutBox();
    }

    /** Sizes the text box and puts it above the hole, or below it when there is no room above. */
    protected void layoutBox() {
        box.pack();
        float gap = getHeight() * 0.03f, top = highlight.getY() + highlight.getHeight();
        // Above when the space over the hole fits the box plus two gaps, otherwise below.
        box.setPosition((getWidth() - box.getWidth()) * 0.5f, getHeight() - top > box.getHeight() + gap * 2 ? top + gap : highlight.getY() - gap - box.getHeight());
    }

    public void setPointer(Actor actor) {
        if (pointer != null) pointer.remove();
        pointer = actor;
        if (actor != null) {
            addActor(actor);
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
        // Aims at the edge of the hole facing the pointer: 0° gives its left middle, 90° its
        // bottom middle and 180° its right middle.
        pointAt(highlight.getX() + highlight.getWidth() * (1 - (float) Math.cos(radians)) * 0.5f,
                highlight.getY() + highlight.getHeight() * (1 - (float) Math.sin(radians)) * 0.5f);
    }

    /** Turns the pointer to the angle and moves it so that its tip is at the point. */
    protected void pointAt(float x, float y) {
        double radians = Math.toRadians(angle);
        pointer.setRotation(angle);
        // With the origin centred, the tip, which is the right middle of the unrotated image,
        // lands on the point at any angle. A pointer given through setPointer needs a centred
        // origin too.
        pointer.setPosition(x - (1 + (float) Math.cos(radians)) * pointer.getWidth() * 0.5f,
                y - (float) Math.sin(radians) * pointer.getWidth() * 0.5f - pointer.getHeight() * 0.5f);
    }

    /** Fades out, leaves the stage, tells the dismiss listener, then runs onDone. */
    public void dismissWith(final Runnable onDone, boolean animate) {
        // No touches while fading, so a second tap cannot dismiss twice.
        setTouchable(Touchable.disabled);
        Runnable end = new Runnable() {
            @Override
            public void run() {
                remove();
                if (dismissListener != null) dismissListener.onDismiss();
                // onDone must not be null.
                onDone.run();
            }
        };
        // Without animation everything ends at once.
        if (animate) addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(end))); else end.run();
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /** What a tap outside the hole does: runs the tap callback and closes the tutorial. */
    protected void onOutsideTap() {
        // With no tap callback an outside tap does nothing and the layer stays up.
        if (tapCallback == null) return;
        tapCallback.onTap();
        // Only a GameScreen supplies the close task; under any other context the layer stays after
        // the callback.
        if (screen instanceof GameScreen) dismissWith(((GameScreen) screen).closeTutorialTask, true);
    }

    /** Touches inside the hole pass through to the actors below. */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // The bounds are strict, so a touch exactly on the hole's edge still hits the layer.
        // Returning null lets the actors below take it.
        if (x > highlight.getX() && x < highlight.getX() + highlight.getWidth()
                && y > highlight.getY() && y < highlight.getY() + highlight.getHeight()) return null;
        return super.hit(x, y, touchable);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color dim = Palette.colorOverlay;
        // The dimming fades with the layer's own alpha.
        batch.setColor(dim.r, dim.g, dim.b, dim.a * getColor().a * parentAlpha);
        float left = highlight.getX(), bottom = highlight.getY();
        float right = left + highlight.getWidth(), top = bottom + highlight.getHeight();
        // Four strips around the hole: full-width ones below and above it, then left and right of
        // it between its bottom and top.
        batch.draw(Textures.solid, 0, 0, getWidth(), bottom);
        batch.draw(Textures.solid, 0, top, getWidth(), getHeight() - top);
        batch.draw(Textures.solid, 0, bottom, left, top - bottom);
        batch.draw(Textures.solid, right, bottom, getWidth() - right, top - bottom);
        batch.setColor(1, 1, 1, 1);
        // The box and pointer draw over the dimming.
        super.draw(batch, parentAlpha);
    }
}
