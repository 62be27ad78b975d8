/*
 * Places letter groups evenly on a circle over the wheel image and lets one finger drag across
 * them. Each letter the touch enters joins the chosen list, and every change is shown through the
 * game state. Lifting the finger clears the choice and sends a non-empty word to the game state
 * for checking. draw paints a tinted bar from each chosen letter to the next and from the last one
 * to the finger. Touches are ignored until a game state is bound and its input is enabled, and the
 * screen must be set for the select sounds.
 */
package word.game.ui.particles;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;


import word.game.assets.Textures;
import word.game.config.BoardRules;
import word.game.loading.GameContext;
import word.game.logic.GameState;
import word.game.particles.Overlay;
import word.game.screens.GameScreen;

/**
 * The letter wheel: the player drags across its letters to spell a word, which the game state
 * checks when the finger lifts.
 */
public class LetterBoard extends Group {

    /** The letters, each a group named after its letter. */
    public final Group cellGroup = new Group();
    /**
     * Takes the group's colour in draw, so tinting or fading the wheel reaches the disc.
     */
    private final Image disc = new Image(Textures.letterWheel);
    /**
     * Chosen letters in the order they were entered; the word is read from this list.
     */
    private final Array<Letter> selected = new Array<>();
    /**
     * Latest touch point in the wheel's own coordinates, where the open end of the line is drawn.
     */
    private final Vector2 lineEnd = new Vector2();
    private GameScreen screen;
    private GameState gameState;
    private Color tint = Color.WHITE;
    /**
     * Set only between an accepted touchDown and its touchUp. Drags without it are ignored, and
     * shuffle does nothing while it is set.
     */
    private boolean dragging;

    public LetterBoard() {
        float size = GameContext.WORLD_WIDTH * 0.6f;
        setSize(size, size);
        disc.setSize(size, size);
        addActor(disc);
        cellGroup.setSize(size, size);
        addActor(cellGroup);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer starts a word. Returning false for other pointers keeps
                // their drag and up events from reaching this listener.
                if (pointer != 0 || gameState == null || !gameState.inputEnabled) return false;
                dragging = true;
                touch(x, y);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (dragging) touch(x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!dragging) return;
                dragging = false;
                // The word is read before reset empties the list, and reset runs before checkWord,
                // so the wheel is already clear when the word is checked.
                String word = word();
                reset();
                if (!word.isEmpty()) gameState.checkWord(word);
            }
        });
    }

    public void setScreen(GameScreen screen) {
        this.screen = screen;
    }

    public void bindGameState(GameState gameState) {
        this.gameState = gameState;
    }

    /** Colour of the chosen letters and of the line between them. */
    public void setTint(Color tint) {
        this.tint = tint;
    }

    public void setLetters(char[] letters) {
        reset();
        cellGroup.clearChildren();
        // Each letter is 22% of the wheel width.
        for (char letter : letters) cellGroup.addActor(new Letter(letter, getWidth() * 0.22f));
        place(false);
    }

    /** Puts the letters in a new order around the wheel. */
    public void shuffle() {
        if (dragging) return;
        Array<Actor> order = new Array<>();
        for (Actor letter : cellGroup.getChildren()) order.add(letter);
        // Orders are compared by the letters they spell, so a shuffle that only swaps two equal
        // letters counts as unchanged and is redone. One letter or none is left as is.
        String before = String.valueOf(order);
        while (order.size > 1 && String.valueOf(order).equals(before)) order.shuffle();
        // Re-adding in the new order changes the child indices that place turns into angles.
        cellGroup.clearChildren();
        for (Actor letter : order) cellGroup.addActor(letter);
        place(true);
    }

    /** Drops the letters chosen so far. */
    public void reset() {
        for (Letter letter : selected) letter.choose(false, tint);
        selected.clear();
    }

    public void dispose() {
        reset();
        cellGroup.clearChildren();
    }

    private void place(boolean animate) {
        int count = cellGroup.getChildren().size;
        // For example, a wheel 400 wide puts letter centres 128 from its centre at 200,200.
        float radius = getWidth() * 0.32f;
        for (int i = 0; i < count; i++) {
            Actor letter = cellGroup.getChildren().get(i);
            // Letter 0 sits at the top and later ones go clockwise; with 4 letters they land at
            // top, right, bottom and left.
            double angle = Math.PI / 2 - i * 2 * Math.PI / count;
            float x = getWidth() * 0.5f + radius * (float) Math.cos(angle) - letter.getWidth() * 0.5f;
            float y = getHeight() * 0.5f + radius * (float) Math.sin(angle) - letter.getHeight() * 0.5f;
            // Shuffles glide the letters, while setLetters places them at once.
            if (animate) letter.addAction(Actions.moveTo(x, y, 0.2f));
            else letter.setPosition(x, y);
        }
    }

    private void touch(float x, float y) {
        lineEnd.x = x;
        lineEnd.y = y;
        for (Actor actor : cellGroup.getChildren()) {
            Letter letter = (Letter) actor;
            float dx = x - (letter.getX() + letter.getWidth() * 0.5f), dy = y - (letter.getY() + letter.getHeight() * 0.5f);
            // A letter is hit inside a circle of half its width around its centre, compared
            // squared; for an 80-wide letter that is within 40.
            if (dx * dx + dy * dy > letter.getWidth() * letter.getWidth() * 0.25f) continue;
            if (selected.size > 1 && selected.get(selected.size - 2) == letter) {
                // Going back over the letter before the last one takes the last one away.
                selected.pop().choose(false, tint);
            } else if (!selected.contains(letter, true)) {
                selected.add(letter);
                letter.choose(true, tint);
                // The sound file follows the word length, staying on the eighth from the eighth
                // letter on.
                if (!BoardRules.muted)
                    screen.game.assets.get("sfx/SELECT_" + Math.min(selected.size, 8) + ".mp3", Sound.class).play(0.5f);
            } else continue;
            // Reached only after an add or a removal, so one touch event changes at most one
            // letter.
            gameState.showWord(word());
            return;
        }
    }

    private String word() {
        StringBuilder word = new StringBuilder();
        for (Letter letter : selected) word.append(letter.letter);
        return word.toString();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        disc.setColor(getColor());
        super.draw(batch, parentAlpha);
        // With no chosen letter there is no line to draw.
        if (selected.size == 0) return;
        batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);
        float thickness = getWidth() * 0.03f;
        for (int i = 0; i < selected.size; i++) {
            Letter from = selected.get(i);
            // cellGroup is never moved, so a letter's position plus the wheel's position gives its
            // centre in the parent's coordinates.
            float x1 = getX() + from.getX() + from.getWidth() * 0.5f, y1 = getY() + from.getY() + from.getHeight() * 0.5f;
            // The last segment ends at the finger. The offsets use this letter's size, which all
            // letters share.
            float x2 = getX() + (i + 1 < selected.size ? selected.get(i + 1).getX() + from.getWidth() * 0.5f : lineEnd.x);
            float y2 = getY() + (i + 1 < selected.size ? selected.get(i + 1).getY() + from.getHeight() * 0.5f : lineEnd.y);
            float length = (float) Math.hypot(x2 - x1, y2 - y1);
            float angle = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
            // The solid texture is stretched to the segment length and rotated about its left
            // middle, giving a bar 3% of the width thick centred on the line.
            batch.draw(Textures.solid, x1, y1 - thickness * 0.5f, 0, thickness * 0.5f, length, thickness, 1, 1, angle);
        }
        // Resets the batch colour so later drawing is not tinted.
        batch.setColor(1, 1, 1, 1);
    }

    /** One letter of the wheel. */
    static class Letter extends Group {
        final char letter;
        private final Image bubble = new Image(Textures.letterTile);
        private final Label label;

        Letter(char letter, float size) {
            this.letter = letter;
            // The name is the letter itself; RevealTutorial finds wheel letters by it.
            setName(String.valueOf(letter));
            setSize(size, size);
            bubble.setSize(size, size);
            // The bubble is invisible until chosen, then shows in the tint.
            bubble.getColor().a = 0;
            addActor(bubble);
            label = new Label(String.valueOf(letter), Overlay.primaryStyle);
            // Scales the text to 60% of the letter's height, e.g. a 96 tile and a 48-high label
            // give scale 1.2.
            label.setFontScale(size * 0.6f / label.getPrefHeight());
            // pack fits the label to the scaled text before it is centred.
            label.pack();
            label.setPosition((size - label.getWidth()) * 0.5f, (size - label.getHeight()) * 0.5f);
            addActor(label);
            setTouchable(Touchable.disabled);
        }

        void choose(boolean chosen, Color tint) {
            bubble.setColor(tint);
            bubble.getColor().a = chosen ? 1 : 0;
            label.setStyle(chosen ? Overlay.secondaryStyle : Overlay.primaryStyle);
        }

        @Override
        public String toString() {
            // Lets shuffle compare orders by the letters they spell.
            return String.valueOf(letter);
        }
    }
}
