/*
 * Plays a short full-screen reward notice: a dimmed backdrop with an icon and reward amount that
 * rise, fade and then clear themselves. The constructor lays out the panel once; playEntrance
 * positions it and runs two actions on it together, a move and a delayed fade whose last step runs
 * revealRunnable. That runnable fades the backdrop and ends with closeRunnable, which detaches
 * this group from its parent. Action objects are kept in fields and reset on reuse, so
 * playEntrance can run again once the group is added back.
 */
package word.game.effects;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.config.Palette;
import word.game.loading.GameContext;
import word.game.data.AssetPaths;
import word.game.resources.Strings;

public class RewardAdPanel extends Group {
    private final Image background;
    /**
     * Holds the icon and amount label so they move and fade as one.
     */
    private final Group panel = new Group();
    private SequenceAction sequenceAction;
    private RunnableAction closeAction;
    private SequenceAction revealSequence;
    private AlphaAction backgroundFadeAction;
    private MoveToAction entranceAction;
    private DelayAction delayAction;
    private AlphaAction fadeAction;
    private RunnableAction revealAction;

    /**
     * Last step of the close sequence; removes this whole group, backdrop included.
     */
    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            RewardAdPanel.this.remove();
        }
    };

    // Fades the dimmed background out, then removes the panel.
    private final Runnable revealRunnable = new Runnable() {
        @Override
        public void run() {
            if (RewardAdPanel.this.backgroundFadeAction == null) {
                RewardAdPanel.this.backgroundFadeAction = new AlphaAction();
            } else {
                RewardAdPanel.this.backgroundFadeAction.reset();
            }
            RewardAdPanel.this.backgroundFadeAction.setAlpha(0.0f);
            RewardAdPanel.this.backgroundFadeAction.setDuration(0.2f);

            if (RewardAdPanel.this.closeAction == null) {
                RewardAdPanel.this.closeAction = new RunnableAction();
            } else {
                RewardAdPanel.this.closeAction.reset();
            }
            RewardAdPanel.this.closeAction.setRunnable(RewardAdPanel.this.closeRunnable);

            // SequenceAction.reset clears its child list, so adding both steps again does not
            // duplicate them.
            if (RewardAdPanel.this.revealSequence == null) {
                RewardAdPanel.this.revealSequence = new SequenceAction();
            } else {
                RewardAdPanel.this.revealSequence.reset();
            }
            RewardAdPanel.this.revealSequence.addAction(RewardAdPanel.this.backgroundFadeAction);
            RewardAdPanel.this.revealSequence.addAction(RewardAdPanel.this.closeAction);
            RewardAdPanel.this.background.addAction(RewardAdPanel.this.revealSequence);
        }
    };

    public RewardAdPanel(GameContext context) {
        setSize(context.viewport.getWorldWidth(), context.viewport.getWorldHeight());
        this.background = new Image(Drawables.backdrop);
        this.background.setSize(getWidth(), getHeight());
        // The backdrop is tinted black; playEntrance sets its alpha to 0.5 to dim the scene.
        this.background.setColor(0.0f, 0.0f, 0.0f, 1.0f);
        addActor(this.background);
        addActor(this.panel);

        Image panelImage = new Image(Textures.rewardIcon);
        panelImage.setScale(0.7f);
        this.panel.addActor(panelImage);

        Label.LabelStyle labelStyle = new Label.LabelStyle(context.game.assets.get(AssetPaths.rewardFont, BitmapFont.class), Palette.colorCoinGlow);
        Label amountLabel = new Label(Strings.format("rewarded_ad_amount", GameContext.VIDEO_REWARD), labelStyle);
        amountLabel.setAlignment(Align.left);
        amountLabel.setOrigin(Align.bottomLeft);
        this.panel.addActor(amountLabel);

        // Height follows the icon's scaled size, while the width adds the icon's unscaled width to
        // the label's.
        this.panel.setHeight(panelImage.getHeight() * panelImage.getScaleY());

        this.panel.setWidth(panelImage.getWidth() + amountLabel.getWidth());

        // Example: an icon 100 high gives a panel 70 high; a label 40 high then sits at (70 − 40)
        // × 0.57 = 17.1, and its x is 100 × 1.3 × 0.7 = 91, just past the scaled icon.
        amountLabel.setY((this.panel.getHeight() - amountLabel.getPrefHeight()) * 0.57f);
        amountLabel.setX(panelImage.getX() + panelImage.getWidth() * 1.3f * panelImage.getScaleX());
    }

    /**
     * Starts the panel centred at 60% of the height and moves it to 75% over 0.8 s, fast then
     * slow. In parallel it waits 0.56 s and fades the panel out over 0.24 s, so the fade ends with
     * the move; the backdrop fade then adds 0.2 s, about 1 s in all.
     */
    public void playEntrance() {
        this.panel.setX((getWidth() - this.panel.getWidth()) * 0.5f);
        this.panel.setY(getHeight() * 0.6f);

        if (this.entranceAction == null) {
            this.entranceAction = new MoveToAction();
        } else {
            this.entranceAction.reset();
        }
        this.entranceAction.setPosition(this.panel.getX(), getHeight() * 0.75f);
        this.entranceAction.setDuration(0.8f);
        this.entranceAction.setInterpolation(Interpolation.pow2Out);

        if (this.delayAction == null) {
            this.delayAction = new DelayAction();
        } else {
            this.delayAction.reset();
        }
        this.delayAction.setDuration(0.56f);

        if (this.fadeAction == null) {
            this.fadeAction = new AlphaAction();
        } else {
            this.fadeAction.reset();
        }
        this.fadeAction.setAlpha(0.0f);
        this.fadeAction.setDuration(0.24000001f);

        if (this.revealAction == null) {
            this.revealAction = new RunnableAction();
        } else {
            this.revealAction.reset();
        }
        this.revealAction.setRunnable(this.revealRunnable);

        if (this.sequenceAction == null) {
            this.sequenceAction = new SequenceAction();
        } else {
            this.sequenceAction.reset();
        }
        this.sequenceAction.addAction(this.delayAction);
        this.sequenceAction.addAction(this.fadeAction);
        this.sequenceAction.addAction(this.revealAction);

        // Alphas are set afresh so a replay starts from a dimmed backdrop and an opaque panel
        // after the previous run faded both to 0.
        this.background.getColor().a = 0.5f;
        this.panel.getColor().a = 1.0f;
        this.panel.addAction(this.entranceAction);
        this.panel.addAction(this.sequenceAction);
    }
}
