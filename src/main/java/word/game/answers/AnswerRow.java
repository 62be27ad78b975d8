/*
 * Shows the word being spelled as a row of pooled letter cells over a stretchable background, and
 * animates the row as letters come and go. setWord is the entry point: it appends a cell when the
 * word has grown and otherwise drops the last one. Each change retargets one reused size action on
 * the background. hide, prepareReset and animateHide only flag the row (hide also fades it,
 * animateHide shakes and then fades it), so the actual clearing happens in reset at the start of
 * the next setWord. draw keeps the row centered on the stage every frame unless a shake is
 * running.
 */
package word.game.answers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SizeToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;


import word.game.action.ScreenActions;
import word.game.data.AssetPaths;
import word.game.assets.Drawables;
import word.game.config.Palette;
import word.game.screens.GameScreen;
import word.game.pool.ObjectPools;

public class AnswerRow extends Group {

    private final Image background;
    /**
     * Tint for the background, stored by setColor and applied only on the next setWord.
     */
    private Color color;
    /**
     * Left inset of the nine-patch, used as padding at both ends of the row and as half the width
     * of an empty background.
     */
    private final float cellWidth;
    BitmapFont font;
    private final Label.LabelStyle labelStyle;
    private SizeToAction resizeAction;
    private AlphaAction fadeAction;
    public Array<LetterCell> labels = new Array<>();
    /**
     * Reused as the callback that ends the shake in animateHide with a fade to transparent.
     */
    private final Runnable fadeOutRunnable = new Runnable() {

        @Override
        public void run() {
            fadeTo(0);
        }
    };
    /**
     * Set by hide, prepareReset and animateHide; the next setWord then clears every cell before
     * showing the new word.
     */
    private boolean pendingReset;
    /**
     * True while the shake from animateHide runs, so draw does not overwrite the x position the
     * shake moves; addLetter clears it.
     */
    private boolean suspended;

    public AnswerRow(GameScreen screen) {
        // The row starts fully transparent and only appears when setWord fades it in.
        getColor().a = 0;
        NinePatch labelBackground = Drawables.answerBackground;
        cellWidth = labelBackground.getLeftWidth();
        background = new Image(labelBackground);
        background.setWidth(cellWidth * 2);
        addActor(background);
        font = screen.game.assets.get(AssetPaths.answerFont, BitmapFont.class);
        labelStyle = new Label.LabelStyle(font, Palette.colorCoinShade);
        setHeight(background.getHeight());
    }

    /**
     * Only the word's last character gets a new cell, and its x is the scaled width of the text
     * before it plus the left padding. Example: a 100-pixel layout with a 35-wide new cell and
     * cellWidth 20 gives x = 70 - 35 + 20 = 55 and a background target of 35 + 55 + 20 = 110.
     */
    private void addLetter(String word) {
        char c = word.charAt(word.length() - 1);
        LetterCell cell = ObjectPools.letterCells.obtain();
        cell.setLetter(c, labelStyle);
        suspended = false;
        float width = measureWidth(word, cell);
        width = width + cellWidth;
        // Created on the first letter and reused afterwards; repositionLast relies on it existing
        // once any cell has been added.
        if (resizeAction == null) {
            resizeAction = new SizeToAction();
        } else {
            resizeAction.reset();
        }
        float targetWidth = cell.getWidth() + width + cellWidth;
        resizeAction.setWidth(targetWidth);
        resizeAction.setHeight(background.getHeight());
        resizeAction.setDuration(0.2F);
        background.addAction(resizeAction);
        addActor(cell);
        labels.add(cell);
        cell.setX(width);
        // Sets the letter a little above the vertical middle of the background, at 0.6 of the
        // spare height.
        cell.setY((background.getHeight() - cell.getHeight()) * 0.6F);
        // The cell comes from setLetter at scale 0, so this action pops it up to full size.
        if (cell.scaleAction == null) {
            cell.scaleAction = new ScaleToAction();
        } else {
            cell.scaleAction.reset();
        }
        cell.scaleAction.setScale(1F);
        cell.scaleAction.setDuration(0.2F);
        cell.addAction(cell.scaleAction);
    }

    private void fadeTo(float value) {
        if (fadeAction == null) {
            fadeAction = new AlphaAction();
        } else {
            fadeAction.reset();
        }
        fadeAction.setAlpha(value);
        fadeAction.setDuration(0.2F);
        addAction(fadeAction);
    }

    // Letters are drawn at 0.7 scale, so the measured text width is scaled the same way.
    private float measureWidth(String word, LetterCell cell) {
        GlyphLayout layout = Pools.obtain(GlyphLayout.class);
        layout.setText(font, word);
        float width = layout.width;
        width = width * 0.7F - cell.getWidth();
        Pools.free(layout);
        return width;
    }

    // Removes the last letter and shrinks the background to end after the remaining ones.
    private void repositionLast() {
        if (labels.isEmpty())
            return;
        LetterCell last = labels.pop();
        last.scaleAction.reset();
        last.scaleAction.setScale(0);
        last.scaleAction.setDuration(0.1F);
        // Once shrunk, the letter leaves the row and goes back to the pool.
        last.addAction(Actions.sequence(last.scaleAction, Actions.run(new Runnable() {
            @Override
            public void run() {
                last.remove();
                ObjectPools.letterCells.free(last);
            }
        })));
        // When the removed letter was the only one, the background keeps its current width.
        if (labels.isEmpty())
            return;
        LetterCell prev = labels.get(labels.size - 1);
        float targetWidth = prev.getX() + prev.getWidth() + cellWidth;
        // resizeAction is not null here, because a non-empty labels array needs an earlier
        // addLetter.
        resizeAction.reset();
        resizeAction.setWidth(targetWidth);
        resizeAction.setHeight(background.getHeight());
        resizeAction.setDuration(0.2F);
        background.addAction(resizeAction);
    }

    public void hide() {
        pendingReset = true;
        fadeTo(0F);
    }

    /**
     * The word is expected to change by one character per call: a longer word adds a cell for its
     * last letter, and an equal or shorter one removes the last cell. The row must be on a stage,
     * since the stage width is used to center it.
     */
    public void setWord(String s) {
        if (pendingReset)
            reset();
        background.setColor(color);
        fadeTo(1F);
        if (s.length() > labels.size) {
            addLetter(s);
        } else
            repositionLast();
        background.setX((getWidth() - background.getWidth()) * 0.5F);
        setWidth(background.getWidth());
        setX((getStage().getWidth() - getWidth()) * 0.5F);
    }

    public void prepareReset() {
        this.pendingReset = true;
    }

    public void animateHide() {
        pendingReset = true;
        suspended = true;
        // Shakes by two cell insets, then fades out through fadeOutRunnable.
        ScreenActions.shake(this, true, cellWidth * 2, fadeOutRunnable);
    }

    /**
     * Stores the tint only; the group's own color and alpha stay as they are.
     */
    @Override
    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (!suspended) {
            // Runs every frame so the row follows the background's width while the size action
            // animates it, and stays centered on the stage.
            setWidth(background.getWidth());
            background.setX(labels.size <= 1 ? 0 : (getWidth() - background.getWidth()) * 0.5F);
            setX((getStage().getWidth() - getWidth()) * 0.5F);
        }
    }

    /**
     * Returns every cell to the pool and stops pending fades and resizes on the row and the
     * background. It also restores the empty width from the constructor; the row's current alpha
     * is left as it is.
     */
    public void reset() {
        for (LetterCell c : labels) {
            c.clearActions();
            c.remove();
            ObjectPools.letterCells.free(c);
        }
        labels.clear();
        background.clearActions();
        clearActions();
        background.setWidth(cellWidth * 2);
        pendingReset = false;
    }
}
