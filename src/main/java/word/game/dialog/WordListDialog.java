package word.game.dialog;

import c.a.a.y.a.i;
import c.a.a.y.a.j.o;
import c.a.a.y.a.j.q;
import c.a.a.y.a.k.k;
import c.a.a.y.a.l.j;
import c.a.a.y.a.l.l;

import word.game.config.Palette;
import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.loading.GameContext;
import word.game.data.AssetPaths;
import word.game.resources.Strings;

public class WordListDialog extends BasePopup {

    private final c.a.a.y.a.e_2 wordStrip = new c.a.a.y.a.e_2();
    private int pageIndex = 0;
    private final k.d_2 scrollStyle = new k.d_2();
    private final com.badlogic.gdx.math.k clipBounds = new com.badlogic.gdx.math.k(0, 0, 0, 0);
    public static String[] words;
    private final c.a.a.y.a.k.h.a_2 definitionStyle;
    private final c.a.a.y.a.k.h.a_2 wordLabelStyle;
    private final c.a.a.y.a.k.a_2 prevButton;
    private final c.a.a.y.a.k.a_2 nextButton;
    private final ClippedGroup wordPanel;
    private c.a.a.y.a.k.e_2 dividerImage;

    public WordListDialog(float _width, float _height, GameContext _gameContext) {
        super(_width, _height, _gameContext);
        this.content.d1(_width * 0.8f, _height * 0.8f);
        buildIcon();
        wordLabelStyle = new c.a.a.y.a.k.h.a_2(_gameContext.game.assets.o(AssetPaths.labelFont, com.badlogic.gdx.graphics.g2d.c_2.class), Palette.colorMenuShade);
        definitionStyle = new c.a.a.y.a.k.h.a_2(_gameContext.game.assets.o(AssetPaths.buttonFont, com.badlogic.gdx.graphics.g2d.c_2.class), Palette.colorMenuGlow);
        buildTitle(Strings.text("dictionary"));
        buildToolbar();
        toolbar.W(new c.a.a.y.a.l.c_2() {
            @Override
            public void b(a_2 event, c.a.a.y.a.b_2 actor) {
                q0().h0().f1(i.disabled);
                close();
            }
        });
        prevButton = createNavButton(true);
        addPrevListener(prevButton);
        prevButton.S0(1);
        prevButton.i1(content.s0() * 0.02f);
        prevButton.j1(((content.i0() - prevButton.i0()) * 0.5f));
        content.n1(prevButton);
        nextButton = createNavButton(false);
        addNextListener(nextButton);
        nextButton.i1(content.s0() * 0.98f - nextButton.s0());
        nextButton.j1(prevButton.v0());
        content.n1(nextButton);
        float wordPanelWidth = ((nextButton.t0() - prevButton.t0()) * 0.8f);
        wordPanel = new ClippedGroup();
        wordPanel.d1(wordPanelWidth, titleBanner.v0() - this.titleBanner.i0());
        wordPanel.i1((content.s0() - wordPanel.s0()) * 0.5f);
        wordPanel.j1((titleBanner.i0() * 0.5f));
        if (dividerImage == null) {
            this.dividerImage = new c.a.a.y.a.k.e_2(Drawables.dividerDrawable);
            this.dividerImage.d1(wordPanel.s0(), wordPanel.i0());
            this.dividerImage.r(Palette.colorMenuFill);
            this.dividerImage.W0(wordPanel.t0(), wordPanel.v0());
            this.content.n1(this.dividerImage);
        }
        content.n1(wordPanel);
        prevButton.k1(wordPanel.x0() + 1);
        nextButton.k1(wordPanel.x0() + 2);
        clipBounds.a = (wordPanel.t0());
        clipBounds.b = (wordPanel.v0());
        clipBounds.c = (wordPanel.s0());
        clipBounds.d = (wordPanel.i0());

    }

    // Draws its children clipped to clipBounds.
    class ClippedGroup extends c.a.a.y.a.e_2 {
        private final com.badlogic.gdx.math.k scissor = new com.badlogic.gdx.math.k();

        @Override
        public void c0(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
            final c.a.a.v.b_2 parentColor = M();
            batch.F(parentColor.a, parentColor.b, parentColor.c, parentColor.d * parentAlpha);
            q0().U(clipBounds, scissor);
            batch.flush();
            if (j.d(scissor)) {
                super.c0(batch, parentAlpha);
                batch.flush();
                j.c();
            }
            batch.F(parentColor.a, parentColor.b, parentColor.c, 1);
        }
    }


    private void updateButtonStates() {
        final c.a.a.v.b_2 prevColor = prevButton.M();
        final c.a.a.v.b_2 nextColor = nextButton.M();
        if (pageIndex == 0) {
            prevColor.d = (0.3f);
            nextColor.d = (1f);
            prevButton.k2(true);
        } else {
            final int lastIndex = words.length - 1;
            prevColor.d = (1f);
            if (pageIndex == lastIndex) {
                nextColor.d = (0.3f);
                prevButton.k2(false);
                nextButton.k2(true);
                return;
            } else {
                nextColor.d = (1f);
                prevButton.k2(false);
            }
        }
        nextButton.k2(false);
    }

    private c.a.a.y.a.k.a_2 createNavButton(boolean isPrev) {
        final l drawable = new l(isPrev ? Textures.arrowLeft : Textures.arrowRight);
        final c.a.a.y.a.k.f_2 navButton = new c.a.a.y.a.k.f_2(drawable);
        navButton.m2().r(Palette.colorMenuEdge);
        navButton.S0(1);
        return navButton;
    }

    private void buildWordStrip() {
        wordStrip.d1((wordPanel.s0() * words.length), wordPanel.i0());
        float x = 0;

        for (int i = 0; i < words.length; i++) {
            final c.a.a.y.a.e_2 container = new c.a.a.y.a.e_2();
            container.h1(wordPanel.s0());
            container.P0(wordPanel.i0());
            addWordEntry(container, words[i]);
            container.W0(x, 0);
            wordStrip.n1(container);
            x += container.s0();
        }
        wordPanel.n1(wordStrip);
    }

    private void addWordEntry(final c.a.a.y.a.e_2 entry, String word) {

        final c.a.a.y.a.b_2 loading = new c.a.a.y.a.k.e_2(Textures.tileImage);
        loading.i1((entry.s0() - loading.s0()) * 0.5f);
        loading.j1((entry.i0() - loading.i0()) * 0.5f + wordPanel.v0());
        loading.S0(1);
        loading.r(Palette.colorMenuText);
        // named so fillDefinition can find and hide it
        loading.Q0("s");
        entry.n1(loading);
        loading.U(c.a.a.y.a.j.a_2.j(c.a.a.y.a.j.a_2.r(360, 2)));

        String locale = Strings.current.code;
        Strings.dictionaries.get(locale).forLocale(locale).lookup(word, new DefinitionCallback() {
            @Override
            public void onDefinition(String entryWord, String definition) {
                fillDefinition(entry, entryWord, definition);
            }
        });

    }

    public interface DefinitionCallback {
        void onDefinition(String word, String definition);
    }

    private void addPrevListener(c.a.a.y.a.k.a_2 prevButton2) {
        prevButton2.W(new c.a.a.y.a.l.c_2() {
            @Override
            public void b(a_2 event, c.a.a.y.a.b_2 actor) {
                if (pageIndex == 0) return;
                --pageIndex;
                slideTo(wordPanel.s0());
            }
        });
    }

    private void slideTo(float val) {
        q0().h0().f1(i.disabled);
        updateButtonStates();
        Runnable endAction = new Runnable() {
            @Override
            public void run() {
                q0().h0().f1(i.enabled);
            }
        };
        o sequence = new o();
        sequence.j(endAction);
        final q slideAction = new q(c.a.a.y.a.j.a_2.l(val, 0, 0.4f, com.badlogic.gdx.math.e_2.b), sequence);
        wordStrip.U(slideAction);
    }

    private void fillDefinition(c.a.a.y.a.e_2 entry, String entryWord, String definition) {
        final c.a.a.y.a.k.h wordLabel = new c.a.a.y.a.k.h(entryWord, wordLabelStyle);
        wordLabel.w1(1.2f);
        wordLabel.u1(1);
        wordLabel.i1(((entry.s0() - wordLabel.s0()) * 0.5f));
        entry.n1(wordLabel);
        final float definitionWidth = entry.s0() * 0.90f;
        final float definitionHeight = entry.i0() * 0.85f;

        if (definition.equals("Your search did not return any results")) {
            definition = Strings.text ("word_not_found");
        }
        final c.a.a.y.a.k.h definitionLabel = new c.a.a.y.a.k.h(definition, definitionStyle);
        definitionLabel.w1(0.9f);
        definitionLabel.S0(4);
        definitionLabel.u1(12);
        definitionLabel.B1(true);
        final c.a.a.y.a.k.q definitionTable = new c.a.a.y.a.k.q();
        definitionTable.M1(12);
        final c.a.a.y.a.k.c_2 cell = definitionTable.K1(definitionLabel);
        cell.q(definitionWidth * 0.90f);
        cell.h();
        definitionTable.J1();
        final c.a.a.y.a.e_2 scrollContent = new c.a.a.y.a.e_2();
        scrollContent.d1(entry.s0(), Math.max(definitionTable.i0(), definitionHeight));
        definitionTable.i1((scrollContent.s0() - definitionTable.s0()) * 0.5f);
        definitionTable.j1(scrollContent.i0() - definitionTable.i0());
        scrollContent.n1(definitionTable);
        final c.a.a.y.a.b_2 scroll = new k(scrollContent, this.scrollStyle);
        scroll.d1(entry.s0(), definitionHeight);
        scroll.j1((entry.i0() * 0.02f));
        entry.n1(scroll);
        float wordLabelY = scroll.v0() + definitionHeight;
        wordLabel.j1(wordLabelY + (entry.i0() - wordLabelY - wordLabel.i0()) * 0.5f);
        c.a.a.y.a.b_2 loading = entry.x1("s");
        if (loading != null) {
            loading.J0();
            loading.g1(false);
        }

        if (entryWord.equals(words[words.length - 1])) {
            q0().h0().f1(i.enabled);
        }
    }

    private void addNextListener(c.a.a.y.a.k.a_2 nextButton2) {
        nextButton2.W(new c.a.a.y.a.l.c_2() {
            @Override
            public void b(a_2 event, c.a.a.y.a.b_2 actor) {
                if (pageIndex == words.length - 1) return;
                ++pageIndex;
                slideTo(-wordPanel.s0());
            }
        });
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        wordStrip.s1();
        wordStrip.i1(0);
        pageIndex = 0;
        q0().h0().f1(i.enabled);
        J0();
        g1(false);
    }

    @Override
    protected void onOpened() {
        super.onOpened();
        buildWordStrip();
        q0().h0().f1(i.enabled);
    }

    @Override
    public void show() {
        q0().h0().f1(i.disabled);
        updateButtonStates();
        final c.a.a.v.b_2 prevColor = prevButton.M();
        final c.a.a.v.b_2 nextColor = nextButton.M();
        if (words.length == 1) {
            prevColor.d = (0.3f);
            nextColor.d = (0.3f);
            prevButton.k2(true);
            nextButton.k2(true);
        }
        prevButton.r(prevColor);
        nextButton.r(nextColor);
        super.show();
    }
}
