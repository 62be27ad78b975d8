package word.game.bonusscreen;

import c.a.a.y.a.b_2;
import c.a.a.y.a.i;
import c.a.a.y.a.j.a_2;
import c.a.a.y.a.j.q;
import c.a.a.y.a.k.e_2;
import c.a.a.y.a.k.h;
import c.a.a.y.a.k.r;
import c.a.a.y.a.l.c_2;

import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.c0;

import java.util.Iterator;

import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.config.Palette;
import word.game.data.AssetPaths;
import word.game.services.Coins;
import word.game.resources.Strings;
import word.game.data.Device;
import word.game.loading.GameContext;
import word.game.ui.ProgressBar;
import word.game.ui.LetterTile;
import word.game.ui.bonus.BonusBoard;
import word.game.ui.bonus.BonusRowPanel;
import word.game.dialog.BasePopup;

/**
 * Displayed once all extra words are collected.
 * The claim button starts the board animation from the bonus image,
 * afterwards the popup closes.
 */
public class BonusCompleteScreen extends BasePopup {

    /**
     * The label text is reset in updateCollectedText, which rescales it to the progress bar width.
     */
    private final h collectedLabel;
    private final ProgressBar progressBar;
    private final r claimButton;

    private final BonusRowPanel game;

    private float savedX;
    private float savedY;

    private final e_2 bonusImage;


    /**
     * The panel supplies the bonus board that is lent to this popup for the claim animation and
     * then handed back.
     */
    public BonusCompleteScreen(float screenWidth, float screenHeight, GameContext game, BonusRowPanel panel) {
        super(screenWidth, screenHeight, game);

        this.game = panel;
        content.d1(screenWidth * 0.8f, screenHeight * 0.8f);

        buildIcon();
        setIconColor(Palette.colorBannerText);

        com.badlogic.gdx.graphics.g2d.c_2 font = game.resources.assets.o(AssetPaths.mainFontPath, com.badlogic.gdx.graphics.g2d.c_2.class);
        h.a_2 style = new h.a_2(font, Palette.colorAccent);

        buildTitle(Strings.text("extra_words_complete"));

        buildToolbar();
        // The toolbar starts hidden, so the claim button is the only way out until something shows
        // it again.
        toolbar.g1(false);
        toolbar.W(new c_2() {
            @Override
            public void b(c_2.a_2 event, b_2 actor) {
                // Input on the stage is switched off before closing, and onOpened or onClosed
                // switch it back on.
                q0().h0().f1(i.disabled);
                close();
            }
        });

        progressBar = new ProgressBar(
                Textures.progressBg,
                Textures.progressFill);
        progressBar.S0(1);
        // Centring with (content width minus own width) * 0.5 only works if sizes are already set;
        // the same pattern is used for every centred actor below.
        progressBar.i1((content.s0() - progressBar.s0()) * 0.5f);
        progressBar.j1(content.i0() * 0.4f);
        content.n1(progressBar);

        collectedLabel = new h(Strings.text("extra_words_collected"), style);
        collectedLabel.w1(progressBar.s0() / collectedLabel.s0());
        collectedLabel.r1().b = Palette.colorBannerEdge;
        collectedLabel.j1(progressBar.v0() - collectedLabel.i0() * 1.3f);
        content.n1(collectedLabel);

        r.a_2 claimButtonStyle = new r.a_2();
        claimButtonStyle.o = game.resources.assets.o(AssetPaths.mainFontPath, com.badlogic.gdx.graphics.g2d.c_2.class);
        claimButtonStyle.a = new c.a.a.y.a.l.i(Drawables.buttonUp);
        claimButtonStyle.b = new c.a.a.y.a.l.i(Drawables.buttonDown);
        claimButtonStyle.h = new c.a.a.y.a.l.i(Drawables.buttonChecked);

        claimButton = new r(Strings.text("claim"), claimButtonStyle);
        claimButton.h1(progressBar.s0());
        claimButton.S0(1);
        claimButton.i1((content.s0() - claimButton.s0()) * 0.5f);
        claimButton.j1(i0() * 0.03f);
        claimButton.W(new c_2() {
            @Override
            public void b(c_2.a_2 event, b_2 actor) {
                onClaim();
            }
        });
        content.n1(claimButton);


        b_2 completeStar = new e_2(Textures.completeStar);
        completeStar.S0(1);
        completeStar.i1((content.s0() - completeStar.s0()) * 0.5f);

        float minStarY = claimButton.v0() + claimButton.i0();
        float maxStarY = collectedLabel.v0();
        // Centres the star in the vertical gap between the claim button's top and the label's
        // bottom, for example a gap of 100 to 300 with a star height of 80 gives y = 160.
        completeStar.j1(minStarY + (maxStarY - minStarY - completeStar.i0()) * 0.5f);
        content.n1(completeStar);

        b_2 completeCheck = new e_2(Textures.completeCheck);
        completeCheck.S0(1);
        // The check sits 7% of the star width in from the star's left edge, and the "+20" group
        // sits at 46%, so both overlay the star art.
        completeCheck.i1(completeStar.t0() + completeStar.s0() * 0.07f);
        completeCheck.j1(completeStar.v0() + (completeStar.i0() - completeCheck.i0()) * 0.5f);
        content.n1(completeCheck);

        h.a_2 bonusLabelStyle = new h.a_2(style);
        bonusLabelStyle.b = c.a.a.v.b_2.i;
        b_2 bonusLabel = new h("+20", bonusLabelStyle);

        // The label is wrapped in a group sized to it, so the group can be placed and transformed
        // as one unit.
        c.a.a.y.a.e_2 bonusLabelGroup = new c.a.a.y.a.e_2();
        bonusLabelGroup.n1(bonusLabel);
        bonusLabelGroup.d1(bonusLabel.s0(), bonusLabel.i0());
        bonusLabelGroup.S0(1);
        bonusLabelGroup.i1(completeStar.t0() + completeStar.s0() * 0.46f);
        bonusLabelGroup.j1(completeStar.v0() + (completeStar.i0() - bonusLabelGroup.i0()) * 0.5f);
        content.n1(bonusLabelGroup);


        bonusImage = new e_2(Textures.bonusImage);
        bonusImage.S0(1);
        bonusImage.i1((content.s0() - bonusImage.s0()) * 0.5f);

        float minImageY = progressBar.v0() + progressBar.i0();
        float maxImageY = titleBanner.v0();
        bonusImage.j1(minImageY + (maxImageY - minImageY - bonusImage.i0()) * 0.5f);
        content.n1(bonusImage);

        b_2 bonusImageShine = new e_2(Textures.bonusShine);
        bonusImageShine.S0(1);
        bonusImageShine.i1(bonusImage.t0() + bonusImageShine.s0() * 0.08f);
        bonusImageShine.j1(bonusImage.v0() + bonusImageShine.i0() * 0.08f);
        content.n1(bonusImageShine);


        float bx = content.t0() + bonusImageShine.t0();
        float by = content.v0() + bonusImageShine.v0();
        LetterTile tile;
        // Five sparkles share the shine's bounds in content-parent coordinates and are tagged "s",
        // which is how setBonusTilesVisible finds them.
        for (int i = 0; i < 5; i++) {
            tile = new LetterTile(bx, by,
                    bonusImageShine.s0(), bonusImageShine.i0());
            tile.Q0("s");
            content.n1(tile);
            tile.animating = false;
        }

        // After one second, switch on the sparkles that were added hidden above.
        claimButton.U(
                a_2.y(
                        a_2.g(1f),
                        a_2.v(new Runnable() {
            @Override
            public void run() {
                setBonusTilesVisible(true);
            }
        })));
    }

    /**
     * A hidden claim button ignores clicks, which stops a second claim while the animation runs.
     */
    private void onClaim() {
        if (!claimButton.A0()) return;

        q0().h0().f1(i.disabled);
        claimButton.k2(true);

        // The board's position in its own parent is saved so finishAction can put it back exactly.
        savedX = game.board.t0();
        savedY = game.board.v0();

        b_2 board = game.board;

        // Convert the board position into content coordinates.
        l localCoord = new l(); // (0, 0)
        // Converts the board's origin into content coordinates, so re-parenting the board leaves
        // it in the same place on screen.
        board.B0(content, localCoord);

        // J0 detaches the board from its current parent before it is moved and added to content.
        game.board.J0();
        game.board.W0(localCoord.a, localCoord.b);
        if (game.board.bonusLabel != null) {
            game.board.bonusLabel.k2(true);
        }

        // Add game board to content.
        content.n1(game.board);

        // Start the board animation from the bonus image's origin, in board coordinates.
        b_2 image = this.bonusImage;
        BonusBoard target = game.board;
        l targetCoord = new l(bonusImage.k0(), bonusImage.l0());
        // The bonus image's point is turned into board coordinates, because L1 spawns from a point
        // in the board's own space.
        image.B0(target, targetCoord);
        game.board.launchBonusWords(20, targetCoord.a, targetCoord.b,
                afterSpawn);
    }

    private void setBonusTilesVisible(boolean visible) {
        b_2 child;
        // Scans every child of content, and only those named "s" are cast to LetterTile.
        for (Iterator iter = content.y1().iterator(); iter.hasNext();) {
            child = (b_2) iter.next();
            if (child.j0() != null && child.j0().equals("s")) {
                ((LetterTile) child).animating = visible;
            }
        }
    }

    private final Runnable afterSpawn = new Runnable() {
        @Override
        public void run() {
            // Waits 0.1 s after the spawn finishes before the board is handed back and the popup
            // closes.
            game.board.U(new q(
                    a_2.i(0.1f),
                    a_2.v(finishAction)));
        }
    };

    private final Runnable finishAction = new Runnable() {
        @Override
        public void run() {
            game.board.J0();
            game.board.W0(savedX, savedY);
            if (game.board.bonusLabel != null) {
                game.board.bonusLabel.k2(false);
            }
            // Alpha is forced back to 1 in case the animation faded the board.
            game.board.M().d = 1f;
            // Re-attaches the board to the panel at the position saved in onClaim.
            game.n1(game.board);
            game.board.setActive(false);

            close();
        }
    };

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
    }

    @Override
    public void show() {
        super.show();

        // The coins are added on every show, after progress is saved and committed.
        Device.saveProgress();
        Device.commitChanges();
        Coins.set(Coins.get() + 20);
        // Always shows a full bar at 50 of 50, since this screen means the set is complete.
        updateCollectedText(1f, 50, 50);
    }

    @Override
    public void c0(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
        super.c0(batch, parentAlpha);

        if (A0()) {
            if (bonusImage != null && bonusImage.A0()) {
                // Rotates the bonus image by 0.5 degrees on each draw while the popup is visible,
                // so the speed depends on the frame rate.
                bonusImage.Y0(bonusImage.n0() + 0.5f);
            }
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
        // The scale is recomputed from the new text width so the label always matches the bar
        // width.
        collectedLabel.w1(progressBar.s0() / collectedLabel.s0());
        c0.a(glyphSize);
        // Centres using the scaled width, which is width times scale.
        collectedLabel.i1((content.s0() - collectedLabel.s0() * collectedLabel.p1()) * 0.5f);

        claimButton.k2(false);
    }

    /**
     * If the claim is still pending when the popup is asked to finish, the board takes the coins
     * directly and the animation is skipped.
     */
    @Override
    public boolean isSatisfied() {
        if (claimButton.g2()) {
            game.board.setActive(true);
            game.board.updateScoreLabel(Coins.get());
            finishAction.run();
            return true;
        }
        return super.isSatisfied();
    }
}
