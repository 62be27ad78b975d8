package word.game.reward.settings;

import c.a.a.y.a.b_2;
import c.a.a.y.a.f_2;
import c.a.a.y.a.g;
import c.a.a.y.a.i;
import c.a.a.y.a.k.e_2;
import c.a.a.y.a.k.p;
import c.a.a.y.a.k.q;

import com.badlogic.gdx.graphics.g2d.m;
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
    private final q languageTable = new q();
    String selectedLanguage;
    private String appliedLanguage;
    /**
     * Pressing a flag shrinks it to 0.9 scale; releasing restores it and moves the selection mark
     * onto that flag's holder.
     */
    private final g languageClickListener = new g() {
        @Override
        public boolean i(f_2 event, float x, float y, int pointer, int button) {
            b_2 actor = event.e();
            actor.Z0(0.9f);
            return true;
        }

        @Override
        public void k(f_2 event, float x, float y, int pointer, int button) {
            b_2 actor = event.e();
            actor.Z0(1f);
            selectedMark.J0();
            // Alpha is zeroed first so the fade that follows starts from invisible.
            selectedMark.M().d = 0;
            actor.m0().n1(selectedMark);
            selectedMark.U(c.a.a.y.a.j.a_2.h(0.2f));
            // Only actors carrying a name (the language code set on each flag) count as a
            // selection; others just get the press feedback.
            if (actor.j0() != null && actor.hit(x, y, true) != null) {
                selectedLanguage = actor.j0();
                // Input is disabled before closing so no further touches land during the close.
                LanguageScreen.this.q0().h0().f1(i.disabled);
                close();
            }
            super.k(event, x, y, pointer, button);
        }
    };
    private final Runnable onLanguageApplied;
    private final e_2 selectedMark;

    public LanguageScreen(float width, float height, GameContext screen, Runnable onLanguageApplied) {
        super(width, height, screen);
        this.onLanguageApplied = onLanguageApplied;
        content.d1(width * 0.8f, height * 0.9f);
        // Flag regions are looked up by language code, so the atlas region names must match the
        // keys of GameConfig.localeConfigs.
        m atlas = screen.services.assets.o(AssetPaths.flagsAtlas, m.class);
        languageTable.h1(content.s0());
        languageTable.P0(content.i0());
        // Stays null when no language is active yet, so no flag gets the mark at first.
        String activeLanguage = null;
        if (Strings.current != null) {
            activeLanguage = Strings.current.code;
        }
        selectedMark = new e_2(Textures.selectionMark);
        selectedMark.r(Palette.selectionTint);
        selectedMark.q1(Scaling.none);
        int count = 0;
        for (Map.Entry<String, Language> entry : GameConfig.localeConfigs.entrySet()) {
            String code = entry.getKey();
            e_2 flag = new e_2(atlas.j(code));
            flag.S0(Align.center);
            flag.Q0(code);
            p holder = new p();
            flag.q1(Scaling.none);
            holder.K1(flag);
            flag.W(languageClickListener);
            if (code.equals(activeLanguage)) {
                holder.K1(selectedMark);
            }
            count++;
            c.a.a.y.a.k.c_2 cell = languageTable.K1(holder);
            cell.q(selectedMark.s0());
            cell.f(selectedMark.i0());
            cell.l(c.a.a.g.b.getWidth() * 0.05f);
            cell.j(selectedMark.s0() * 0.1f);
            // three flags per table row
            if (count % 3 == 0) languageTable.c2();
        }
        // Table is sized before its height feeds into the content height and centering.
        languageTable.J1();
        content.P0(languageTable.i0() + Textures.titleBar.b() * 1.2f);
        buildIcon();
        icon.d1(content.s0(), content.i0());
        content.n1(languageTable);
        languageTable.i1((content.s0() - languageTable.s0()) * 0.5f);
        languageTable.j1(content.i0() * 0.1f);
        languageTable.G1(true);
        languageTable.S0(Align.center);

        // With no saved language the title text is fixed, since no localized strings can be
        // assumed.
        buildTitle(Strings.getLanguage() == null ? "Please Select a Language" : Strings.text("language"));
        buildToolbar();
        toolbar.W(new c.a.a.y.a.l.c_2() {
            @Override
            public void b(c.a.a.y.a.l.c_2.a_2 event, b_2 actor) {
                LanguageScreen.this.q0().h0().f1(i.disabled);
                close();
            }
        });
        // The toolbar is hidden when no language is active, so the screen can only be left by
        // picking a flag.
        if (Strings.current == null) {
            toolbar.g1(false);
        }

    }

    /**
     * Input is re-enabled on every close, including the disabled state set by a pick or the
     * toolbar.
     */
    @Override
    protected void onClosed() {
        super.onClosed();
        q0().h0().f1(i.enabled);
        J0();
        // Nothing is applied when a language was already active and either none was picked or the
        // same one was picked again.
        if (appliedLanguage != null && (selectedLanguage == null || appliedLanguage.equals(selectedLanguage))) {
            return;
        }
        // Reached also when no language was active before; selectedLanguage may then be null if
        // none was picked.
        screen.setLanguage(selectedLanguage);
        if (onLanguageApplied != null) {
            onLanguageApplied.run();
        }
    }

    @Override
    public void show() {
        // The active language is captured on each show so onClosed can compare the pick against
        // it.
        super.show();
        if (Strings.current != null && Strings.current.code != null) {
            appliedLanguage = Strings.current.code;
        }
    }

    /**
     * Not satisfied until some language is active.
     */
    @Override
    public boolean isSatisfied() {
        if (appliedLanguage == null) return false;
        return super.isSatisfied();
    }
}
