package word.game.reward.item;

import c.a.a.y.a.b_2;
import c.a.a.y.a.e_2;
import c.a.a.y.a.i;
import c.a.a.y.a.j.a_2;
import c.a.a.y.a.j.d_2;
import c.a.a.y.a.j.j;
import c.a.a.y.a.j.o;
import c.a.a.y.a.j.p;
import c.a.a.y.a.j.q;
import c.a.a.y.a.k.h;
import c.a.a.y.a.k.k;
import c.a.a.y.a.k.r;
import c.a.a.y.a.l.c_2;
import c.a.a.y.a.l.l;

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
public class ShopPanel extends e_2 implements Checkable {

    public static Map<String, ItemContent> products = new HashMap<>();
    private final GameContext host;
    private final AssetPaths assets;
    private final BonusRowPanel owner;
    private final Runnable onOpened;
    private final Runnable onFinished;
    private final Backdrop backdrop;
    private final e_2 packsTable;
    private Overlay overlay;
    private h.a_2 shopButtonStyle;
    private h.a_2 headerStyle;
    private h.a_2 countStyle;
    private h.a_2 multiplierStyle;
    private h.a_2 buttonStyle;
    private h shopLabel;
    private e_2 contentGroup;
    private float savedX;
    private float savedY;
    private float rowGap;
    private r.a_2 packStyle;
    private e_2 pack2;
    private e_2 pack1;
    private e_2 pack0;
    private e_2 pack5;
    private e_2 pack4;
    private e_2 pack3;
    private e_2 coinsHeader;
    private e_2 bundle6;
    private e_2 bundle7;
    private e_2 bundle8;
    private e_2 bundle9;
    private e_2 comboHeader;
    private e_2 oneTimePack;
    private e_2 oneTimeHeader;
    private com.badlogic.gdx.utils.a_2<e_2> animatedItems;
    public boolean busy;
    private float padding;
    /**
     * Runs 0.2 s after construction, once the backdrop's delay ends. It centres a new overlay and
     * then signals onOpened. buildShopItems later removes this overlay when it is not null.
     */
    private final Runnable centerOverlayRunnable = new Runnable() {
        @Override
        public void run() {
            overlay = new Overlay();
            overlay.i1((s0() - overlay.s0()) * 0.5f);
            overlay.j1((i0() - overlay.i0()) * 0.5f);
            overlay.setBackgroundColor(Palette.colorTileText);
            n1(overlay);
            onOpened.run();
        }
    };
    /**
     * Disables stage input, then plays the reveal animation top to bottom. pack2 runs last, with
     * the latest delay of 0.8 s, and carries the flag that chains revealDoneRunnable. Any row
     * added later must also start before pack2 does, or it will still be animating when the panel
     * tears down.
     */
    private final c_2 closeListener = new c_2() {
        @Override
        public void b(c_2.a_2 event, b_2 actor) {
            ShopPanel.this.q0().h0().f1(i.disabled);
            if (oneTimeHeader != null) {
                animateReveal(oneTimeHeader, 0f, false);
                animateReveal(oneTimePack, 0.1f, false);
            }
            animateReveal(comboHeader, 0.1f, false);
            animateReveal(bundle9, 0.2f, false);
            animateReveal(bundle8, 0.3f, false);
            animateReveal(bundle7, 0.4f, false);
            animateReveal(bundle6, 0.5f, false);
            animateReveal(coinsHeader, 0.6f, false);
            animateReveal(pack3, 0.7f, false);
            animateReveal(pack4, 0.7f, false);
            animateReveal(pack5, 0.7f, false);
            animateReveal(pack0, 0.8f, false);
            animateReveal(pack1, 0.8f, false);
            animateReveal(pack2, 0.8f, true);
        }
    };
    /**
     * Runs after the last reveal. It slides the top bar off the top, fades the backdrop, and moves
     * the coin panel up past the shop label. Only when that move ends does afterHideRunnable put
     * the coin panel back.
     */
    private final Runnable revealDoneRunnable = new Runnable() {
        @Override
        public void run() {
            contentGroup.U(a_2.k(0f, contentGroup.i0(), 0.2f));
            backdrop.U(a_2.i(0.2f));
            c.a.a.y.a.j.i move = a_2.n(owner.coinPanel.t0(), i0() + shopLabel.i0(), 0.2f);
            o sequenceDone = new o();
            sequenceDone.j(afterHideRunnable);
            owner.coinPanel.U(new q(move, sequenceDone));
        }
    };
    /**
     * Gives the coin panel back to its owner at the position saved in buildLayout, fading it in
     * from alpha 0. This must happen after the slide-out, because the panel was a child of
     * contentGroup until then. onFinished runs last.
     */
    private final Runnable afterHideRunnable = new Runnable() {
        @Override
        public void run() {
            owner.coinPanel.M().d = 0f;
            owner.coinPanel.J0();
            owner.n1(owner.coinPanel);
            owner.coinPanel.W0(savedX, savedY);
            owner.coinPanel.U(a_2.h(0.1f));
            onFinished.run();
        }
    };
    /**
     * The id is passed through unchanged. Every purchase button must have its name set to
     * product.id before this listener is attached.
     */
    private final c_2 purchaseListener = new c_2() {
        @Override
        public void b(c_2.a_2 event, b_2 actor) {
            // the button's name holds the product id
            host.app.billing.purchase(actor.j0(), host.purchaseListener);
        }
    };

    /**
     * Layout is split in two steps. The constructor sets up only the backdrop and the delayed
     * overlay, and buildLayout must then be called with the product list.
     */
    public ShopPanel(float width, float height, GameContext host, BonusRowPanel bonusRow, Runnable onOpened, Runnable onFinished) {
        if (host instanceof GameScreen) {
            ((GameScreen) host).clearHighlights();
        }
        d1(width, height);
        this.host = host;
        assets = host.app.assets;
        owner = bonusRow;
        this.onOpened = onOpened;
        this.onFinished = onFinished;
        // Pushed onto the back stack right away, so a back press can reach isSatisfied, and close
        // the panel, before buildLayout runs.
        pushOnStack(host);
        backdrop = new Backdrop(s0(), i0());
        backdrop.M().d = 0f;
        n1(backdrop);
        packsTable = new e_2();
        c.a.a.y.a.j.b_2 delay = a_2.h(0.2f);
        o openDone = new o();
        openDone.j(centerOverlayRunnable);
        backdrop.U(new q(delay, openDone));
    }

    /**
     * Scales the item up to 105 % and back to 100 %, and fades its alpha from 0 over 0.2 s, both
     * after the same delay. Rows start at alpha 0, so an item that is never passed here stays
     * invisible.
     */
    private void animateBounceIn(final e_2 item, final float delay) {
        item.M().d = 0f;
        d_2 wait = a_2.g(delay);
        p scaleUp = a_2.x(1.05f, 1.05f, 0.2f, com.badlogic.gdx.math.e_2.h);
        p scaleDown = a_2.x(1f, 1f, 0.1f, com.badlogic.gdx.math.e_2.f);
        item.U(new q(wait, scaleUp, scaleDown));
        item.U(new q(a_2.g(delay), a_2.h(0.2f)));
    }

    /**
     * Used for closing: a short 105 % pop, then a shrink to 0 and a 0.24 s fade. Only the call
     * with last = true ends its sequence with revealDoneRunnable.
     */
    private void animateReveal(final e_2 item, final float delay, final boolean last) {
        d_2 wait = a_2.g(delay);
        p scaleUp = a_2.x(1.05f, 1.05f, 0.08f, com.badlogic.gdx.math.e_2.h);
        p scaleDown = a_2.x(0f, 0f, 0.16f, com.badlogic.gdx.math.e_2.f);
        j sequence = new q();
        sequence.i(wait);
        sequence.i(scaleUp);
        sequence.i(scaleDown);
        if (last) {
            o done = new o();
            done.j(revealDoneRunnable);
            sequence.i(done);
        }
        item.U(new q(a_2.g(delay), a_2.i(0.24f)));
        item.U(sequence);
    }

    /**
     * Full-width row. The buy button is at the bottom and an inset strip above it shows the pack
     * image plus coin, hint, rocket, bomb and finger counts, with the title on top. The background
     * height is set only after the title is placed, so the card wraps all of them.
     */
    private e_2 buildBundleRow(ShopProduct product) {
        final e_2 row = new e_2();
        animatedItems.a(row);
        row.Z0(0.5f);
        row.M().d = 0f;
        row.h1(packsTable.s0());

        b_2 bg = new c.a.a.y.a.k.e_2(Drawables.card);
        bg.h1(row.s0());
        bg.r(Palette.colorTileMuted);
        row.n1(bg);

        r icon = new r(product.price, packStyle);
        icon.Q0(product.id);
        icon.W(purchaseListener);
        icon.h1(bg.s0() * 0.4f);
        icon.G1(true);
        icon.Z0(0.8f);
        // The price text is scaled down so it never takes more than 75 % of the button width.
        if (icon.m2().o() > icon.s0() * 0.75f) {
            icon.m2().w1(icon.s0() * 0.75f / icon.m2().o());
        }
        icon.i1((row.s0() - icon.s0() * icon.o0()) * 0.5f);
        icon.j1(padding);
        row.n1(icon);

        b_2 divider = new c.a.a.y.a.k.e_2(Drawables.cardInset);
        divider.h1(row.s0() - padding * 2f);
        divider.P0(Textures.boosterIcon.b() * 1.2f + padding * 2f);
        divider.r(Palette.colorTileFound);
        divider.i1(padding);
        divider.j1(icon.v0() + icon.i0() * icon.p0() + padding);
        row.n1(divider);

        ItemContent content = products.get(product.id);
        b_2 contentIcon = new c.a.a.y.a.k.e_2(content.icon);
        contentIcon.i1(row.s0() - contentIcon.s0() - padding * 2f);
        contentIcon.j1(divider.v0() + padding);
        row.n1(contentIcon);

        b_2 titleLabel = new h(product.title, countStyle);
        titleLabel.i1((row.s0() - titleLabel.s0()) * 0.5f);
        titleLabel.j1(divider.v0() + divider.i0() + padding);
        row.n1(titleLabel);

        bg.P0(titleLabel.v0() + titleLabel.i0() + padding);
        row.P0(bg.i0());

        b_2 coin = new c.a.a.y.a.k.e_2(Textures.coinIcon);
        coin.i1(divider.t0() + padding);
        coin.j1(divider.v0() + divider.i0() * 0.6f);
        row.n1(coin);

        h amountA = new h("x" + content.coins, multiplierStyle);
        amountA.w1(0.75f);
        amountA.i1(coin.t0() + coin.s0() * 0.5f);
        amountA.j1(coin.v0() - amountA.i0() * 0.25f);
        row.n1(amountA);

        b_2 hint = new c.a.a.y.a.k.e_2(Textures.hintIcon);
        hint.i1(coin.t0());
        hint.j1(divider.v0() + divider.i0() * 0.12f);
        row.n1(hint);

        h amountB = new h("x" + content.singleRandomReveal, multiplierStyle);
        amountB.w1(0.75f);
        amountB.i1(hint.t0() + hint.s0() * 0.5f);
        amountB.j1(hint.v0() - amountB.i0() * 0.25f);
        row.n1(amountB);

        b_2 rocket = new c.a.a.y.a.k.e_2(Textures.rocketIcon);
        rocket.i1(hint.t0() + hint.s0() * 1.5f);
        rocket.j1(hint.v0());
        row.n1(rocket);

        h amountD = new h("x" + content.rocketReveal, multiplierStyle);
        amountD.w1(0.75f);
        amountD.i1(rocket.t0() + rocket.s0() * 0.5f);
        amountD.j1(amountB.v0());
        row.n1(amountD);

        b_2 bomb = new c.a.a.y.a.k.e_2(Textures.bombIcon);
        bomb.i1(rocket.t0() + rocket.s0() * 2f);
        bomb.j1(rocket.v0());
        row.n1(bomb);

        h amountC = new h("x" + content.multiRandomReveal, multiplierStyle);
        amountC.w1(0.75f);
        amountC.i1(bomb.t0() + bomb.s0() * 0.5f);
        amountC.j1(amountD.v0());
        row.n1(amountC);

        b_2 finger = new c.a.a.y.a.k.e_2(Textures.fingerIcon);
        finger.i1(bomb.t0() + bomb.s0() * 2f);
        finger.j1(bomb.v0());
        row.n1(finger);

        h amountE = new h("x" + content.fingerReveal, multiplierStyle);
        amountE.w1(0.75f);
        amountE.i1(finger.t0() + finger.s0() * 0.5f);
        amountE.j1(amountC.v0());
        row.n1(amountE);

        row.S0(2);
        return row;
    }

    /**
     * Narrow column row, sized after its children: the width is the button plus two paddings, and
     * the height is 4.5 times the scaled button height. Children are placed only after the row's
     * size is known.
     */
    private e_2 buildPackRow(ShopProduct product) {
        final e_2 row = new e_2();
        animatedItems.a(row);
        row.M().d = 0f;
        row.Z0(0.5f);

        b_2 bg = new c.a.a.y.a.k.e_2(Drawables.card);
        bg.r(Palette.colorTileMuted);
        row.n1(bg);

        b_2 divider = new c.a.a.y.a.k.e_2(Drawables.cardInset);
        divider.r(Palette.colorTileFound);
        row.n1(divider);

        r icon = new r(product.price, packStyle);
        icon.Q0(product.id);
        icon.W(purchaseListener);
        icon.h1(packsTable.s0() * 0.26f);
        icon.G1(true);
        icon.b1(0.95f);
        icon.c1(0.8f);
        if (icon.m2().o() > icon.s0() * 0.75f) {
            icon.m2().w1(icon.s0() * 0.75f / icon.m2().o());
        }
        row.n1(icon);

        ItemContent content = products.get(product.id);
        b_2 contentIcon = new c.a.a.y.a.k.e_2(content.icon);
        row.n1(contentIcon);

        h amount = new h("" + content.coins, countStyle);
        amount.u1(1);
        // Long coin counts are shrunk to 90 % of the button width.
        if (amount.s0() > icon.s0()) {
            amount.w1(icon.s0() * 0.9f / amount.s0());
        }
        row.n1(amount);

        row.h1(icon.s0() + padding * 2f);
        row.P0(icon.i0() * icon.p0() * 4.5f);
        bg.d1(row.s0(), row.i0());

        icon.i1((row.s0() - icon.s0() * icon.o0()) * 0.5f);
        icon.j1(padding * 1.3f);

        amount.i1((row.s0() - amount.s0()) * 0.5f);
        amount.j1(row.i0() - amount.i0() * 1.2f);

        divider.d1(icon.s0(), amount.v0() - amount.i0() * 0.5f);
        divider.i1(padding);
        divider.j1(padding);

        contentIcon.i1((row.s0() - contentIcon.s0()) * 0.5f);
        contentIcon.j1(divider.v0() + divider.i0() * 0.45f);

        row.S0(2);
        return row;
    }

    private e_2 buildOneTimeRow(ShopProduct product) {
        final e_2 row = new e_2();
        animatedItems.a(row);
        row.M().d = 0f;
        row.Z0(0.5f);
        row.h1(packsTable.s0());

        b_2 bg = new c.a.a.y.a.k.e_2(Drawables.card);
        bg.h1(row.s0());
        row.n1(bg);
        bg.r(Palette.colorTileMuted);

        r icon = new r(product.price, packStyle);
        icon.Q0(product.id);
        icon.h1(bg.s0() * 0.4f);
        icon.G1(true);
        icon.Z0(0.8f);
        if (icon.m2().o() > icon.s0() * 0.75f) {
            icon.m2().w1(icon.s0() * 0.75f / icon.m2().o());
        }
        icon.i1((row.s0() - icon.s0() * icon.o0()) * 0.5f);
        icon.j1(padding);
        row.n1(icon);
        icon.W(purchaseListener);

        b_2 divider = new c.a.a.y.a.k.e_2(Drawables.cardInset);
        divider.h1(row.s0() - padding * 2f);
        divider.r(Palette.colorTileFound);
        divider.i1(padding);
        divider.j1(icon.v0() + icon.i0() * icon.p0() + padding);
        row.n1(divider);

        ItemContent content = products.get(product.id);
        b_2 contentIcon = new c.a.a.y.a.k.e_2(content.icon);
        contentIcon.i1((row.s0() - contentIcon.s0()) * 0.5f);
        contentIcon.j1(divider.v0() + padding * 2f);
        row.n1(contentIcon);

        // The inset height depends on the pack image, so it can only be set after the image is
        // placed.
        divider.P0(contentIcon.i0() + padding * 4f);

        b_2 titleLabel = new h(product.title, countStyle);
        titleLabel.i1((row.s0() - titleLabel.s0()) * 0.5f);
        titleLabel.j1(divider.v0() + divider.i0() + padding);
        row.n1(titleLabel);

        bg.P0(titleLabel.v0() + titleLabel.i0() + padding);
        row.P0(bg.i0());

        row.S0(2);
        return row;
    }

    /**
     * The ribbon's width is the scaled label width plus the region's two edge extents. The label
     * is capped at 60 % of the table width before that width is measured.
     */
    private e_2 buildHeader(c.a.a.v.b_2 color, String text) {
        com.badlogic.gdx.graphics.g2d.f_2 region = Drawables.headerRibbon;
        b_2 image = new c.a.a.y.a.k.e_2(region);
        image.r(color);

        e_2 header = new e_2();
        header.n1(image);

        h label = new h(text, headerStyle);
        if (label.s0() > packsTable.s0() * 0.6f) {
            label.w1(packsTable.s0() * 0.6f / label.s0());
        }
        float arrowWidth = label.s0() * label.p1() + (region.e() + region.j());
        image.h1(arrowWidth);
        header.d1(image.s0(), image.i0());
        label.i1((header.s0() - label.s0() * label.p1()) * 0.5f);
        label.j1((header.i0() - label.i0()) * 0.3f);
        header.n1(label);
        header.M().d = 0f;
        header.S0(2);
        header.Z0(0.5f);

        animatedItems.a(header);
        return header;
    }

    private void buildShopItems(final List<ShopProduct> items) {
        animatedItems = new com.badlogic.gdx.utils.a_2<e_2>();
        // Row slots are filled from items by fixed index: 0–5 are coin packs, 6–9 bundle rows and
        // 10 the one-time pack, so the list must hold at least ten entries, and eleven when the
        // one-time pack is shown. A shorter list throws here or later.
        pack2 = buildPackRow(items.get(2));
        pack2.i1(0f);
        pack2.j1(rowGap);
        packsTable.n1(pack2);
        // Three pack rows of equal width share one line, so the spare width is split into two
        // gaps. For example, a 900-wide table with 280-wide rows leaves (900 - 840) * 0.5 = 30
        // between rows.
        float gap = (packsTable.s0() - pack2.s0() * 3f) * 0.5f;

        pack1 = buildPackRow(items.get(1));
        pack1.i1(pack2.t0() + pack2.s0() + gap);
        pack1.j1(rowGap);
        packsTable.n1(pack1);

        pack0 = buildPackRow(items.get(0));
        pack0.i1(pack1.t0() + pack1.s0() + gap);
        pack0.j1(rowGap);
        packsTable.n1(pack0);

        // The second line of packs starts at the table's left edge and sits one rowGap above the
        // first line. It runs 5, 4, 3 from left to right, as the first line runs 2, 1, 0.
        pack5 = buildPackRow(items.get(5));
        pack5.j1(pack0.v0() + pack0.i0() + rowGap);
        packsTable.n1(pack5);

        pack4 = buildPackRow(items.get(4));
        pack4.i1(pack5.t0() + pack5.s0() + gap);
        pack4.j1(pack5.v0());
        packsTable.n1(pack4);

        pack3 = buildPackRow(items.get(3));
        pack3.i1(pack4.t0() + pack4.s0() + gap);
        pack3.j1(pack5.v0());
        packsTable.n1(pack3);

        {
            coinsHeader = buildHeader(Palette.colorTileHighlight, Strings.text("coins"));
            coinsHeader.i1((packsTable.s0() - coinsHeader.s0()) * 0.5f);
            coinsHeader.j1(pack3.v0() + pack3.i0() + rowGap * 2f);
            packsTable.n1(coinsHeader);
            bundle6 = buildBundleRow(items.get(6));
            bundle6.j1(coinsHeader.v0() + coinsHeader.i0() + rowGap * 3f);
            packsTable.n1(bundle6);
            bundle7 = buildBundleRow(items.get(7));
            bundle7.j1(bundle6.v0() + bundle6.i0() + rowGap);
            packsTable.n1(bundle7);
            bundle8 = buildBundleRow(items.get(8));
            bundle8.j1(bundle7.v0() + bundle7.i0() + rowGap);
            packsTable.n1(bundle8);
            bundle9 = buildBundleRow(items.get(9));
            bundle9.j1(bundle8.v0() + bundle8.i0() + rowGap);
            packsTable.n1(bundle9);

            comboHeader = buildHeader(Palette.colorTileGap, Strings.text("combo_packs"));
            comboHeader.i1((packsTable.s0() - comboHeader.s0()) * 0.5f);
            comboHeader.j1(bundle9.v0() + bundle9.i0() + rowGap * 2f);
            packsTable.n1(comboHeader);

            // The one-time row and its header exist only while the one-time purchase has not been
            // made. When they are skipped, oneTimeHeader and oneTimePack stay null, and the close
            // animation and the table height both check for that.
            if (!host.app.billing.hasOneTimePurchase()) {
                oneTimePack = buildOneTimeRow(items.get(10));
                oneTimePack.j1(comboHeader.v0() + comboHeader.i0() + rowGap * 3f);
                packsTable.n1(oneTimePack);

                oneTimeHeader = buildHeader(Palette.colorTileRing, Strings.text("one_time_packs"));
                oneTimeHeader.i1((packsTable.s0() - oneTimeHeader.s0()) * 0.5f);
                oneTimeHeader.j1(oneTimePack.v0() + oneTimePack.i0() + rowGap * 2f);
                packsTable.n1(oneTimeHeader);
            }

            // The table's height ends at the top of the highest header, so the scroll pane can
            // reach every row.
            b_2 lastHeader = oneTimeHeader;
            if (lastHeader != null) {
                packsTable.P0(oneTimeHeader.v0() + oneTimeHeader.i0());
            } else {
                packsTable.P0(comboHeader.v0() + comboHeader.i0());
            }

            // The scroll pane is as tall as the space below the top bar, minus one rowGap.
            // contentGroup has already slid into place, so its y is final by now.
            k scroll = new k(packsTable, new k.d_2());
            scroll.b2(false);
            scroll.d1(packsTable.s0(), contentGroup.v0() - rowGap);
            scroll.i1((s0() - scroll.s0()) * 0.5f);
            n1(scroll);
        }

        // Items are animated in reverse order of creation, so the last one added, the topmost
        // header, starts first. Each earlier one follows 0.1 s later. With 14 items, the first
        // pack row starts after 1.3 s.
        for (int i = animatedItems.b - 1; i >= 0; i--) {
            animateBounceIn(animatedItems.get(i), (animatedItems.b - 1 - i) * 0.1f);
        }
        if (overlay != null) {
            overlay.J0();
        }
        // Input stays disabled from the close listener until the items exist. It is turned back on
        // here and after a message popup.
        q0().h0().f1(i.enabled);
    }

    private void showMessage(String title, String message) {
        BasePopup popup = new ActionPopup(
                s0(), i0(),
                host, title, message,
                Strings.text("okay"), null);
        popup.register(2);
        n1(popup);
        popup.show();
        q0().h0().f1(i.enabled);
    }

    public void triggerClose() {
        closeListener.b(null, null);
    }

    public void pushOnStack(GameContext context) {
        context.popupStack.push(this);
    }

    public void showIapError(int code) {
        showMessage(Strings.text("iap_error"), Strings.format("iap_error_text", code));
    }

    /**
     * Must be called exactly once, after the constructor. It moves the owner's coin panel into
     * this panel's top bar, so the panel is away from its owner until afterHideRunnable returns
     * it.
     */
    public void buildLayout(final List<ShopProduct> items) {
        packsTable.h1(ScreenActions.isPortrait() ? s0() * 0.75f : s0() * 0.9f);
        rowGap = packsTable.s0() * 0.03f;
        padding = packsTable.s0() * 0.03f;
        headerStyle = new h.a_2(assets.o(AssetPaths.primaryFont, com.badlogic.gdx.graphics.g2d.c_2.class), Palette.colorHeaderText);
        countStyle = new h.a_2(assets.o(AssetPaths.secondaryFont, com.badlogic.gdx.graphics.g2d.c_2.class), Palette.colorTileSelected);
        buttonStyle = new h.a_2(countStyle);
        buttonStyle.c = new l(Textures.labelBackground);
        multiplierStyle = new h.a_2(assets.o(AssetPaths.primaryFont, com.badlogic.gdx.graphics.g2d.c_2.class), Palette.colorTileHint);
        n1(contentGroup = new e_2());
        contentGroup.j1(i0());
        b_2 bgImage = new c.a.a.y.a.k.e_2(Drawables.topBar);
        bgImage.h1(s0());
        bgImage.P0(owner.coinPanel.i0() * 1.5f);
        bgImage.r(Palette.colorTopBar);
        contentGroup.d1(bgImage.s0(), bgImage.i0());
        contentGroup.n1(bgImage);
        // The coin panel's original position is saved before it is moved, because
        // afterHideRunnable restores it.
        savedX = owner.coinPanel.t0();
        savedY = owner.coinPanel.v0();
        owner.coinPanel.J0();
        float inset = owner.coinPanel.s0() * 0.1f;
        owner.coinPanel.i1(inset);
        owner.coinPanel.j1((contentGroup.i0() - owner.coinPanel.i0() * owner.coinPanel.p0()) * 0.5f);
        contentGroup.n1(owner.coinPanel);
        if (owner.coinPanel.bonusLabel != null) owner.coinPanel.bonusLabel.k2(true);
        c.a.a.y.a.k.f_2.a_2 closeStyle = new c.a.a.y.a.k.f_2.a_2();
        closeStyle.a = new l(Textures.closeUp);
        closeStyle.b = new l(Textures.closeDown);
        c.a.a.y.a.k.f_2 closeButton = new c.a.a.y.a.k.f_2(closeStyle);
        closeButton.G1(true);
        closeButton.i1(contentGroup.s0() - inset - closeButton.s0() * closeButton.o0());
        closeButton.j1((contentGroup.i0() - closeButton.i0() * closeButton.p0()) * 0.5f);
        contentGroup.n1(closeButton);
        closeButton.W(closeListener);
        shopButtonStyle = new h.a_2(assets.o(AssetPaths.primaryFont, com.badlogic.gdx.graphics.g2d.c_2.class), Palette.colorButtonDisabled);
        shopLabel = new h(Strings.text("shop"), shopButtonStyle);
        shopLabel.w1(1.4f);
        if (shopLabel.s0() > contentGroup.s0() * 0.4f) {
            shopLabel.w1(contentGroup.s0() * 0.4f / shopLabel.s0());
        }
        shopLabel.u1(1);
        shopLabel.i1((s0() - shopLabel.s0()) * 0.5f);
        contentGroup.n1(shopLabel);
        shopLabel.j1((contentGroup.i0() - shopLabel.i0()) * 0.5f);
        packStyle = new r.a_2();
        packStyle.o = assets.o(AssetPaths.primaryFont, com.badlogic.gdx.graphics.g2d.c_2.class);
        packStyle.p = Palette.colorButtonText;
        packStyle.a = new c.a.a.y.a.l.i(Drawables.buttonUp);
        packStyle.b = new c.a.a.y.a.l.i(Drawables.buttonDown);
        // The top bar slides down from above the screen, because buildLayout placed it at y =
        // height. buildShopItems runs only when the slide ends, after the layout fields it reads
        // are set.
        c.a.a.y.a.j.i slide = a_2.o(contentGroup.t0(), i0() - contentGroup.i0(), 0.15f, com.badlogic.gdx.math.e_2.h);
        o openDone = new o();
        openDone.j(new Runnable() {
            @Override
            public void run() {
                buildShopItems(items);
            }
        });
        contentGroup.U(new q(slide, openDone));
    }

    /**
     * Answering a back-stack check always starts closing and reports true.
     */
    @Override
    public boolean isSatisfied() {
        closeListener.b(null, null);
        return true;
    }
}
