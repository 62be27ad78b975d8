/*
 * Popup that shows one flag per configured language, three to a row, and turns a tap on a flag
 * into a language change. Releasing a tap inside a flag stores the flag's code in
 * selectedLanguage, blocks stage input and closes the popup. onClosed then re-enables input.
 * Unless the pick matches the language captured by show(), it calls screen.setLanguage and then
 * the onLanguageApplied callback. One shared mark image is moved under whichever flag was tapped
 * last.
 */
package word.game.reward.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;


import java.util.Map;

import word.game.config.GameConfig;
import word.game.config.Palette;
import word.game.loading.GameContext;
import word.game.data.AssetPaths;
import word.game.resources.Strings;
import word.game.assets.Textures;
import word.game.locale.Language;
import word.game.dialog.BasePopup;

public class LanguageScreen extends BasePopup {
    private final Table languageTable = new Table();
    /**
     * Code of the last flag released inside its bounds; null until then.
     */
    String selectedLanguage;
    /**
     * Code of the active language at show() time. While it is null, isSatisfied stays false and
     * onClosed applies whatever was picked.
     */
    private String appliedLanguage;
    /**
     * One listener serves every flag. A press shrinks the flag to 90%, and the release restores
     * it.
     */
    private final InputListener languageClickListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Actor actor = event.getTarget();
            actor.setScale(0.9f);
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            Actor actor = event.getTarget();
            actor.setScale(1f);
            // The mark moves to the released flag's stack even when the finger slid off. remove()
            // detaches it from the previous flag first.
            selectedMark.remove();
            // Alpha is zeroed so the 0.2 s fadeIn starts from invisible.
            selectedMark.getColor().a = 0;
            actor.getParent().addActor(selectedMark);
            selectedMark.addAction(Actions.fadeIn(0.2f));
            // Only a release still over the flag counts as a pick; a dragged-off release moves the
            // mark but keeps the popup open.
            if (actor.getName() != null && actor.hit(x, y, true) != null) {
                selectedLanguage = actor.getName();
                // Blocks further taps while the popup closes; onClosed enables input again.
                LanguageScreen.this.getStage().getRoot().setTouchable(Touchable.disabled);
                close();
            }
            super.touchUp(event, x, y, pointer, button);
        }
    };
    private final Runnable onLanguageApplied;
    /**
     * A single instance, re-parented rather than created per flag.
     */
    private final Image selectedMark;

    public LanguageScreen(float width, float height, GameContext screen, Runnable onLanguageApplied) {
        super(width, height, screen);
        this.onLanguageApplied = onLanguageApplied;
        content.setSize(width * 0.8f, height * 0.9f);
        // Flag regions are looked up by language code, so the atlas region names must match the
        // keys of GameConfig.localeConfigs.
        TextureAtlas atlas = screen.game.assets.get(AssetPaths.flagsAtlas, TextureAtlas.class);
        languageTable.setWidth(content.getWidth());
        languageTable.setHeight(content.getHeight());
        // Stays null when no strings are loaded, so no flag starts with the mark.
        String activeLanguage = null;
        if (Strings.current != null) {
            activeLanguage = Strings.current.code;
        }
        selectedMark = new Image(Textures.selectionMark);
        selectedMark.setColor(Palette.selectionTint);
        selectedMark.setScaling(Scaling.none);
        int count = 0;
        for (Map.Entry<String, Language> entry : GameConfig.localeConfigs.entrySet()) {
            String code = entry.getKey();
            // The flag region is found by language code, and the code doubles as the actor name
            // the click listener reads back.
            Image flag = new Image(atlas.findRegion(code));
            flag.setOrigin(Align.center);
            flag.setName(code);
            Stack holder = new Stack();
            flag.setScaling(Scaling.none);
            holder.add(flag);
            flag.addListener(languageClickListener);
            if (code.equals(activeLanguage)) {
                holder.add(selectedMark);
            }
            count++;
            Cell cell = languageTable.add(holder);
            // Each cell takes the mark's size, so the grid spacing follows the mark texture and
            // not the flag regions.
            cell.width(selectedMark.getWidth());
            cell.height(selectedMark.getHeight());
            // Padding is 5% of the screen width, not the popup width; for example, 54 px on a 1080
            // px screen.
            cell.padRight(Gdx.graphics.getWidth() * 0.05f);
            cell.padBottom(selectedMark.getWidth() * 0.1f);
            // three flags per table row
            if (count % 3 == 0) languageTable.row();
        }
        languageTable.pack();
        // Replaces the earlier 0.9 × height with the packed table height plus 1.2 title-bar
        // heights, so the popup fits the rows that exist.
        content.setHeight(languageTable.getHeight() + Textures.titleBar.getRegionHeight() * 1.2f);
        buildBackground();
        background.setSize(content.getWidth(), content.getHeight());
        content.addActor(languageTable);
        languageTable.setX((content.getWidth() - languageTable.getWidth()) * 0.5f);
        // Centred horizontally and raised by 10% of the content height, which leaves the top part
        // for the title.
        languageTable.setY(content.getHeight() * 0.1f);
        languageTable.setTransform(true);
        languageTable.setOrigin(Align.center);

        // Falls back to fixed English text when no language is set yet.
        buildTitle(Strings.getLanguage() == null ? "Please Select a Language" : Strings.text("language"));
        buildCloseButton();
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                LanguageScreen.this.getStage().getRoot().setTouchable(Touchable.disabled);
                close();
            }
        });
        // The close button is hidden when no language is active, so the screen can only be left by
        // picking a flag.
        if (Strings.current == null) {
            closeButton.setVisible(false);
        }

    }

    /**
     * Input is re-enabled on every close, including the disabled state set by a pick or the
     * close button.
     */
    @Override
    protected void onClosed() {
        // Input is re-enabled before remove(), because getStage() returns null once the actor
        // leaves the stage.
        super.onClosed();
        getStage().getRoot().setTouchable(Touchable.enabled);
        remove();
        // Example: applied "en" with a pick of "en", or no pick, returns with nothing changed.
        // Applied "en" with a pick of "fr" calls setLanguage("fr") and then the callback.
        if (appliedLanguage != null && (selectedLanguage == null || appliedLanguage.equals(selectedLanguage))) {
            return;
        }
        screen.setLanguage(selectedLanguage);
        if (onLanguageApplied != null) {
            onLanguageApplied.run();
        }
    }

    @Override
    public void show() {
        super.show();
        // Records the language in force when the popup opens; onClosed compares the pick against
        // it.
        if (Strings.current != null && Strings.current.code != null) {
            appliedLanguage = Strings.current.code;
        }
    }

    @Override
    public boolean isSatisfied() {
        if (appliedLanguage == null) return false;
        return super.isSatisfied();
    }
}
