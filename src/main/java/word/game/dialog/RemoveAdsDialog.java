/*
 * Builds a popup offering an ad-removal purchase. It shows a wrapped description, a buy button and
 * a price badge holding the billing service's price text. Close and buy both disable touch on the
 * stage root and call close(). Only buy sets purchased, so onClosed starts the billing purchase,
 * reporting to screen.purchaseListener, only on that path, after touch is enabled again and the
 * dialog is detached. show() clears the flag for each new showing.
 */
package word.game.dialog;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import word.game.config.Palette;
import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.loading.GameContext;
import word.game.data.AssetPaths;
import word.game.resources.Strings;

public class RemoveAdsDialog extends BasePopup {
    private boolean purchased;

    public RemoveAdsDialog(float width, float height, GameContext gameContext) {
        super(width, height, gameContext);
        // Every vertical placement below is a fraction of this content size: the description at
        // 60%, the badge at 30% and the button near the bottom.
        content.setSize(width * 0.7f, height * 0.6f);
        buildBackground();
        buildTitle(Strings.text("remove_ads"));
        buildCloseButton();
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                getStage().getRoot().setTouchable(Touchable.disabled);
                close();
            }
        });

        Label.LabelStyle descriptionStyle = new Label.LabelStyle(gameContext.game.assets.get(AssetPaths.labelFont, BitmapFont.class), Palette.colorAccent);
        final Label descriptionLabel = new Label(Strings.text("remove_ads_desc"), descriptionStyle);
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.setWrap(true);
        descriptionLabel.setWidth(content.getWidth() * 0.8f);
        if (descriptionLabel.getWidth()> content.getWidth() * 0.8f){
            descriptionLabel.setFontScale((content.getWidth() * 0.8f)/ descriptionLabel.getWidth());
        }
        descriptionLabel.setX((content.getWidth() - descriptionLabel.getWidth()) * 0.5f);
        descriptionLabel.setY(content.getHeight() * 0.6f);
        content.addActor(descriptionLabel);

        TextButton.TextButtonStyle buyButtonStyle = new TextButton.TextButtonStyle();
        buyButtonStyle.font = gameContext.game.assets.get(AssetPaths.buttonFont, BitmapFont.class);
        buyButtonStyle.fontColor = Palette.colorBannerGlow;
        buyButtonStyle.up = new NinePatchDrawable(Drawables.buyUp);
        buyButtonStyle.down = new NinePatchDrawable(Drawables.buyDown);

        final TextButton buyButton = new TextButton(Strings.text("buy"), buyButtonStyle);
        buyButton.getLabel().setFontScale(1f);
        buyButton.setWidth(content.getWidth() * 0.7f);
        buyButton.setX((content.getWidth() - buyButton.getWidth()) * 0.5f);
        // The y is 3% of the popup's own height, not of the content's height.
        buyButton.setY(getHeight() * 0.03f);
        content.addActor(buyButton);
        buyButton.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Set before close() so onClosed knows to start the purchase.
                purchased = true;
                getStage().getRoot().setTouchable(Touchable.disabled);
                close();
            }
        });

        final Image background = new Image(Textures.purchasePriceBackground);

        final Label.LabelStyle priceStyle = new Label.LabelStyle();
        priceStyle.fontColor = Palette.colorBannerShade;
        priceStyle.font = gameContext.game.assets.get(AssetPaths.labelFont, BitmapFont.class);

        // The price text comes from billing at build time and can be any length, so it is scaled
        // below.
        Label priceLabel = new Label(gameContext.game.billing.priceText(), priceStyle);
        priceLabel.setAlignment(Align.center);

        // Shrinks the font so the price fits in 52% of the badge width, e.g. a 200-wide badge
        // gives a limit of 104; a preferred width of 130 gives a scale of 0.8.
        if (priceLabel.getPrefWidth()> background.getWidth() * 0.52f){
            priceLabel.setFontScale((background.getWidth() * 0.52f)/ priceLabel.getPrefWidth());
        }
        // The later priceGroup.addActor moves the label out of content, so its final parent is the
        // badge group.
        content.addActor(priceLabel);

        Group priceGroup = new Group();
        priceGroup.setSize(background.getWidth(), background.getHeight());
        priceGroup.setOrigin(Align.center);
        priceGroup.setX((content.getWidth() - priceGroup.getWidth()) * 0.5f);
        priceGroup.setY(content.getHeight() * 0.3f );
        content.addActor(priceGroup);

        priceGroup.addActor(background);
        priceGroup.addActor(priceLabel);

        float labelOffsetX = background.getWidth() * 0.298f;
        // The label starts after the first 29.8% of the badge and takes 40% of the free width
        // left, rather than half. For example, width 200 and a label 80 wide give 59.6 + (200 -
        // 59.6 - 80) * 0.4 = 83.76.
        priceLabel.setX((labelOffsetX + (background.getWidth() - labelOffsetX - priceLabel.getWidth()) * 0.4f));
        priceLabel.setY((background.getHeight() - priceLabel.getHeight()) * 0.5f);

    }

    @Override
    protected void onClosed() {
        super.onClosed();
        getStage().getRoot().setTouchable(Touchable.enabled);
        remove();
        if (purchased) {
            // The purchase starts only once the dialog is off the stage and touch is enabled
            // again.
            screen.game.billing.purchase("01", screen.purchaseListener);
        }

    }

    @Override
    protected void onOpened() {
        super.onOpened();
        getStage().getRoot().setTouchable(Touchable.enabled);
    }

    @Override
    public void show() {
        super.show();
        // Cleared after super.show() so a purchase from an earlier showing is not repeated.
        purchased = false;
    }
}
