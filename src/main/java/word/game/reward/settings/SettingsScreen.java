package word.game.reward.settings;

import c.a.a.y.a.b_2;
import c.a.a.y.a.e_2;
import c.a.a.y.a.f_2;
import c.a.a.y.a.g;
import c.a.a.y.a.i;
import c.a.a.y.a.k.h;

import com.badlogic.gdx.graphics.g2d.c_2;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.utils.Align;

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

/**
 * Settings popup listing rows whose names ("1" to "5") select the action run on release.
 */
public class SettingsScreen extends BasePopup {
    /**
     * Every created row plus the version label ends up here.
     */
    private final com.badlogic.gdx.utils.a_2<b_2> rows = new com.badlogic.gdx.utils.a_2<>();
    private final h.a_2 labelStyle;

    private final Runnable onBack;
    private final float rowHeight;
    private final float rowSpacing;
    private final h versionLabel;
    private final m atlas;
    float iconScale = 0.7f;
    private LanguageScreen languageScreen;
    /**
     * Scaled by the content width in the constructor, so after that it is an absolute length.
     */
    private float padding = 0.05f; // fraction of the content width
    private float yOffset;
    /**
     * Press darkens the row background by 0.96 and release brightens it by 1/0.96, so one
     * press-release pair restores the original color.
     */
    private final g rowClickListener = new g() {
        @Override
        public boolean i(f_2 event, float x, float y, int pointer, int button) {
            // Touches inside the toggle or the sounds row ("2") are not consumed, so the checkbox
            // handles them itself.
            if (event.e().m0().j0() != null) {
                if (event.e().m0().j0().equals("toggle")) return false;
                if (event.e().m0().j0().equals("2")) {
                    return false;

                }
            }
            if (event.e().j0() != null && event.e().j0().equals("toggle")) {
                return false;
            }
            // The touched actor may be the background, a direct child of a row, or one level
            // deeper; the "bg" child is searched upward.
            b_2 bg;
            if (event.e().j0() != null && event.e().j0().equals("bg")) {
                bg = event.e();
            } else {
                bg = event.e().m0().x1("bg");
                if (bg == null) {
                    bg = event.e().m0().m0().x1("bg");
                } else {
                    bg = event.e().m0().x1("bg");

                }
            }
            b_2 actor = bg;
            c.a.a.v.b_2 color = actor.M();
            if (color != null) {
                float d = 0.96f;
                color.a *= d;
                color.b *= d;
                color.c *= d;
            }
            return true;
        }

        @Override
        public void k(f_2 event, float x, float y, int pointer, int button) {
            b_2 bg;
            if (event.e().j0() != null && event.e().j0().equals("bg")) {
                bg = event.e();
            } else {
                bg = event.e().m0().x1("bg");
                if (bg == null) {
                    bg = event.e().m0().m0().x1("bg");
                } else {
                    bg = event.e().m0().x1("bg");

                }
            }
            b_2 actor = bg;
            c.a.a.v.b_2 color = actor.M();
            if (color != null) {
                float d = 1f / 0.96f;
                color.a *= d;
                color.b *= d;
                color.c *= d;
            }
            // The action runs only on release, after the color is restored.
            // A release off the row, after the finger was dragged away, runs nothing.
            if (event.getListenerActor().hit(x, y, true) != null)
                handleAction(event.e());

            super.k(event, x, y, pointer, button);
        }
    };

    public SettingsScreen(float width, float height, GameContext screen, Runnable onBack) {
        super(width, height, screen);
        this.onBack = onBack;

        labelStyle = new h.a_2(screen.services.assets.o(AssetPaths.labelFont, c_2.class), Palette.labelColor);

        float height2 = computeLayoutHeight();
        rowHeight = computeRowHeight();
        rowSpacing = computeSpacing();

        // One spacing per row that is shown (sumFlags counts the three fixed rows too), since each
        // row adds rowSpacing to yOffset.
        height2 += BoardRules.sumFlags(screen.services.billing != null && screen.services.billing.isAdsRemoved(), GameConfig.localeConfigs.size() > 1) * rowSpacing;

        versionLabel = createVersionLabel(screen.services.appVersion);
        // Rows start two version-label heights above the bottom, leaving room for the label.
        yOffset = versionLabel.i0() *2;
        height2 += yOffset;
        content.d1(width * 0.8f, height2);
        buildIcon();
        atlas = screen.services.assets.o(AssetPaths.flagsAtlas, m.class);
        buildTitle(Strings.text("menu"));
        buildToolbar();
        toolbar.W(new c.a.a.y.a.l.c_2() {
            @Override
            public void b(c.a.a.y.a.l.c_2.a_2 event, b_2 actor) {
                SettingsScreen.this.q0().h0().f1(i.disabled);
                close();
            }
        });

        // Must happen before layoutRows, which uses padding as an absolute length.
        padding *= content.s0();

        layoutRows();
       
    }

    /**
     * Room for the three fixed rows and the optional ones, plus one, each at 1.05 times row height;
     * e.g. a row height of 100 with two flags set gives (3 + 2 + 1) * 100 * 1.05 = 630.
     */
    private float computeLayoutHeight() {
        return (BoardRules.sumFlags(screen.services.billing != null && screen.services.billing.isAdsRemoved(), GameConfig.localeConfigs.size() > 1)+1) * computeRowHeight()*1.05f;
    }

    /**
     * Row height is 1.6 times the rate icon's height, e.g. 50 gives 80.
     */
    private float computeRowHeight() {
        return Textures.rateIcon.b() * 1.6f;
    }

    /**
     * Spacing is a tenth of row height; rowHeight is assigned before this is called in the
     * constructor.
     */
    private float computeSpacing() {
        return rowHeight * 0.1f;
    }

    private h createVersionLabel(String version) {
        // A null version is shown as empty text rather than passed to the format call.
        if (version == null) {
            version = "";
        }
        h.a_2 style = new h.a_2(screen.services.assets.o(AssetPaths.versionFont, c_2.class), Palette.versionColor);
        h label = new h(Strings.format("app_version", version), style);
        label.u1(Align.center);
        label.w1(0.8f);
        return label;
    }

    /**
     * The row name starts as the label text; callers overwrite it with their action tag.
     */
    private e_2 createRow(m.b_2 icon, String labelText) {
        e_2 row = new e_2();
        row.Q0(labelText);
        row.d1(content.s0() - padding * 2, rowHeight);

        b_2 background = new c.a.a.y.a.k.e_2(Drawables.rowBackground);
        background.Q0("bg");
        // Background must be named "bg" so the click listener can find it to tint.
        background.d1(row.s0(), row.i0());
        background.r(Palette.rowColor);
        row.n1(background);

        // Icon
        b_2 iconImage = new c.a.a.y.a.k.e_2(icon);
        iconImage.S0(Align.center);
        iconImage.i1(padding * iconScale);
        iconImage.j1((row.i0() - iconImage.i0()) * 0.5f);

        row.n1(iconImage);

        // Label
        h label = new h(labelText, labelStyle);
        // Label sits just right of the icon, separated by the scaled padding.
        label.i1(iconImage.t0() + iconImage.s0() + padding * iconScale);
        label.j1((row.i0() - label.i0()) * 0.5f);

        row.n1(label);

        // Listener
        row.W(rowClickListener);

        // Paddings
        row.i1(padding);

        rows.a(row);
        return row;
    }


    private void addContactRow() {
        b_2 contactRow = createRow(Textures.contactIcon, Strings.text("contact_us"));
        contactRow.Q0("5");
        contactRow.j1(yOffset);
        content.n1(contactRow);
        yOffset += contactRow.i0() + rowSpacing;
    }

    private void addGdprRow() {
        b_2 r = createRow(Textures.gdprIcon, Strings.text("gdpr"));
        r.Q0("4");
        content.n1(r);
        r.j1(yOffset);
        yOffset += r.i0() + rowSpacing;
    }

    private void addLanguageRow() {
        // Language Row
        e_2 languageRow = createRow(Textures.languageIcon, Strings.text("language"));
        languageRow.Q0("1");
        languageRow.j1(yOffset);
        content.n1(languageRow);
        yOffset += languageRow.i0() + rowSpacing;
        // Assumes Strings.current is set; this row is added only when more than one language is
        // configured.
        m.b_2 icon = atlas.j(Strings.current.code);
        if (icon != null) {
            languageRow.S0(Align.center);
            b_2 img = new c.a.a.y.a.k.e_2(icon);
            // Flag is square at half the row height and right-aligned inside the row.
            float hw = languageRow.i0() * 0.5f;
            img.d1(hw, hw);
            img.i1(languageRow.s0() - img.s0() - padding * iconScale);
            img.j1((languageRow.i0() - img.i0()) * 0.5f);
            languageRow.n1(img);
            img.S0(Align.center);
        }
    }

    private void addRateRow() {
        b_2 rateRow = createRow(Textures.rateIcon, Strings.text("rate_us"));
        rateRow.Q0("3");
        rateRow.j1(yOffset);
        content.n1(rateRow);
        yOffset += rateRow.i0() + rowSpacing;
    }

    private void addSoundsRow() {
        // Sounds Row
        e_2 soundRow = createRow(Textures.soundIcon, Strings.text("sounds"));
        soundRow.Q0("2");
        soundRow.j1(yOffset);
        content.n1(soundRow);
        final CheckBox toggle = new CheckBox();
        // Checked means sounds are off, so the box is the inverse of the enabled flag.
        toggle.setChecked(!BoardRules.enabled);
        toggle.i1(soundRow.s0() - toggle.s0() - padding * iconScale);
        toggle.j1((soundRow.i0() - toggle.i0()) * 0.5f);
        soundRow.n1(toggle);

        toggle.W(new c.a.a.y.a.l.c_2() {

            @Override
            public void b(c.a.a.y.a.l.c_2.a_2 event, b_2 actor) {
                Device.setSoundsEnabled(!toggle.isChecked());
            }
        });
        toggle.S0(Align.center);
    }

    /**
     * Rows stack upward from yOffset in call order, so the first added sits lowest.
     */
    private void layoutRows() {
        rows.a(versionLabel);
        versionLabel.i1((content.s0() - versionLabel.s0()) * 0.5f);
        versionLabel.j1(versionLabel.u() *versionLabel.q1());
        // Which rows appear here must match the flags passed to sumFlags, or the content height
        // will not fit the rows.
        if ((screen.services.billing != null && screen.services.billing.isAdsRemoved())) addGdprRow();
        addRateRow();
        addContactRow();
        if (GameConfig.localeConfigs.size() > 1) addLanguageRow();
        addSoundsRow();

        content.n1(versionLabel);
    }

    /**
     * The tag is read from the parent, or the grandparent when the touch hit a nested child;
     * untagged touches do nothing.
     */
    private void handleAction(b_2 actor) {
        String tag;
        tag = actor.m0().j0();
        if (tag == null) tag = actor.m0().m0().j0();

        if (tag == null) return;
        switch (tag) {
            case "1": // Language
                // Created once and reused; onBack is passed on as the callback run after a
                // language is applied.
                if (languageScreen == null)
                    languageScreen = new LanguageScreen(s0(), i0(), screen, onBack);
                n1(languageScreen);
                languageScreen.show();
                break;
            case "3": // Rate
                Refreshable refreshable = screen.services.refreshable;
                if (refreshable != null) {
                    refreshable.refresh();
                }
                break;
            case "4": // GDPR
                // Reached only when the row exists, which requires purchases to be non-null.
                screen.services.billing.restore();
                break;
            case "5": // Contact
                Closeable closeable = screen.services.closeable;
                if (closeable != null) {
                    closeable.close();
                }
                break;
        }
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        // Input is re-enabled on close, undoing the disable set by the toolbar.
        q0().h0().f1(i.enabled);

        J0();

    }

    @Override
    protected void onOpened() {
        super.onOpened();
        q0().h0().f1(i.enabled);
    }
}
