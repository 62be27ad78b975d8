package word.game.wheel;

import c.a.a.g;
import c.a.a.y.a.e_2;
import c.a.a.y.a.j.m;
import c.a.a.y.a.j.n;
import c.a.a.y.a.j.o;
import c.a.a.y.a.j.q;
import c.a.a.y.a.k.h;
import c.a.a.y.a.l.f_2;
import c.a.a.y.a.l.l;

import word.game.config.BoardRules;
import word.game.config.GameConfig;
import word.game.config.Palette;
import word.game.anim.Colors;
import word.game.assets.Textures;
import word.game.data.AssetPaths;

import java.util.HashMap;
import java.util.Map;

public class WheelView extends e_2 {

    private float spinTimer;
    private final Runnable onSpinFinished;
    private final AssetPaths assets;

    private final c.a.a.y.a.k.e_2[] blinkers;

    private final Map<RevealType, f_2> normalIcons;
    public Map<RevealType, f_2> highlightedIcons;

    public Slice selectedSlice;

    private com.badlogic.gdx.utils.a_2<Integer> slotIndices;
    private com.badlogic.gdx.utils.a_2<Integer> slotAngles;

    private c.a.a.y.a.k.e_2 pointer;
    private q pointerAction;
    private n wobbleRotate;
    private n wobbleScale;

    private final e_2 wheelGroup;

    public WheelView (Runnable onSpinFinished, AssetPaths assets) {
        this.onSpinFinished = onSpinFinished;
        this.assets = assets;

        /* 第1步：加载图标 */
        normalIcons = new HashMap<>();
        normalIcons.put(RevealType.COINS, new l(Textures.coinIcon));
        normalIcons.put(RevealType.SINGLE_RANDOM_REVEAL, new l(Textures.singleRevealIcon));
        normalIcons.put(RevealType.FINGER_REVEAL, new l(Textures.fingerRevealIcon));
        normalIcons.put(RevealType.MULTI_RANDOM_REVEAL, new l(Textures.multiRevealIcon));
        normalIcons.put(RevealType.ROCKET_REVEAL, new l(Textures.rocketRevealIcon));

        highlightedIcons = new HashMap<>();
        highlightedIcons.put(RevealType.COINS, new l(Textures.coinHighlight));
        highlightedIcons.put(RevealType.SINGLE_RANDOM_REVEAL, new l(Textures.singleRevealHighlight));
        highlightedIcons.put(RevealType.FINGER_REVEAL, new l(Textures.fingerRevealHighlight));
        highlightedIcons.put(RevealType.MULTI_RANDOM_REVEAL, new l(Textures.multiRevealHighlight));
        highlightedIcons.put(RevealType.ROCKET_REVEAL, new l(Textures.rocketRevealHighlight));

        /* 第2步：为转盘创建群组 */
        wheelGroup = new e_2();
        c.a.a.y.a.b_2
                base = new c.a.a.y.a.k.e_2(Textures.wheelBase);
        base.S0(1);
        wheelGroup.n1(base);
        wheelGroup.d1(base.s0(), base.i0());
        wheelGroup.S0(1);
        this.n1(wheelGroup);
        this.d1(wheelGroup.s0(), wheelGroup.i0());
        this.S0(1);
        /* 第3步：为闪烁的高亮创建数组 */
        blinkers = new c.a.a.y.a.k.e_2[8];
        /* 第4步：构建切片 */
        buildSlices(new l(Textures.wheelBackground));
        /* 第5步：创建指针（如有必要，也可以为其动画化） */
        addPointer();
    }

    /**
     * 创建切片
     **/
    private void buildSlices (f_2 highlight) {
        slotIndices = new com.badlogic.gdx.utils.a_2<Integer>();
        slotAngles = new com.badlogic.gdx.utils.a_2<Integer>();
        for (int i = 0; i < GameConfig.shopItems.length; i++) {
            addSlice(i, GameConfig.shopItems[i], highlight);
            for (int pieceCount = 0; pieceCount < GameConfig.shopItems[i].copies; pieceCount++) {
                slotIndices.a(i);
            }
        }
    }

    /**
     * Eight equal slices of 45 degrees each, so index 2 maps to 90 degrees; the value is not tied
     * to shopItems.length.
     */
    private float sliceAngle (int index) {
        return (index / 8f * 360f);
    }

    private void addSlice (int index, Slice shopItem, f_2 highlight) {
        float radius = .5f;
        float textRadius = .7f;
        float textureRadius = .45f;
        float highlightRadius = .935f;
        float sliceAngle = sliceAngle(index);
        float textureAngle = sliceAngle - 90;
        // 22.5 is half of a 45 degree slice, which places the highlight on the border between two
        // slices.
        float highlightAngle = (float)(sliceAngle - 22.5);
        int angleReducer = 90;

        int int_textureAngle = (int)sliceAngle;
        // Stores 90 minus the slice angle, the wheel rotation that brings this slice under the
        // pointer at the top; slice 0 gives 90 and slice 3 gives -45.
        slotAngles.a(angleReducer - int_textureAngle);

        h.a_2
                style = new h.a_2(
                assets.o(AssetPaths.wheelAtlas, com.badlogic.gdx.graphics.g2d.c_2.class),
                (index % 2 == 0)? Palette.colorTitle : Palette.colorSubtitle);

        /* 构建单个`Label`（用`Group`包装`Label`，并旋转该群组） */
        c.a.a.y.a.b_2
                label = new h(shopItem.name, style);
        e_2
                labelGroup = new e_2();
        labelGroup.n1(label);
        labelGroup.d1(label.s0(), label.i0());
        labelGroup.S0(1);
        labelGroup.G1(true);
        labelGroup.Y0(textureAngle);

        float xRadius = wheelGroup.s0() * radius;
        float yRadius = wheelGroup.i0() * radius;

        float
                labelRadAngle = (sliceAngle * 0.017453292f),
                labelTextX = xRadius * com.badlogic.gdx.math.f_2.c(labelRadAngle),
                labelTextY = yRadius * com.badlogic.gdx.math.f_2.q(labelRadAngle);
        labelGroup.W0(labelTextX * textRadius + xRadius - labelGroup.s0() * radius,
                labelTextY * textRadius + yRadius - labelGroup.i0() * radius);
        wheelGroup.n1(labelGroup);

        /* 单个图标 */
        c.a.a.y.a.b_2
                iconImage = new c.a.a.y.a.k.e_2(normalIcons.get(shopItem.type));
        iconImage.S0(1);
        iconImage.W0(labelTextX * textureRadius + xRadius - iconImage.s0() * .5f,
                labelTextY * textureRadius + yRadius - iconImage.i0() * .5f);
        iconImage.Y0(sliceAngle);
        wheelGroup.n1(iconImage);

        /* 单个高亮 */
        c.a.a.y.a.k.e_2
                traceImage = new c.a.a.y.a.k.e_2(highlight);
        traceImage.r(Palette.colorCoinHighlight);
        float
                traceRadAngle = (float)(highlightAngle) * 0.017453292f;
        float
                traceTextX = xRadius * com.badlogic.gdx.math.f_2.c(traceRadAngle),
                traceTextY = yRadius * com.badlogic.gdx.math.f_2.q(traceRadAngle);
        traceImage.W0(traceTextX * highlightRadius + xRadius - traceImage.s0() * .5f,
                traceTextY * highlightRadius + yRadius - traceImage.i0() * .5f);
        wheelGroup.n1(traceImage);
        /* 闪烁切换 */
        traceImage.g1(index % 2 == 0);
        // Slice index is used directly as the array slot, so shopItems must not hold more than
        // eight entries.
        blinkers[index] = traceImage;
    }

    private void addPointer () {
        pointer = new c.a.a.y.a.k.e_2(Textures.pointerTexture);
        // The origin sits near the pivot of the pointer graphic, so its wobble rotation swings
        // around that point and not the centre.
        pointer.R0(pointer.s0() * .5f, pointer.i0() * .70498f);
        pointer.i1((s0() - pointer.s0()) * .5f);
        pointer.j1(i0() - pointer.i0() * .35f);
        this.n1(pointer);
    }

    /** 开始转动转盘 **/
    private void scheduleSpin () {
        // The wheel first rotates back by 25 degrees, and the real spin starts only once that
        // wind-up finishes.
        m
                shakeAction = c.a.a.y.a.j.a_2.r(-25f, .3f);
        o
                shakeOnFinished = new o();
        shakeOnFinished.j(new Runnable() {
            @Override
            public void run () {
                startSpin();
            }
        });

        q
                shakeSequence = new q(shakeAction, shakeOnFinished);
        wheelGroup.U(shakeSequence);
    }

    private void startSpin () {
        // 我们从`slotIndices`列表中随机选择一项，这样出现次数更多的切片就有更多的几率被选中。
        // 注意，`slotIndices`列表中的每个条目都是`GameConfig.shopItems`中的索引。
        int randomSliceIndex = com.badlogic.gdx.math.f_2.o(0, slotIndices.b - 1);
        /* 现在我们有一个介于0和`slotIndices.b - 1`之间的索引。
        用它从`slotIndices`中取出实际的切片索引，再用该索引获取`slotAngles`中的角度。 */
        int chosenSliceIndex = slotIndices.get(randomSliceIndex);

        // The chosen angle is looked up by slice index, not by the random draw, so all copies of
        // one slice land on the same angle.
        float targetAngle = (wheelGroup.n0() - wheelGroup.n0() % 360 + 1800 + slotAngles.get(chosenSliceIndex));// 1800度即5圈，只是为了让轮子在到达目标之前多转几圈。
        selectedSlice = GameConfig.shopItems[chosenSliceIndex];

        n spinAction = c.a.a.y.a.j.a_2.u(targetAngle,
                com.badlogic.gdx.math.f_2.m(3.0f, 6f) + 1.0f,
                Colors.spinInterpolation);

        o
                spinAction_Callback = new o();
        spinAction_Callback.j(onSpinFinished);

        q
                spinAction_Sequence = new q(spinAction, spinAction_Callback);
        wheelGroup.U(spinAction_Sequence);
    }

    public void startWheel () { // 只是为了开始整个事情
        this.scheduleSpin();
    }

    @Override
    public void c0 (com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
        super.c0(batch, parentAlpha);

        // Blinking only runs when the array has exactly eight entries; each entry must be filled
        // by addSlice, or the toggle loop fails on an empty slot.
        if (blinkers.length == 8) {
            /* 切换闪烁器 */
            spinTimer += g.b.a();
            // Every half second all highlights flip visibility together.
            if (spinTimer > .5f) {
                spinTimer = 0;
                for (int i = 0; i < blinkers.length; i ++) {
                    blinkers[i].g1(!blinkers[i].A0());
                }
            }
        }
        /* 指针摆动 */

        int sliceAngle = Math.round(45f);
        // The wobble swings the pointer to -30 degrees, so a new tick can start only after it has
        // come back above -2.5 degrees.
        if (pointer.n0() > -2.5f) {
            float spinDegrees = wheelGroup.n0();

            /* 角度偏移2.5个切片后，如果对`sliceAngle`取余的角度很小，我们即将经过一个点 */
            float spinRemainder = Math.abs(spinDegrees - 2.5f * sliceAngle) % sliceAngle;

            float wobbleRemainder = 5f;

            if (spinRemainder <= wobbleRemainder) {
                // Clearing old actions first lets the reused actions be reset and added again
                // without stacking.
                pointer.Y();// 首先清除已有操作
                if (wobbleRotate == null) wobbleRotate = new n();
                else wobbleRotate.d();
                wobbleRotate.n(-30f);
                wobbleRotate.k(.1f);
                if (wobbleScale == null) wobbleScale = new n();
                else wobbleScale.d();
                // The second action returns the rotation to 0 after the 0.1 second swing.
                wobbleScale.n(0);
                wobbleScale.k(.05f);
                if (pointerAction == null) pointerAction = new q();
                else pointerAction.d();

                pointerAction.i(wobbleRotate);
                pointerAction.i(wobbleScale);

                pointer.U(pointerAction);
                // The click sound is played only when BoardRules.enabled is false.
                if (!BoardRules.enabled) {
                    /* 让我们也播放一些点击声音 */
                    final c.a.a.s.b_2
                            tickSound = assets.o("sfx/spin_click.mp3", c.a.a.s.b_2.class);
                    tickSound.t(.3f);
                }
            }
        }
    }
}
