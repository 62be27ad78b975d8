/*
 * Builds a popup that offers free hints for watching an ad. It shows a hint icon, a wrapped invite
 * label, a watch button and a price badge that pops in when the popup opens. The close button and
 * the watch button both disable touch on the stage root and call close(), and onOpened and
 * onClosed turn touch back on. Only the watch button sets adWatched, so onClosed runs onReward for
 * that path alone. The constructor places each actor from positions set earlier, so the order of
 * its steps matters.
 */
package word.game.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import word.game.config.Palette;
import word.game.anim.Colors;
import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.loading.GameContext;
import word.game.data.AssetPaths;
import word.game.resources.Strings;

public class FreeHintsDialog extends BasePopup {
    /**
     * Set only by the watch button and read in onClosed; show() and isSatisfied() clear it, so a
     * reward cannot carry over into a later showing.
     */
    private boolean adWatched;
    private final Runnable onReward;
    private final Image hintIcon;
    private final TextButton watchButton;
    private final Group priceGroup;

    public FreeHintsDialog(float width, float height, GameContext gameContext, Runnable onReward) {
        super(width, height, gameContext);
        // Width is fixed first because the label width and every later x position are fractions of
        // it.
        content.setWidth(width * 0.7f);

        Label.LabelStyle descriptionStyle = new Label.LabelStyle(gameContext.game.assets.get(AssetPaths.labelFont, BitmapFont.class), Palette.colorAccent);
        final Label descriptionLabel = new Label(Strings.text("ad_invite"), descriptionStyle);
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.setWrap(true);
        descriptionLabel.setWidth(content.getWidth() * 0.8f);
        if (descriptionLabel.getWidth() > content.getWidth() * 0.8f) {
            descriptionLabel.setFontScale((content.getWidth() * 0.8f) / descriptionLabel.getWidth());
        }
        // Content height is the sum of the label, the button patch, twice the icon height and the
        // price background, e.g. 60 + 80 + 100 * 2.2 + 50 = 410; it must be final before the icon
        // y is taken as a fraction of it.
        content.setHeight(descriptionLabel.getHeight() + Drawables.watchUp.getTotalHeight() + Textures.hintsIcon.getRegionHeight() * 2.2f + Textures.priceBackground.getRegionHeight());

        buildBackground();
        this.onReward = onReward;
        buildTitle(Strings.text("free_hints"));
        buildCloseButton();
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Disabling the stage root blocks further taps while the popup closes; onClosed
                // enables it again.
                getStage().getRoot().setTouchable(Touchable.disabled);
                close();
            }
        });

        hintIcon = new Image(Textures.hintsIcon);
        hintIcon.setOrigin(Align.center);
        hintIcon.setX((content.getWidth() - hintIcon.getWidth()) * 0.5f);
        // The icon bottom sits at 35% of the free vertical space, e.g. (410 - 100) * 0.35 = 108.5.
        hintIcon.setY((content.getHeight() - hintIcon.getHeight()) * 0.35f);
        content.addActor(hintIcon);

        descriptionLabel.setX((content.getWidth() - descriptionLabel.getWidth()) * 0.5f);
        // The label is centred in the gap between the icon top and the title banner, so buildTitle
        // must have run. For example, an icon top of 208.5 and a banner y of 380 give a gap of
        // 171.5; a 60-high label then gets y = 208.5 + 55.75 = 264.25.
        float gapForLabel = (titleBanner.getY() - (hintIcon.getY() + hintIcon.getHeight()));
        descriptionLabel.setY((hintIcon.getY() + hintIcon.getHeight()) + ((gapForLabel - descriptionLabel.getHeight()) * 0.5f));
        content.addActor(descriptionLabel);

        TextButton.TextButtonStyle watchButtonStyle = new TextButton.TextButtonStyle();
        watchButtonStyle.font = gameContext.game.assets.get(AssetPaths.buttonFont, BitmapFont.class);
        watchButtonStyle.fontColor = Palette.colorShade;
        watchButtonStyle.up = new NinePatchDrawable(Drawables.watchUp);
        watchButtonStyle.down = new NinePatchDrawable(Drawables.watchDown);

        this.watchButton = new TextButton(Strings.text("watch"), watchButtonStyle);
        watchButton.getLabel().setFontScale(1f);
        watchButton.getLabel().setFontScale(1.2f);
        watchButton.setWidth(content.getWidth() * 0.8f);
        watchButton.setOrigin(Align.center);
        watchButton.setX((content.getWidth() - watchButton.getWidth()) * 0.5f);
        // The button y is 3% of the whole popup's height, not of the content's height.
        watchButton.setY((getHeight() * 0.03f) - (watchButton.getHeight() * (0 * 0.5f)));
        content.addActor(watchButton);

        watchButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                getStage().getRoot().setTouchable(Touchable.disabled);
                // The flag is set before close() so onClosed sees it when deciding on the reward.
                adWatched = true;
                close();
            }
        });

        Image priceBackground = new Image(Textures.priceBackground);

        Label.LabelStyle priceTextStyle = new Label.LabelStyle(
                gameContext.game.assets.get(AssetPaths.labelFont, BitmapFont.class),
                Color.WHITE
        );

        Label priceTextLabel = new Label("10", priceTextStyle);
        priceTextLabel.setFontScale(1.1f);
        priceTextLabel.setAlignment(Align.center);

        priceGroup = new Group();
        priceGroup.addActor(priceBackground);
        priceGroup.addActor(priceTextLabel);
        priceGroup.setSize(priceBackground.getWidth(), priceBackground.getHeight());
        priceGroup.setOrigin(Align.center);
        // Scale 0 hides the badge until onOpened scales it up around its centre.
        priceGroup.setScale(0);

        // The text is centred in the part of the badge right of its first 29.8%, e.g. width 200
        // gives inset 59.6; a 30-wide label gets x = 59.6 + (200 - 59.6 - 30) * 0.5 = 114.8.
        float labelInset = priceBackground.getWidth() * 0.298f;
        priceTextLabel.setX(labelInset + (priceBackground.getWidth() - labelInset - priceTextLabel.getWidth()) * 0.5f);
        priceTextLabel.setY((priceGroup.getHeight() - priceTextLabel.getHeight()) * 0.5f);

        // The badge is centred vertically in the gap between the watch button top and the icon
        // bottom.
        float availableGap = hintIcon.getY() - (watchButton.getY() + watchButton.getHeight());
        priceGroup.setX((content.getWidth() - priceGroup.getWidth()) * 0.5f);
        priceGroup.setY(watchButton.getY() + watchButton.getHeight() + availableGap * 0.5f - (priceGroup.getHeight() * 0.5f));
        content.addActor(priceGroup);
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        getStage().getRoot().setTouchable(Touchable.enabled);
        remove();
        // The reward runs only after the dialog has been removed from the stage.
        if (adWatched) onReward.run();
    }

    @Override
    protected void onOpened() {
        super.onOpened();
        getStage().getRoot().setTouchable(Touchable.enabled);
        // Pops the badge from scale 0 to full size over half a second using the POP_IN
        // interpolation.
        priceGroup.addAction(Actions.scaleTo(1, 1, 0.5f, Colors.POP_IN));
    }

    @Override
    public void show() {
        super.show();
        // Cleared after super.show() so each showing starts with no reward pending.
        adWatched = false;
    }

    @Override
    public boolean isSatisfied() {
        // Closes without granting the reward and reports true.
        adWatched = false;
        close();
        return true;
    }
}
