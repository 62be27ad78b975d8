/*
 * Builds a how-to-play popup whose body is three rows, each an icon followed by wrapped text. The
 * constructor sets up the background, title and close button. The rows come only from a later call
 * to addColumns, which reads the title banner and close button placed here. Closing disables touch
 * on the stage root until onClosed enables it again and detaches the dialog.
 */
package word.game.dialog;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;


import word.game.config.Palette;
import word.game.assets.Textures;
import word.game.loading.GameContext;
import word.game.data.AssetPaths;
import word.game.resources.Strings;

public class HowToPlayDialog extends BasePopup {

    /**
     * Field initialisers run before the constructor body, so this is ready for the content size;
     * an icon 100 high gives rowHeight 140 and a content height of 560.
     */
    private final float rowHeight = Textures.rowIcon.getRegionHeight() * 1.4f;
    private final Label.LabelStyle textStyle;

    public HowToPlayDialog(float width, float height, GameContext gameContext) {
        super(width, height, gameContext);
        this.content.setSize(width * 0.8f, rowHeight * 4f);
        buildBackground();
        // The style must exist before addColumns calls createColumn.
        textStyle = new Label.LabelStyle(gameContext.game.assets.get(AssetPaths.labelFont, BitmapFont.class), Palette.colorAccent);
        buildTitle(Strings.text ("how_to_play"));
        buildCloseButton();
        closeButton.addListener(new ChangeListener(){
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                getStage().getRoot().setTouchable(Touchable.disabled);
                close ();
            }
        });
    }

    /**
     * Builds one row: the icon sits at a 5% inset and is centred vertically, and the label goes
     * right of it, narrowed by the icon width and four insets. With a content width of 500 and an
     * icon 100 wide, the inset is 25, the label width is 500 - 100 - 100 = 300, and the label x is
     * 150.
     */
    private Group createColumn(float height, TextureAtlas.AtlasRegion icon, String text) {
        final Group column = new Group();
        column.setSize(content.getWidth(), height);
        float columnInsetX = content.getWidth() * 0.05f;
        final Image imageView = new Image(icon);
        imageView.setX(columnInsetX);
        imageView.setY((height - imageView.getHeight()) * 0.5f);
        column.addActor(imageView);
        final Label label = new Label(text, textStyle);
        label.setWrap(true);
        label.setWidth(column.getWidth() - imageView.getWidth() - 4 * columnInsetX);
        label.setAlignment(Align.bottomLeft);
        label.setX(imageView.getX() + imageView.getWidth() + columnInsetX);
        // Uses the label's preferred (wrapped) height to centre it in the row.
        label.setY((column.getHeight() - label.getPrefHeight()) * 0.5f);
        column.addActor(label);
        column.setOrigin(Align.center);
        return column;
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        getStage().getRoot().setTouchable(Touchable.enabled);
        remove();
        // Hidden as well as detached.
        setVisible(false);
    }

    public void addColumns(
            String column1Text,
            String column2Text,
            String column3Text,
            TextureAtlas.AtlasRegion column1Icon,
            TextureAtlas.AtlasRegion column2Icon,
            TextureAtlas.AtlasRegion column3Icon
    ) {
        // The usable height runs from the banner's y down past the close button's height, e.g. 500
        // - 80 = 420.
        final float contentHeight = titleBanner.getY() - closeButton.getHeight();
        // The expression reduces to contentHeight / 3, e.g. 420 / 3 = 140 per row.
        final float size = (content.getHeight() - (content.getHeight() - contentHeight)) / 3f;
        final float margin = this.rowHeight * 0.15f;
        // Rows are stacked from the bottom up with a margin of 15% of rowHeight, so column1 ends
        // on top and reads first.
        final Actor column3 = createColumn(size, column3Icon, column3Text);
        column3.setY(margin);
        content.addActor(column3);
        final Actor column2 = createColumn(size, column2Icon, column2Text);
        column2.setY(margin + size);
        content.addActor(column2);
        final Actor column1 = createColumn(size, column1Icon, column1Text);
        column1.setY(margin + 2 * size);
        content.addActor(column1);
    }
}
