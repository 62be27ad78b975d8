package word.game.bonusscreen;

import c.a.a.y.a.b_2;
import c.a.a.y.a.i;
import c.a.a.y.a.k.e_2;
import c.a.a.y.a.k.h;
import c.a.a.y.a.k.k;
import c.a.a.y.a.k.q;
import c.a.a.y.a.l.c_2;
import c.a.a.y.a.l.l;

import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.c0;
import com.badlogic.gdx.utils.n0;

import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.config.Palette;
import word.game.data.AssetPaths;
import word.game.resources.Strings;
import word.game.data.Device;
import word.game.loading.GameContext;
import word.game.screens.GameScreen;
import word.game.ui.ProgressBar;
import word.game.dialog.BasePopup;
import word.game.ui.tutorial.TutorialBase;
import word.game.ui.tutorial.TutorialBox;

/**
 * Popup showing the progress of the collected extra words and the words of this level.
 * On first display it may also show a tutorial.
 */
public class BonusIncompleteScreen extends BasePopup {

    private final GameScreen game;

    private final h collectedLabel;
    private final h tutorialLabel;
    private final ProgressBar progressBar;
    private TutorialBox tutorialBox;


    public BonusIncompleteScreen(float screenWidth, float screenHeight, GameContext game) {
        super(screenWidth, screenHeight, game);

        // The cast fails unless the context is a GameScreen, which is needed for the tutorial
        // fields.
        this.game = (GameScreen) game;
        content.d1(screenWidth * 0.8f, screenHeight * 0.8f);

        buildIcon();

        com.badlogic.gdx.graphics.g2d.c_2 font = game.resources.assets.o(AssetPaths.mainFontPath, com.badlogic.gdx.graphics.g2d.c_2.class);
        h.a_2 style = new h.a_2(font, Palette.colorAccent);

        buildTitle(Strings.text("extra_words_incomplete"));

        buildToolbar();
        toolbar.W(new c_2() {
            @Override
            public void b(c_2.a_2 event, b_2 actor) {
                q0().h0().f1(i.disabled);
                close();
            }
        });

        b_2 completePart = new e_2(Textures.incompleteHeader);
        completePart.S0(1);
        completePart.i1((content.s0() - completePart.s0()) * 0.5f);
        completePart.j1(titleBanner.v0() - completePart.i0() * 1.3f);
        content.n1(completePart);

        b_2 middlePart = new e_2(Textures.incompleteHint);
        c.a.a.y.a.e_2 middlePartGroup = new c.a.a.y.a.e_2();
        middlePartGroup.d1(middlePart.s0(), middlePart.i0());
        middlePartGroup.S0(1);
        middlePartGroup.n1(middlePart);
        // This centres against completePart's x position rather than the content width, so the
        // group sits centred on completePart, like its y below.
        middlePartGroup.i1(completePart.t0() + (completePart.s0() - middlePartGroup.s0()) * 0.5f);
        middlePartGroup.j1(completePart.v0() + (completePart.i0() - middlePartGroup.i0()) * 0.5f);
        h.a_2 bonusLabelStyle = new h.a_2(game.resources.assets.o(
                AssetPaths.accentFontPath, com.badlogic.gdx.graphics.g2d.c_2.class),
                Palette.colorSuccess);
        h middlePartText = new h("+20", bonusLabelStyle);
        middlePartText.u1(1);
        middlePartText.i1((middlePartGroup.s0() - middlePartText.s0()) * 0.5f);
        middlePartText.j1(middlePartGroup.i0() * 0.15f);
        middlePartGroup.n1(middlePartText);
        // The hint group is rotated by 20 degrees.
        middlePartGroup.Y0(20f);
        content.n1(middlePartGroup);

        progressBar = new ProgressBar(
                Textures.progressBg,
                Textures.progressFill);
        progressBar.S0(1);
        progressBar.i1((content.s0() - progressBar.s0()) * 0.5f);
        progressBar.j1(completePart.v0() - progressBar.i0() * 1.5f);
        content.n1(progressBar);

        collectedLabel = new h(Strings.text("extra_words_collected"), style);
        collectedLabel.w1(progressBar.s0() / collectedLabel.s0());
        collectedLabel.j1(progressBar.v0() - collectedLabel.i0() * 1.3f);
        content.n1(collectedLabel);


        b_2 bg = new e_2(Drawables.iconTile);
        bg.r(Palette.colorIconTint);
        c.a.a.y.a.e_2 icon = new c.a.a.y.a.e_2();
        icon.n1(bg);
        icon.h1(progressBar.s0());
        // The tile's height is 85% of the space below the collected label, and it is centred
        // vertically in that space.
        icon.P0(collectedLabel.v0() * 0.85f);
        icon.S0(1);
        icon.i1((content.s0() - icon.s0()) * 0.5f);
        icon.j1((collectedLabel.v0() - icon.i0()) * 0.5f);
        content.n1(icon);
        // The background is sized after the group, because the group's size is only known at this
        // point.
        bg.d1(icon.s0(), icon.i0());

        h.a_2 headingStyle = new h.a_2();
        headingStyle.a = game.resources.assets.o(AssetPaths.mainFontPath, com.badlogic.gdx.graphics.g2d.c_2.class);
        headingStyle.b = Palette.colorTileBright;
        h heading = new h(Strings.text("extra_words_in_this_level"), headingStyle);
        heading.w1(0.8f);
        heading.u1(1);
        float wrapWidth = icon.s0() * 0.9f;
        heading.h1(wrapWidth);
        heading.B1(true);

        q vc = new q();
        vc.h1(wrapWidth);
        vc.K1(heading).q(wrapWidth);
        // J1 packs the table to the wrapped heading's height, which the next lines use to place it
        // at the top of the tile.
        vc.J1();

        vc.i1((icon.s0() - vc.s0()) * 0.5f);
        vc.j1(icon.i0() - vc.i0() * 1.05f);
        icon.n1(vc);

        h.a_2 wordsStyle = new h.a_2(game.resources.assets.o(AssetPaths.mainFontPath, com.badlogic.gdx.graphics.g2d.c_2.class), Palette.colorTileShadow);
        // Starts as a single space so the label has a measurable size, and the word list replaces
        // it later.
        tutorialLabel = new h(" ", wordsStyle);
        tutorialLabel.u1(1);
        tutorialLabel.B1(true);

        if (tutorialLabel.s0() > icon.s0()) {
            tutorialLabel.w1(icon.s0() * 0.9f);
        }

        k.d_2 scrollStyle = new k.d_2();
        scrollStyle.f = new l(Textures.scrollBackground);
        k scroller = new k(tutorialLabel, scrollStyle);
        scroller.b2(false);
        // The scroller fills the tile width up to 90% of the height below the heading, and
        // scrolling is on the vertical axis only.
        scroller.d1(icon.s0(), vc.v0() * 0.9f);
        scroller.j1(icon.i0() * 0.03f);
        scroller.c2(0, 0);
        icon.n1(scroller);
    }

    private String buildWordListText() {
        n0 SB = new n0();

        a_2<String> wordList = Device.getWords();
        // The separator stays empty for the first word, so the list has newlines only between
        // words and no leading blank line; an empty list gives "".
        String join = "";
        for (int i = 0; i < wordList.b; i++) {
            SB.n(join);
            SB.n(wordList.get(i));
            if (join.isEmpty()) join = "\n";
        }
        return SB.toString();
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        q0().h0().f1(i.enabled);
        J0();
    }

    @Override
    protected void onOpened() {
        super.onOpened();

        q0().h0().f1(i.enabled);
        showTutorial();
    }

    @Override
    public void show() {
        super.show();

        int wordCount = Device.getWordCount();
        int maximum = 50;

        // The float cast avoids integer division, for example 12 words out of 50 gives a ratio of
        // 0.24 instead of 0.
        updateCollectedText(wordCount / (float)maximum, wordCount, maximum);
    }



    public void showTutorial() {
        // Only shown when enabled and not yet seen, and either dismiss path marks it as seen.
        if (Device.shouldShowBonusTutorial() && !Device.hasSeenBonusTutorial()) {
            game.tutorial = new TutorialBox(screen);
            screen.stage.Q(game.tutorial);
            game.tutorial.widthScale = 1.05f;
            game.tutorial.heightScale = 1.4f;
            // An empty placeholder actor copies the bar's bounds so the tutorial can highlight it
            // without taking the bar itself.
            b_2 p = new b_2();
            p.d1(progressBar.s0(), progressBar.i0());
            p.W0(progressBar.t0(), progressBar.v0());
            content.n1(p);
            game.tutorial.focus(p, TutorialBase.Shape.RECT);
            game.tutorial.setText(
                    Strings.format("bonus_word_tutorial_2", 50));

            b_2 a = progressBar;
            b_2 b = game.tutorial;
            com.badlogic.gdx.math.l bc = new com.badlogic.gdx.math.l();
            a.B0(b, bc);

            p = game.tutorial.highlight;
            // Moves the highlight to just below the bar in tutorial coordinates, offset by the
            // highlight height plus one bar height.
            p.j1(bc.b - p.i0() - progressBar.i0());

            tutorialBox = (TutorialBox) game.tutorial;
            tutorialBox.setButtonText(Strings.text("got_it"));
            // The default listener is cleared and then replaced by the field below.
            game.tutorial.setDismissListener(null);
            tutorialBox.dismissListener = new TutorialBase.DismissListener() {
                @Override
                public void onDismiss() {
                    tutorialBox.gotItButton.k2(true);
                    Device.setBonusTutorialDone();
                }
            };
            tutorialBox.setButtonListener(new c_2() {
                @Override
                public void b(c_2.a_2 event, b_2 actor) {
                    tutorialBox.gotItButton.k2(true);
                    Device.setBonusTutorialDone();
                    game.tutorial.dismissWith(game.closeTutorialTask, true);
                }
            });
        }
    }


    public void updateCollectedText(float progressRatio, int collected, int maximum) {
        progressBar.setProgress(progressRatio);

        String text;
        text = Strings.format("extra_words_collected", collected, maximum);
        collectedLabel.z1(text);
        com.badlogic.gdx.graphics.g2d.e_2 glyphSize = c0.e(com.badlogic.gdx.graphics.g2d.e_2.class);
        glyphSize.c(collectedLabel.r1().a, text);
        collectedLabel.h1(glyphSize.b);
        collectedLabel.w1(progressBar.s0() / collectedLabel.s0());
        c0.a(glyphSize);
        collectedLabel.i1((content.s0() - collectedLabel.s0() * collectedLabel.p1()) * 0.5f);

        if (tutorialLabel != null) {
            tutorialLabel.z1(buildWordListText());
        }
    }
}
