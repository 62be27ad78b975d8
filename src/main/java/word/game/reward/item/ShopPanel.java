/*
 * Shows a full-screen shop over the game and runs its open, purchase and close animations. The
 * constructor fades in a backdrop, then adds a centred overlay and calls onOpened. buildLayout
 * moves the owner's board into a top bar that slides down, and when the slide ends buildShopItems
 * lays out the product rows in a scroll pane, bounces them in, removes the overlay and re-enables
 * stage input. Each buy button carries its product id as its name and passes it to the billing
 * service, and row contents are read from the static products map by that id. Closing, whether
 * from the close button, triggerClose or isSatisfied, shrinks the rows in a staggered order,
 * slides the bar away and returns the board to the owner at its saved position before calling
 * onFinished.
 */
package word.game.reward.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import word.game.action.Checkable;
import word.game.action.ScreenActions;
import word.game.config.Palette;
import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.loading.GameContext;
import word.game.screens.GameScreen;
import word.game.data.AssetPaths;
import word.game.resources.Strings;
import word.game.ui.Backdrop;
import word.game.ui.Overlay;
import word.game.ui.bonus.BonusRowPanel;
import word.game.dialog.ActionPopup;
import word.game.dialog.BasePopup;

/**
 * Full-screen shop panel listing coin packs, combo packs and one-time packs.
 */
public class ShopPanel extends Group implements Checkable {

    /**
     * Static and shared by every instance, keyed by product id. Each row builder dereferences the
     * entry for its product directly, so the map must hold an entry for every id in the list
     * passed to buildLayout.
     */
    public static Map<String, ItemContent> products = new HashMap<>();
    private final GameContext host;
    private final AssetPaths assets;
    /**
     * Its board is borrowed while the shop is open: buildLayout reparents it into the top bar, and
     * afterHideRunnable hands it back.
     */
    private final BonusRowPanel owner;
    private final Runnable onOpened;
    private final Runnable onFinished;
    private final Backdrop backdrop;
    /**
     * Created in the constructor but first sized in buildLayout; its width drives rowGap, padding
     * and every row width, and buildShopItems places it inside a ScrollPane.
     */
    private final Group packsTable;
    private Overlay overlay;
    private Label.LabelStyle shopLabelStyle;
    private Label.LabelStyle headerStyle;
    private Label.LabelStyle countStyle;
    private Label.LabelStyle multiplierStyle;
    private Label.LabelStyle buttonStyle;
    private Label shopLabel;
    private Group contentGroup;
    /**
     * The board's position inside the owner, captured in buildLayout before it is moved, and
     * restored by afterHideRunnable.
     */
    private float savedX;
    private float savedY;
    /**
     * 3 % of packsTable's width, used as the vertical spacing between rows; headers get two or
     * three times this.
     */
    private float rowGap;
    private TextButton.TextButtonStyle packStyle;
    private Group pack2;
    private Group pack1;
    private Group pack0;
    private Group pack5;
    private Group pack4;
    private Group pack3;
    private Group coinsHeader;
    private Group bundle6;
    private Group bundle7;
    private Group bundle8;
    private Group bundle9;
    private Group comboHeader;
    private Group oneTimePack;
    private Group oneTimeHeader;
    /**
     * Filled in build order, from the bottom row up to the top header, because every row or header
     * builder adds its group once. buildShopItems walks it in reverse so the top item appears
     * first.
     */
    private Array<Group> animatedItems;
    public boolean busy;
    /**
     * 3 % of packsTable's width, used as the inner margin of every card.
     */
    private float padding;
    /**
     * Runs 0.2 s after construction, once the backdrop's fade-in ends. It centres a new overlay and
     * then signals onOpened. buildShopItems later removes this overlay when it is not null.
     */
    private final Runnable centerOverlayRunnable = new Runnable() {
        @Override
        public void run() {
            overlay = new Overlay();
            overlay.setX((getWidth() - overlay.getWidth()) * 0.5f);
            overlay.setY((getHeight() - overlay.getHeight()) * 0.5f);
            overlay.setBackgroundColor(Palette.colorTileText);
            addActor(overlay);
            onOpened.run();
        }
    };
    /**
     * Disables stage input, then plays the hide animation top to bottom. pack2 runs last, with
     * the latest delay of 0.8 s, and carries the flag that chains hideDoneRunnable. Any row
     * added later must also start before pack2 does, or it will still be animating when the panel
     * tears down.
     */
    private final ChangeListener closeListener = new ChangeListener() {
        @Override
        public void changed(ChangeListener.ChangeEvent event, Actor actor) {
            // Blocks all taps on the stage, including buy and close buttons, for the whole hide.
            // buildShopItems and showMessage are the places in this class that enable input again.
            ShopPanel.this.getStage().getRoot().setTouchable(Touchable.disabled);
            // oneTimeHeader is set only when the one-time row was built, and oneTimePack is built
            // alongside it, so both are hidden or both are skipped.
            if (oneTimeHeader != null) {
                animateHide(oneTimeHeader, 0f, false);
                animateHide(oneTimePack, 0.1f, false);
            }
            // Delays rise by 0.1 s per row going down the screen. pack2's shrink starts at 0.8 s
            // and lasts 0.24 s, so hideDoneRunnable runs about 1.04 s after the close.
            animateHide(comboHeader, 0.1f, false);
            animateHide(bundle9, 0.2f, false);
            animateHide(bundle8, 0.3f, false);
            animateHide(bundle7, 0.4f, false);
            animateHide(bundle6, 0.5f, false);
            animateHide(coinsHeader, 0.6f, false);
            animateHide(pack3, 0.7f, false);
            animateHide(pack4, 0.7f, false);
            animateHide(pack5, 0.7f, false);
            animateHide(pack0, 0.8f, false);
            animateHide(pack1, 0.8f, false);
            animateHide(pack2, 0.8f, true);
        }
    };
    /**
     * Runs after the last hide. It slides the top bar off the top, fades the backdrop, and moves
     * the coin panel up past the shop label. Only when that move ends does afterHideRunnable put
     * the coin panel back.
     */
    private final Runnable hideDoneRunnable = new Runnable() {
        @Override
        public void run() {
            // The bar moves up by its own height, so it ends just above the top edge, where
            // buildLayout first placed it.
            contentGroup.addAction(Actions.moveBy(0f, contentGroup.getHeight(), 0.2f));
            backdrop.addAction(Actions.fadeOut(0.2f));
            // The board is still a child of contentGroup here, so this target is in the bar's
            // coordinates, and the bar is moving up at the same time.
            MoveToAction move = Actions.moveTo(owner.board.getX(), getHeight() + shopLabel.getHeight(), 0.2f);
            RunnableAction sequenceDone = new RunnableAction();
            sequenceDone.setRunnable(afterHideRunnable);
            owner.board.addAction(new SequenceAction(move, sequenceDone));
        }
    };
    private final Runnable afterHideRunnable = new Runnable() {
        @Override
        public void run() {
            // Hiding the board first keeps it from flashing at its old spot when it jumps back;
            // the 0.1 s fade then brings it in. onFinished runs right away and does not wait for
            // that fade.
            owner.board.getColor().a = 0f;
            owner.board.remove();
            // Added as the owner's last child, so it draws above the owner's other children.
            owner.addActor(owner.board);
            owner.board.setPosition(savedX, savedY);
            owner.board.addAction(Actions.fadeIn(0.1f));
            onFinished.run();
        }
    };
    /**
     * Shared by every buy button of every row type; the billing result is reported through
     * host.purchaseListener.
     */
    private final ChangeListener purchaseListener = new ChangeListener() {
        @Override
        public void changed(ChangeListener.ChangeEvent event, Actor actor) {
            // the button's name holds the product id
            host.game.billing.purchase(actor.getName(), host.purchaseListener);
        }
    };

    /**
     * Only starts the opening: the backdrop fades in over 0.2 s, and then centerOverlayRunnable
     * runs. The rows do not exist until buildLayout has been called and its slide has finished.
     */
    public ShopPanel(float width, float height, GameContext host, BonusRowPanel bonusRow, Runnable onOpened, Runnable onFinished) {
        // Highlights are cleared only when the host is a GameScreen; any other context skips this
        // step.
        if (host instanceof GameScreen) {
            ((GameScreen) host).clearHighlights();
        }
        setSize(width, height);
        this.host = host;
        assets = host.game.assets;
        owner = bonusRow;
        this.onOpened = onOpened;
        this.onFinished = onFinished;
        // Registered on the host's popup stack before any children are built.
        pushOnStack(host);
        backdrop = new Backdrop(getWidth(), getHeight());
        // Starts fully transparent so the 0.2 s fade-in below starts from nothing.
        backdrop.getColor().a = 0f;
        addActor(backdrop);
        packsTable = new Group();
        AlphaAction fadeIn = Actions.fadeIn(0.2f);
        RunnableAction openDone = new RunnableAction();
        openDone.setRunnable(centerOverlayRunnable);
        backdrop.addAction(new SequenceAction(fadeIn, openDone));
    }

    /**
     * Runs two actions side by side after the same delay: a scale to 105 % over 0.2 s and then
     * down to 100 % over 0.1 s, plus a 0.2 s fade-in. Rows and headers are built at scale 0.5 with
     * a top origin, so they grow downward from their top edge.
     */
    private void animateBounceIn(final Group item, final float delay) {
        item.getColor().a = 0f;
        DelayAction wait = Actions.delay(delay);
        ScaleToAction scaleUp = Actions.scaleTo(1.05f, 1.05f, 0.2f, Interpolation.slowFast);
        ScaleToAction scaleDown = Actions.scaleTo(1f, 1f, 0.1f, Interpolation.pow2);
        item.addAction(new SequenceAction(wait, scaleUp, scaleDown));
        item.addAction(new SequenceAction(Actions.delay(delay), Actions.fadeIn(0.2f)));
    }

    /**
     * Used for closing: a short 105 % pop, then a shrink to 0 and a 0.24 s fade. Only the call
     * with last = true ends its sequence with hideDoneRunnable.
     */
    private void animateHide(final Group item, final float delay, final boolean last) {
        DelayAction wait = Actions.delay(delay);
        ScaleToAction scaleUp = Actions.scaleTo(1.05f, 1.05f, 0.08f, Interpolation.slowFast);
        ScaleToAction scaleDown = Actions.scaleTo(0f, 0f, 0.16f, Interpolation.pow2);
        // SequenceAction extends ParallelAction in libGDX, so this variable is a sequence and the
        // actions added below run one after another.
        ParallelAction sequence = new SequenceAction();
        sequence.addAction(wait);
        sequence.addAction(scaleUp);
        sequence.addAction(scaleDown);
        if (last) {
            RunnableAction done = new RunnableAction();
            done.setRunnable(hideDoneRunnable);
            sequence.addAction(done);
        }
        // The 0.24 s fade equals the 0.08 s pop plus the 0.16 s shrink, so the item is invisible
        // exactly when it reaches scale 0.
        item.addAction(new SequenceAction(Actions.delay(delay), Actions.fadeOut(0.24f)));
        item.addAction(sequence);
    }

    /**
     * Builds a combo card from the bottom up: the buy button, an inset sized to the booster icon,
     * the content icon at the right, and the title above. It then sets the background and row
     * height to enclose the title, and overlays coin, hint, rocket, bomb and finger counts on the
     * inset.
     */
    private Group buildBundleRow(ShopProduct product) {
        final Group row = new Group();
        animatedItems.add(row);
        // Starts at half scale and transparent so that animateBounceIn can grow and fade it in.
        row.setScale(0.5f);
        row.getColor().a = 0f;
        row.setWidth(packsTable.getWidth());

        Actor bg = new Image(Drawables.card);
        bg.setWidth(row.getWidth());
        bg.setColor(Palette.colorTileMuted);
        row.addActor(bg);

        TextButton buyButton = new TextButton(product.price, packStyle);
        buyButton.setName(product.id);
        buyButton.addListener(purchaseListener);
        buyButton.setWidth(bg.getWidth() * 0.4f);
        buyButton.setTransform(true);
        buyButton.setScale(0.8f);
        // Shrinks the price text to fit 75 % of the button. With a 240 wide button, the limit is
        // 180, so a 225 wide label gets scale 180 / 225 = 0.8.
        if (buyButton.getLabel().getPrefWidth() > buyButton.getWidth() * 0.75f) {
            buyButton.getLabel().setFontScale(buyButton.getWidth() * 0.75f / buyButton.getLabel().getPrefWidth());
        }
        // Centred using the scaled width, since the button draws at 80 % of its set width.
        buyButton.setX((row.getWidth() - buyButton.getWidth() * buyButton.getScaleX()) * 0.5f);
        buyButton.setY(padding);
        row.addActor(buyButton);

        Actor cardInset = new Image(Drawables.cardInset);
        cardInset.setWidth(row.getWidth() - padding * 2f);
        // The inset is 1.2 booster icons tall plus padding above and below, so it holds the two
        // icon rows placed below.
        cardInset.setHeight(Textures.boosterIcon.getRegionHeight() * 1.2f + padding * 2f);
        cardInset.setColor(Palette.colorTileFound);
        cardInset.setX(padding);
        cardInset.setY(buyButton.getY() + buyButton.getHeight() * buyButton.getScaleY() + padding);
        row.addActor(cardInset);

        ItemContent content = products.get(product.id);
        Actor contentIcon = new Image(content.icon);
        // Right-aligned with a double padding margin, so it sits inside the inset, which itself
        // starts one padding in from each side.
        contentIcon.setX(row.getWidth() - contentIcon.getWidth() - padding * 2f);
        contentIcon.setY(cardInset.getY() + padding);
        row.addActor(contentIcon);

        Actor titleLabel = new Label(product.title, countStyle);
        titleLabel.setX((row.getWidth() - titleLabel.getWidth()) * 0.5f);
        titleLabel.setY(cardInset.getY() + cardInset.getHeight() + padding);
        row.addActor(titleLabel);

        // Background height is taken from the top of the title plus one padding, so the card
        // encloses every element added above it.
        bg.setHeight(titleLabel.getY() + titleLabel.getHeight() + padding);
        row.setHeight(bg.getHeight());

        Actor coin = new Image(Textures.coinIcon);
        coin.setX(cardInset.getX() + padding);
        // Upper icon row at 60 % of the inset height; the hint, rocket, bomb and finger row below
        // sits at 12 %.
        coin.setY(cardInset.getY() + cardInset.getHeight() * 0.6f);
        row.addActor(coin);

        Label coinAmount = new Label("x" + content.coins, multiplierStyle);
        coinAmount.setFontScale(0.75f);
        coinAmount.setX(coin.getX() + coin.getWidth() * 0.5f);
        // Each count label starts at the middle of its icon and drops a quarter of its own height,
        // so it overlaps the icon's lower right corner.
        coinAmount.setY(coin.getY() - coinAmount.getHeight() * 0.25f);
        row.addActor(coinAmount);

        Actor hint = new Image(Textures.hintIcon);
        hint.setX(coin.getX());
        hint.setY(cardInset.getY() + cardInset.getHeight() * 0.12f);
        row.addActor(hint);

        Label hintAmount = new Label("x" + content.singleRandomReveal, multiplierStyle);
        hintAmount.setFontScale(0.75f);
        hintAmount.setX(hint.getX() + hint.getWidth() * 0.5f);
        hintAmount.setY(hint.getY() - hintAmount.getHeight() * 0.25f);
        row.addActor(hintAmount);

        Actor rocket = new Image(Textures.rocketIcon);
        // Horizontal steps are 1.5 icon widths from hint to rocket, then 2 widths each to bomb and
        // to finger, each measured from the previous icon's left edge.
        rocket.setX(hint.getX() + hint.getWidth() * 1.5f);
        rocket.setY(hint.getY());
        row.addActor(rocket);

        Label rocketAmount = new Label("x" + content.rocketReveal, multiplierStyle);
        rocketAmount.setFontScale(0.75f);
        rocketAmount.setX(rocket.getX() + rocket.getWidth() * 0.5f);
        rocketAmount.setY(hintAmount.getY());
        row.addActor(rocketAmount);

        Actor bomb = new Image(Textures.bombIcon);
        bomb.setX(rocket.getX() + rocket.getWidth() * 2f);
        bomb.setY(rocket.getY());
        row.addActor(bomb);

        Label bombAmount = new Label("x" + content.multiRandomReveal, multiplierStyle);
        bombAmount.setFontScale(0.75f);
        bombAmount.setX(bomb.getX() + bomb.getWidth() * 0.5f);
        bombAmount.setY(rocketAmount.getY());
        row.addActor(bombAmount);

        Actor finger = new Image(Textures.fingerIcon);
        finger.setX(bomb.getX() + bomb.getWidth() * 2f);
        finger.setY(bomb.getY());
        row.addActor(finger);

        Label fingerAmount = new Label("x" + content.fingerReveal, multiplierStyle);
        fingerAmount.setFontScale(0.75f);
        fingerAmount.setX(finger.getX() + finger.getWidth() * 0.5f);
        fingerAmount.setY(bombAmount.getY());
        row.addActor(fingerAmount);

        row.setOrigin(Align.top);
        return row;
    }

    /**
     * Builds one of the six small coin cards. The button width is 26 % of the table, so three
     * cards fit across one line with two gaps. Row size is derived from the button, and everything
     * else is then placed relative to the row.
     */
    private Group buildPackRow(ShopProduct product) {
        final Group row = new Group();
        animatedItems.add(row);
        row.getColor().a = 0f;
        row.setScale(0.5f);

        Actor bg = new Image(Drawables.card);
        bg.setColor(Palette.colorTileMuted);
        row.addActor(bg);

        Actor cardInset = new Image(Drawables.cardInset);
        cardInset.setColor(Palette.colorTileFound);
        row.addActor(cardInset);

        TextButton buyButton = new TextButton(product.price, packStyle);
        buyButton.setName(product.id);
        buyButton.addListener(purchaseListener);
        buyButton.setWidth(packsTable.getWidth() * 0.26f);
        buyButton.setTransform(true);
        buyButton.setScaleX(0.95f);
        // Scaled separately on each axis: the button draws at 95 % of its width and 80 % of its
        // height, and later centring and row height use these scaled sizes.
        buyButton.setScaleY(0.8f);
        if (buyButton.getLabel().getPrefWidth() > buyButton.getWidth() * 0.75f) {
            buyButton.getLabel().setFontScale(buyButton.getWidth() * 0.75f / buyButton.getLabel().getPrefWidth());
        }
        row.addActor(buyButton);

        ItemContent content = products.get(product.id);
        Actor contentIcon = new Image(content.icon);
        row.addActor(contentIcon);

        Label amount = new Label("" + content.coins, countStyle);
        amount.setAlignment(Align.center);
        // Only an amount wider than the button is shrunk, to 90 % of the button width.
        if (amount.getWidth() > buyButton.getWidth()) {
            amount.setFontScale(buyButton.getWidth() * 0.9f / amount.getWidth());
        }
        row.addActor(amount);

        // Width is the button plus one padding on each side. Height is 4.5 scaled button heights:
        // with a 100 high button at scale 0.8, the row is 80 × 4.5 = 360 tall.
        row.setWidth(buyButton.getWidth() + padding * 2f);
        row.setHeight(buyButton.getHeight() * buyButton.getScaleY() * 4.5f);
        bg.setSize(row.getWidth(), row.getHeight());

        buyButton.setX((row.getWidth() - buyButton.getWidth() * buyButton.getScaleX()) * 0.5f);
        buyButton.setY(padding * 1.3f);

        amount.setX((row.getWidth() - amount.getWidth()) * 0.5f);
        amount.setY(row.getHeight() - amount.getHeight() * 1.2f);

        // The inset spans from one padding above the bottom up to half an amount-label height
        // below the label, so the amount sits on the card above the inset.
        cardInset.setSize(buyButton.getWidth(), amount.getY() - amount.getHeight() * 0.5f);
        cardInset.setX(padding);
        cardInset.setY(padding);

        contentIcon.setX((row.getWidth() - contentIcon.getWidth()) * 0.5f);
        // The content icon starts at 45 % of the inset height, which places it above the buy
        // button that shares the inset's lower area.
        contentIcon.setY(cardInset.getY() + cardInset.getHeight() * 0.45f);

        row.setOrigin(Align.top);
        return row;
    }

    /**
     * Builds the single one-time offer card, laid out like a combo card but without the item
     * counts. The inset height comes from the content icon instead of the booster icon.
     */
    private Group buildOneTimeRow(ShopProduct product) {
        final Group row = new Group();
        animatedItems.add(row);
        row.getColor().a = 0f;
        row.setScale(0.5f);
        row.setWidth(packsTable.getWidth());

        Actor bg = new Image(Drawables.card);
        bg.setWidth(row.getWidth());
        row.addActor(bg);
        bg.setColor(Palette.colorTileMuted);

        TextButton buyButton = new TextButton(product.price, packStyle);
        buyButton.setName(product.id);
        buyButton.setWidth(bg.getWidth() * 0.4f);
        buyButton.setTransform(true);
        buyButton.setScale(0.8f);
        if (buyButton.getLabel().getPrefWidth() > buyButton.getWidth() * 0.75f) {
            buyButton.getLabel().setFontScale(buyButton.getWidth() * 0.75f / buyButton.getLabel().getPrefWidth());
        }
        buyButton.setX((row.getWidth() - buyButton.getWidth() * buyButton.getScaleX()) * 0.5f);
        buyButton.setY(padding);
        row.addActor(buyButton);
        buyButton.addListener(purchaseListener);

        Actor cardInset = new Image(Drawables.cardInset);
        cardInset.setWidth(row.getWidth() - padding * 2f);
        cardInset.setColor(Palette.colorTileFound);
        cardInset.setX(padding);
        cardInset.setY(buyButton.getY() + buyButton.getHeight() * buyButton.getScaleY() + padding);
        row.addActor(cardInset);

        ItemContent content = products.get(product.id);
        Actor contentIcon = new Image(content.icon);
        contentIcon.setX((row.getWidth() - contentIcon.getWidth()) * 0.5f);
        // The icon sits two paddings above the inset bottom, and the inset height below is the
        // icon height plus four paddings, so the icon is centred vertically in the inset.
        contentIcon.setY(cardInset.getY() + padding * 2f);
        row.addActor(contentIcon);

        cardInset.setHeight(contentIcon.getHeight() + padding * 4f);

        Actor titleLabel = new Label(product.title, countStyle);
        titleLabel.setX((row.getWidth() - titleLabel.getWidth()) * 0.5f);
        titleLabel.setY(cardInset.getY() + cardInset.getHeight() + padding);
        row.addActor(titleLabel);

        bg.setHeight(titleLabel.getY() + titleLabel.getHeight() + padding);
        row.setHeight(bg.getHeight());

        row.setOrigin(Align.top);
        return row;
    }

    /**
     * Builds a section title on a tinted ribbon sized to the text, starting at half scale and
     * transparent like the rows.
     */
    private Group buildHeader(Color color, String text) {
        NinePatch region = Drawables.headerRibbon;
        Actor image = new Image(region);
        image.setColor(color);

        Group header = new Group();
        header.addActor(image);

        Label label = new Label(text, headerStyle);
        // Caps the title at 60 % of the table width by scaling its font down.
        if (label.getWidth() > packsTable.getWidth() * 0.6f) {
            label.setFontScale(packsTable.getWidth() * 0.6f / label.getWidth());
        }
        // The ribbon's width is the scaled text width plus both fixed end caps of the nine-patch,
        // so the text fits between the caps.
        image.setWidth(label.getWidth() * label.getFontScaleX() + (region.getLeftWidth() + region.getRightWidth()));
        header.setSize(image.getWidth(), image.getHeight());
        label.setX((header.getWidth() - label.getWidth() * label.getFontScaleX()) * 0.5f);
        // Placed at 30 % of the spare height rather than the middle, which moves the text toward
        // the lower part of the ribbon.
        label.setY((header.getHeight() - label.getHeight()) * 0.3f);
        header.addActor(label);
        header.getColor().a = 0f;
        header.setOrigin(Align.top);
        header.setScale(0.5f);

        animatedItems.add(header);
        return header;
    }

    /**
     * Lays out every row inside packsTable from the bottom up: two lines of three coin packs, the
     * coins header, four combo bundles, the combo header, and then, unless already bought, the
     * one-time row and its header. Because scene2d y grows upward, each header sits above the rows
     * it titles.
     */
    private void buildShopItems(final List<ShopProduct> items) {
        animatedItems = new Array<Group>();
        // Needs items at indices 0 to 9, plus index 10 when the one-time row is built. Each line
        // is filled from right-to-left indices, so index 2 ends up at the left.
        pack2 = buildPackRow(items.get(2));
        pack2.setX(0f);
        pack2.setY(rowGap);
        packsTable.addActor(pack2);
        // The free width is split into two equal gaps. With a 600 wide table and padding 18, each
        // pack is 156 + 36 = 192 wide, and gap = (600 − 576) × 0.5 = 12.
        float gap = (packsTable.getWidth() - pack2.getWidth() * 3f) * 0.5f;

        pack1 = buildPackRow(items.get(1));
        pack1.setX(pack2.getX() + pack2.getWidth() + gap);
        pack1.setY(rowGap);
        packsTable.addActor(pack1);

        pack0 = buildPackRow(items.get(0));
        pack0.setX(pack1.getX() + pack1.getWidth() + gap);
        pack0.setY(rowGap);
        packsTable.addActor(pack0);

        // Its x is left at the default 0, so the second line starts at the left edge like the
        // first.
        pack5 = buildPackRow(items.get(5));
        pack5.setY(pack0.getY() + pack0.getHeight() + rowGap);
        packsTable.addActor(pack5);

        pack4 = buildPackRow(items.get(4));
        pack4.setX(pack5.getX() + pack5.getWidth() + gap);
        pack4.setY(pack5.getY());
        packsTable.addActor(pack4);

        pack3 = buildPackRow(items.get(3));
        pack3.setX(pack4.getX() + pack4.getWidth() + gap);
        pack3.setY(pack5.getY());
        packsTable.addActor(pack3);

        {
            coinsHeader = buildHeader(Palette.colorTileHighlight, Strings.text("coins"));
            coinsHeader.setX((packsTable.getWidth() - coinsHeader.getWidth()) * 0.5f);
            coinsHeader.setY(pack3.getY() + pack3.getHeight() + rowGap * 2f);
            packsTable.addActor(coinsHeader);
            bundle6 = buildBundleRow(items.get(6));
            // Three row gaps separate the first bundle from the header below it, compared with two
            // gaps above a section's last row.
            bundle6.setY(coinsHeader.getY() + coinsHeader.getHeight() + rowGap * 3f);
            packsTable.addActor(bundle6);
            bundle7 = buildBundleRow(items.get(7));
            bundle7.setY(bundle6.getY() + bundle6.getHeight() + rowGap);
            packsTable.addActor(bundle7);
            bundle8 = buildBundleRow(items.get(8));
            bundle8.setY(bundle7.getY() + bundle7.getHeight() + rowGap);
            packsTable.addActor(bundle8);
            bundle9 = buildBundleRow(items.get(9));
            bundle9.setY(bundle8.getY() + bundle8.getHeight() + rowGap);
            packsTable.addActor(bundle9);

            comboHeader = buildHeader(Palette.colorTileGap, Strings.text("combo_packs"));
            comboHeader.setX((packsTable.getWidth() - comboHeader.getWidth()) * 0.5f);
            comboHeader.setY(bundle9.getY() + bundle9.getHeight() + rowGap * 2f);
            packsTable.addActor(comboHeader);

            // The one-time offer and its header appear only while billing reports no one-time
            // purchase.
            if (!host.game.billing.hasOneTimePurchase()) {
                oneTimePack = buildOneTimeRow(items.get(10));
                oneTimePack.setY(comboHeader.getY() + comboHeader.getHeight() + rowGap * 3f);
                packsTable.addActor(oneTimePack);

                oneTimeHeader = buildHeader(Palette.colorTileRing, Strings.text("one_time_packs"));
                oneTimeHeader.setX((packsTable.getWidth() - oneTimeHeader.getWidth()) * 0.5f);
                oneTimeHeader.setY(oneTimePack.getY() + oneTimePack.getHeight() + rowGap * 2f);
                packsTable.addActor(oneTimeHeader);
            }

            // The table ends at the top of the topmost header, so the scroll range covers exactly
            // the built rows.
            if (oneTimeHeader != null) {
                packsTable.setHeight(oneTimeHeader.getY() + oneTimeHeader.getHeight());
            } else {
                packsTable.setHeight(comboHeader.getY() + comboHeader.getHeight());
            }

            ScrollPane scroll = new ScrollPane(packsTable, new ScrollPane.ScrollPaneStyle());
            scroll.setVariableSizeKnobs(false);
            // The pane runs from the bottom of the panel up to one row gap below the top bar;
            // contentGroup has already finished its slide when this runs.
            scroll.setSize(packsTable.getWidth(), contentGroup.getY() - rowGap);
            scroll.setX((getWidth() - scroll.getWidth()) * 0.5f);
            addActor(scroll);
        }

        // Stagger is 0.1 s per item, from the top down. With the one-time row, 14 items are
        // animated and pack2 starts last at 1.3 s; without it, 12 items are animated and pack2
        // starts at 1.1 s.
        for (int i = animatedItems.size - 1; i >= 0; i--) {
            animateBounceIn(animatedItems.get(i), (animatedItems.size - 1 - i) * 0.1f);
        }
        // The overlay exists only if centerOverlayRunnable has already run.
        if (overlay != null) {
            overlay.remove();
        }
        // Re-enables the input that the caller may have disabled while the shop was loading.
        getStage().getRoot().setTouchable(Touchable.enabled);
    }

    /**
     * Shows a panel-sized popup with a single okay button on top of the shop, and enables stage
     * input so the popup can be tapped.
     */
    private void showMessage(String title, String message) {
        BasePopup popup = new ActionPopup(
                getWidth(), getHeight(),
                host, title, message,
                Strings.text("okay"), null);
        popup.register(2);
        addActor(popup);
        popup.show();
        getStage().getRoot().setTouchable(Touchable.enabled);
    }

    /**
     * Starts the same staggered close as the close button. The listener ignores its event and
     * actor, so passing nulls is allowed, but the rows must already be built and the panel must be
     * on a stage.
     */
    public void triggerClose() {
        closeListener.changed(null, null);
    }

    public void pushOnStack(GameContext context) {
        context.popupStack.push(this);
    }

    /**
     * The billing error code is formatted into the localised iap_error_text message.
     */
    public void showIapError(int code) {
        showMessage(Strings.text("iap_error"), Strings.format("iap_error_text", code));
    }

    /**
     * Sizes the table at 75 % of the panel width in portrait or 90 % in landscape; a 800 wide
     * portrait panel gives 600, with rowGap and padding both 18. It then builds the styles and the
     * top bar, moves the owner's board into that bar, and slides the bar down. buildShopItems runs
     * only when that slide ends.
     */
    public void buildLayout(final List<ShopProduct> items) {
        packsTable.setWidth(ScreenActions.isPortrait() ? getWidth() * 0.75f : getWidth() * 0.9f);
        rowGap = packsTable.getWidth() * 0.03f;
        padding = packsTable.getWidth() * 0.03f;
        headerStyle = new Label.LabelStyle(assets.get(AssetPaths.primaryFont, BitmapFont.class), Palette.colorHeaderText);
        countStyle = new Label.LabelStyle(assets.get(AssetPaths.secondaryFont, BitmapFont.class), Palette.colorTileSelected);
        buttonStyle = new Label.LabelStyle(countStyle);
        buttonStyle.background = new TextureRegionDrawable(Textures.labelBackground);
        multiplierStyle = new Label.LabelStyle(assets.get(AssetPaths.primaryFont, BitmapFont.class), Palette.colorTileHint);
        addActor(contentGroup = new Group());
        // The bar starts just above the top edge and slides down to rest flush with it.
        contentGroup.setY(getHeight());
        Actor bgImage = new Image(Drawables.topBar);
        bgImage.setWidth(getWidth());
        // The bar is 1.5 board heights tall, so the board, centred vertically, has a quarter of
        // its height spare above and below.
        bgImage.setHeight(owner.board.getHeight() * 1.5f);
        bgImage.setColor(Palette.colorTopBar);
        contentGroup.setSize(bgImage.getWidth(), bgImage.getHeight());
        contentGroup.addActor(bgImage);
        // Saved before remove, because afterHideRunnable puts the board back at exactly this spot
        // in the owner.
        savedX = owner.board.getX();
        savedY = owner.board.getY();
        owner.board.remove();
        // One tenth of the board width serves as the left margin of the board and the right margin
        // of the close button.
        float inset = owner.board.getWidth() * 0.1f;
        owner.board.setX(inset);
        owner.board.setY((contentGroup.getHeight() - owner.board.getHeight() * owner.board.getScaleY()) * 0.5f);
        contentGroup.addActor(owner.board);
        // The bonus button is disabled while the board sits in the shop bar; it is checked first
        // because the board may not have one.
        if (owner.board.bonusButton != null) owner.board.bonusButton.setDisabled(true);
        ImageButton.ImageButtonStyle closeStyle = new ImageButton.ImageButtonStyle();
        closeStyle.up = new TextureRegionDrawable(Textures.closeUp);
        closeStyle.down = new TextureRegionDrawable(Textures.closeDown);
        ImageButton closeButton = new ImageButton(closeStyle);
        closeButton.setTransform(true);
        closeButton.setX(contentGroup.getWidth() - inset - closeButton.getWidth() * closeButton.getScaleX());
        closeButton.setY((contentGroup.getHeight() - closeButton.getHeight() * closeButton.getScaleY()) * 0.5f);
        contentGroup.addActor(closeButton);
        closeButton.addListener(closeListener);
        shopLabelStyle = new Label.LabelStyle(assets.get(AssetPaths.primaryFont, BitmapFont.class), Palette.colorButtonDisabled);
        shopLabel = new Label(Strings.text("shop"), shopLabelStyle);
        shopLabel.setFontScale(1.4f);
        // The 1.4 scale is replaced by a fitting ratio whenever the label is wider than 40 % of
        // the bar.
        if (shopLabel.getWidth() > contentGroup.getWidth() * 0.4f) {
            shopLabel.setFontScale(contentGroup.getWidth() * 0.4f / shopLabel.getWidth());
        }
        shopLabel.setAlignment(Align.center);
        shopLabel.setX((getWidth() - shopLabel.getWidth()) * 0.5f);
        contentGroup.addActor(shopLabel);
        shopLabel.setY((contentGroup.getHeight() - shopLabel.getHeight()) * 0.5f);
        packStyle = new TextButton.TextButtonStyle();
        packStyle.font = assets.get(AssetPaths.primaryFont, BitmapFont.class);
        packStyle.fontColor = Palette.colorButtonText;
        packStyle.up = new NinePatchDrawable(Drawables.buttonUp);
        packStyle.down = new NinePatchDrawable(Drawables.buttonDown);
        // Only y changes: the bar moves down to sit flush with the panel's top edge over 0.15 s.
        MoveToAction slide = Actions.moveTo(contentGroup.getX(), getHeight() - contentGroup.getHeight(), 0.15f, Interpolation.slowFast);
        RunnableAction openDone = new RunnableAction();
        openDone.setRunnable(new Runnable() {
            @Override
            public void run() {
                buildShopItems(items);
            }
        });
        contentGroup.addAction(new SequenceAction(slide, openDone));
    }

    /**
     * Starts the close animation and reports true at once, without waiting for the animation or
     * onFinished.
     */
    @Override
    public boolean isSatisfied() {
        closeListener.changed(null, null);
        return true;
    }
}
