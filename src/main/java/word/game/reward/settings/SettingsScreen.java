/*
 * Settings popup that stacks tappable rows from the bottom up: the version label, a GDPR row only
 * when ads are removed, rate, contact, a language row only with more than one locale, and sounds
 * with a check box. The constructor sizes the content before any row exists. layoutRows then
 * places rows with yOffset, a running cursor that each add method reads and advances. One listener
 * serves all rows: it darkens a row's "bg" image on press, restores it on release and passes the
 * row tag to handleAction. handleAction opens a LanguageScreen or calls the game's refreshable,
 * billing or closeable hook.
 */
package word.game.reward.settings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;


import word.game.action.Closeable;
import word.game.action.Refreshable;
import word.game.config.BoardRules;
import word.game.config.GameConfig;
import word.game.config.Palette;
import word.game.loading.GameContext;
import word.game.data.AssetPaths;
import word.game.resources.Strings;
import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.data.Device;
import word.game.ui.CheckBox;
import word.game.dialog.BasePopup;

public class SettingsScreen extends BasePopup {
    /**
     * Each row from createRow plus the version label, in creation order.
     */
    private final Array<Actor> rows = new Array<>();
    private final Label.LabelStyle labelStyle;

    private final Runnable onBack;
    /**
     * Set before rowSpacing, because computeSpacing reads this field; assigned in the other order,
     * spacing would be zero.
     */
    private final float rowHeight;
    private final float rowSpacing;
    private final Label versionLabel;
    private final TextureAtlas atlas;
    float iconScale = 0.7f;
    private LanguageScreen languageScreen;
    /**
     * Starts as a fraction and becomes pixels in the constructor once the content width is known;
     * rows must be created only after that.
     */
    private float padding = 0.05f; // fraction of the content width
    /**
     * Vertical cursor in content coordinates. It starts at twice the version label height and
     * grows by row height plus spacing for each row.
     */
    private float yOffset;
    /**
     * Declining a touch in touchDown means touchUp never fires for it, so that row gets no
     * darkening and no action.
     */
    private final InputListener rowClickListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Touches on the sounds row ("2") or a "toggle"-named actor are declined, so the check
            // box handles them alone.
            if (event.getTarget().getParent().getName() != null) {
                if (event.getTarget().getParent().getName().equals("toggle")) return false;
                if (event.getTarget().getParent().getName().equals("2")) {
                    return false;

                }
            }
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("toggle")) {
                return false;
            }
            // The target may be the bg image itself or a child of a row. Otherwise the search goes
            // to the grandparent, which covers actors nested one level deeper.
            Actor bg;
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("bg")) {
                bg = event.getTarget();
            } else {
                bg = event.getTarget().getParent().findActor("bg");
                if (bg == null) {
                    bg = event.getTarget().getParent().getParent().findActor("bg");
                } else {
                    bg = event.getTarget().getParent().findActor("bg");

                }
            }
            Color color = bg.getColor();
            if (color != null) {
                // Darkens each channel by 4% in place on the shared Color. touchUp multiplies by
                // 1/0.96 to undo it; for example, 1.0 becomes 0.96 and then 1.0 again.
                float d = 0.96f;
                color.r *= d;
                color.g *= d;
                color.b *= d;
            }
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            Actor bg;
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("bg")) {
                bg = event.getTarget();
            } else {
                bg = event.getTarget().getParent().findActor("bg");
                if (bg == null) {
                    bg = event.getTarget().getParent().getParent().findActor("bg");
                } else {
                    bg = event.getTarget().getParent().findActor("bg");

                }
            }
            Color color = bg.getColor();
            if (color != null) {
                float d = 1f / 0.96f;
                color.r *= d;
                color.g *= d;
                color.b *= d;
            }
            // The action runs only on release, after the color is restored.
            // A release off the row, after the finger was dragged away, runs nothing.
            if (event.getListenerActor().hit(x, y, true) != null)
                handleAction(event.getTarget());

            super.touchUp(event, x, y, pointer, button);
        }
    };

    public SettingsScreen(float width, float height, GameContext screen, Runnable onBack) {
        super(width, height, screen);
        this.onBack = onBack;

        labelStyle = new Label.LabelStyle(screen.game.assets.get(AssetPaths.labelFont, BitmapFont.class), Palette.labelColor);

        // Space for the rows comes first; spacing and the version area are added to it below.
        float contentHeight = computeLayoutHeight();
        rowHeight = computeRowHeight();
        rowSpacing = computeSpacing();

        // One spacing per row that is shown (sumFlags counts the three fixed rows too), since each
        // row adds rowSpacing to yOffset.
        contentHeight += BoardRules.sumFlags(screen.game.billing != null && screen.game.billing.isAdsRemoved(), GameConfig.localeConfigs.size() > 1) * rowSpacing;

        // Rows start above the version label; for example, a label 40 px tall puts the first row
        // at y = 80.
        versionLabel = createVersionLabel(screen.game.appVersion);
        yOffset = versionLabel.getHeight() *2;
        contentHeight += yOffset;
        // The content is 80% of the popup width. Its height sums the row space, the spacing per
        // shown row and the version area.
        content.setSize(width * 0.8f, contentHeight);
        buildBackground();
        atlas = screen.game.assets.get(AssetPaths.flagsAtlas, TextureAtlas.class);
        buildTitle(Strings.text("menu"));
        buildCloseButton();
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                SettingsScreen.this.getStage().getRoot().setTouchable(Touchable.disabled);
                close();
            }
        });

        // The content must already have its final width here, because every row width and inset
        // derives from padding.
        padding *= content.getWidth();

        // Runs last, since it needs padding in pixels, rowHeight and the atlas.
        layoutRows();
       
    }

    /**
     * Room for the three fixed rows and the optional ones, plus one, each at 1.05 times row height;
     * e.g. a row height of 100 with two flags set gives (3 + 2 + 1) * 100 * 1.05 = 630.
     */
    private float computeLayoutHeight() {
        return (BoardRules.sumFlags(screen.game.billing != null && screen.game.billing.isAdsRemoved(), GameConfig.localeConfigs.size() > 1)+1) * computeRowHeight()*1.05f;
    }

    private float computeRowHeight() {
        // Row height is 1.6 × the rate icon height. For example, a 50 px icon gives 80 px rows and
        // 8 px spacing.
        return Textures.rateIcon.getRegionHeight() * 1.6f;
    }

    private float computeSpacing() {
        return rowHeight * 0.1f;
    }

    private Label createVersionLabel(String version) {
        if (version == null) {
            // A null version is shown as an empty string inside the formatted text.
            version = "";
        }
        Label.LabelStyle style = new Label.LabelStyle(screen.game.assets.get(AssetPaths.versionFont, BitmapFont.class), Palette.versionColor);
        Label label = new Label(Strings.format("app_version", version), style);
        label.setAlignment(Align.center);
        label.setFontScale(0.8f);
        return label;
    }

    private Group createRow(TextureAtlas.AtlasRegion icon, String labelText) {
        Group row = new Group();
        // The name is set to the label text here; each add method then replaces it with the
        // numeric tag that handleAction switches on.
        row.setName(labelText);
        row.setSize(content.getWidth() - padding * 2, rowHeight);

        Actor background = new Image(Drawables.rowBackground);
        background.setName("bg");
        background.setSize(row.getWidth(), row.getHeight());
        // Every row gets its own Image, so the in-place darkening affects only the row pressed.
        background.setColor(Palette.rowColor);
        row.addActor(background);

        // Icon
        Actor iconImage = new Image(icon);
        iconImage.setOrigin(Align.center);
        // The icon inset and the icon-to-label gap are both padding × 0.7; for example, 30 px
        // padding gives 21 px.
        iconImage.setX(padding * iconScale);
        // Both the icon and the label are vertically centred in the row.
        iconImage.setY((row.getHeight() - iconImage.getHeight()) * 0.5f);

        row.addActor(iconImage);

        // Label
        Label label = new Label(labelText, labelStyle);
        label.setX(iconImage.getX() + iconImage.getWidth() + padding * iconScale);
        label.setY((row.getHeight() - label.getHeight()) * 0.5f);

        row.addActor(label);

        // Listener
        row.addListener(rowClickListener);

        // Paddings
        row.setX(padding);

        rows.add(row);
        return row;
    }


    private void addContactRow() {
        Actor contactRow = createRow(Textures.contactIcon, Strings.text("contact_us"));
        contactRow.setName("5");
        // Each add method sets y from the cursor and then moves the cursor up by one row plus
        // spacing.
        contactRow.setY(yOffset);
        content.addActor(contactRow);
        yOffset += contactRow.getHeight() + rowSpacing;
    }

    private void addGdprRow() {
        Actor gdprRow = createRow(Textures.gdprIcon, Strings.text("gdpr"));
        gdprRow.setName("4");
        content.addActor(gdprRow);
        gdprRow.setY(yOffset);
        yOffset += gdprRow.getHeight() + rowSpacing;
    }

    private void addLanguageRow() {
        // Language Row
        Group languageRow = createRow(Textures.languageIcon, Strings.text("language"));
        languageRow.setName("1");
        languageRow.setY(yOffset);
        content.addActor(languageRow);
        yOffset += languageRow.getHeight() + rowSpacing;
        // A flag for the current language goes at the row's right end; if no region matches the
        // code, no flag is added.
        TextureAtlas.AtlasRegion icon = atlas.findRegion(Strings.current.code);
        if (icon != null) {
            languageRow.setOrigin(Align.center);
            Actor img = new Image(icon);
            // The flag is a square half the row height; for example, 40 px in an 80 px row.
            float flagSize = languageRow.getHeight() * 0.5f;
            img.setSize(flagSize, flagSize);
            img.setX(languageRow.getWidth() - img.getWidth() - padding * iconScale);
            img.setY((languageRow.getHeight() - img.getHeight()) * 0.5f);
            languageRow.addActor(img);
            img.setOrigin(Align.center);
        }
    }

    private void addRateRow() {
        Actor rateRow = createRow(Textures.rateIcon, Strings.text("rate_us"));
        rateRow.setName("3");
        rateRow.setY(yOffset);
        content.addActor(rateRow);
        yOffset += rateRow.getHeight() + rowSpacing;
    }

    private void addSoundsRow() {
        // Sounds Row
        Group soundRow = createRow(Textures.soundIcon, Strings.text("sounds"));
        soundRow.setName("2");
        soundRow.setY(yOffset);
        content.addActor(soundRow);
        final CheckBox toggle = new CheckBox();
        // Checked means sound on, so the box shows the opposite of muted and writes back the
        // inverse.
        toggle.setChecked(!BoardRules.muted);
        toggle.setX(soundRow.getWidth() - toggle.getWidth() - padding * iconScale);
        toggle.setY((soundRow.getHeight() - toggle.getHeight()) * 0.5f);
        soundRow.addActor(toggle);

        toggle.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                Device.setMuted(!toggle.isChecked());
            }
        });
        toggle.setOrigin(Align.center);
    }

    private void layoutRows() {
        // The label sits near the bottom at its preferred height × font scale (0.8), below the
        // first row, which starts at yOffset.
        rows.add(versionLabel);
        versionLabel.setX((content.getWidth() - versionLabel.getWidth()) * 0.5f);
        versionLabel.setY(versionLabel.getPrefHeight() *versionLabel.getFontScaleY());
        // The call order fixes the bottom-to-top order, GDPR lowest and sounds at the top, because
        // each call advances the cursor.
        if ((screen.game.billing != null && screen.game.billing.isAdsRemoved())) addGdprRow();
        addRateRow();
        addContactRow();
        if (GameConfig.localeConfigs.size() > 1) addLanguageRow();
        // Sounds comes last and leaves yOffset where it is.
        addSoundsRow();

        // The label is added after the rows, so it draws above them.
        content.addActor(versionLabel);
    }

    private void handleAction(Actor actor) {
        String tag;
        // A direct child of a row yields the row's tag; a deeper target falls back to the
        // grandparent's name.
        tag = actor.getParent().getName();
        if (tag == null) tag = actor.getParent().getParent().getName();

        // A missing tag, or one not listed below, does nothing. Sounds never arrives here because
        // touchDown declines it.
        if (tag == null) return;
        switch (tag) {
            case "1": // Language
                // The language popup is built once and reused; onBack becomes its
                // onLanguageApplied callback.
                if (languageScreen == null)
                    languageScreen = new LanguageScreen(getWidth(), getHeight(), screen, onBack);
                addActor(languageScreen);
                languageScreen.show();
                break;
            case "3": // Rate
                Refreshable refreshable = screen.game.refreshable;
                if (refreshable != null) {
                    refreshable.refresh();
                }
                break;
            case "4": // GDPR
                // Reached only when the row exists, which requires billing to be non-null.
                screen.game.billing.restore();
                break;
            case "5": // Contact
                Closeable closeable = screen.game.closeable;
                if (closeable != null) {
                    closeable.close();
                }
                break;
        }
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        // Input is re-enabled on close, undoing the disable set by the close button.
        getStage().getRoot().setTouchable(Touchable.enabled);

        // Input is re-enabled before remove(), because getStage() returns null once the popup
        // leaves the stage.
        remove();

    }

    @Override
    protected void onOpened() {
        super.onOpened();
        // Re-enables input on open too, in case an earlier close left the root untouchable.
        getStage().getRoot().setTouchable(Touchable.enabled);
    }
}
