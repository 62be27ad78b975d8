/*
 * Draws a prize wheel of eight 45-degree slices built from GameConfig.wheelSlices, each with a
 * label, an icon and a rim highlight, and a pointer fixed at the top. startWheel winds the wheel
 * back, then picks a slice by weight through slotIndices and stores it in selectedSlice. It then
 * rotates wheelGroup so that the slice's angle from slotAngles ends under the pointer, and runs
 * onSpinFinished at the end. Each draw call toggles the highlights every half second and makes the
 * pointer wobble and click as slice boundaries pass it.
 */
package word.game.wheel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import word.game.config.BoardRules;
import word.game.config.GameConfig;
import word.game.config.Palette;
import word.game.anim.Colors;
import word.game.assets.Textures;
import word.game.data.AssetPaths;

import java.util.HashMap;
import java.util.Map;

public class WheelView extends Group {

    /**
     * Seconds summed from frame deltas since the highlights last flipped; set back to zero at each
     * flip.
     */
    private float blinkTimer;
    private final Runnable onSpinFinished;
    private final AssetPaths assets;

    /**
     * Highlight image per slice index, filled by addSlice and flipped together in draw.
     */
    private final Image[] blinkers;

    private final Map<RevealType, Drawable> normalIcons;
    public Map<RevealType, Drawable> highlightedIcons;

    public Slice selectedSlice;

    /**
     * One entry per copy of each slice, holding its wheelSlices index, so a uniform pick over it
     * is weighted by copies; copies of 1 and 3 give [0, 1, 1, 1].
     */
    private Array<Integer> slotIndices;
    /**
     * Wheel rotation in degrees that brings each slice under the pointer, indexed by slice index
     * because addSlice appends exactly one value per slice, in order.
     */
    private Array<Integer> slotAngles;

    private Image pointer;
    private SequenceAction pointerAction;
    private RotateToAction wobbleRotate;
    private RotateToAction wobbleBack;

    /**
     * Rotating group holding the base, labels, icons and highlights; the pointer is added to this
     * view instead, so it stays still while the wheel turns.
     */
    private final Group wheelGroup;

    public WheelView (Runnable onSpinFinished, AssetPaths assets) {
        this.onSpinFinished = onSpinFinished;
        this.assets = assets;

        /* 第1步：加载图标 */
        normalIcons = new HashMap<>();
        normalIcons.put(RevealType.COINS, new TextureRegionDrawable(Textures.coinIcon));
        normalIcons.put(RevealType.SINGLE_RANDOM_REVEAL, new TextureRegionDrawable(Textures.singleRevealIcon));
        normalIcons.put(RevealType.FINGER_REVEAL, new TextureRegionDrawable(Textures.fingerRevealIcon));
        normalIcons.put(RevealType.MULTI_RANDOM_REVEAL, new TextureRegionDrawable(Textures.multiRevealIcon));
        normalIcons.put(RevealType.ROCKET_REVEAL, new TextureRegionDrawable(Textures.rocketRevealIcon));

        highlightedIcons = new HashMap<>();
        highlightedIcons.put(RevealType.COINS, new TextureRegionDrawable(Textures.coinHighlight));
        highlightedIcons.put(RevealType.SINGLE_RANDOM_REVEAL, new TextureRegionDrawable(Textures.singleRevealHighlight));
        highlightedIcons.put(RevealType.FINGER_REVEAL, new TextureRegionDrawable(Textures.fingerRevealHighlight));
        highlightedIcons.put(RevealType.MULTI_RANDOM_REVEAL, new TextureRegionDrawable(Textures.multiRevealHighlight));
        highlightedIcons.put(RevealType.ROCKET_REVEAL, new TextureRegionDrawable(Textures.rocketRevealHighlight));

        /* 第2步：为转盘创建群组 */
        wheelGroup = new Group();
        Actor
                base = new Image(Textures.wheelBase);
        base.setOrigin(Align.center);
        wheelGroup.addActor(base);
        // Sizing wheelGroup from the base must come before buildSlices, since addSlice derives
        // every radius from wheelGroup's width and height.
        wheelGroup.setSize(base.getWidth(), base.getHeight());
        wheelGroup.setOrigin(Align.center);
        this.addActor(wheelGroup);
        this.setSize(wheelGroup.getWidth(), wheelGroup.getHeight());
        this.setOrigin(Align.center);
        /* 第3步：为闪烁的高亮创建数组 */
        blinkers = new Image[8];
        /* 第4步：构建切片 */
        buildSlices(new TextureRegionDrawable(Textures.wheelBackground));
        /* 第5步：创建指针（如有必要，也可以为其动画化） */
        addPointer();
    }

    /**
     * 创建切片
     **/
    private void buildSlices (Drawable highlight) {
        slotIndices = new Array<Integer>();
        slotAngles = new Array<Integer>();
        for (int i = 0; i < GameConfig.wheelSlices.length; i++) {
            addSlice(i, GameConfig.wheelSlices[i], highlight);
            for (int pieceCount = 0; pieceCount < GameConfig.wheelSlices[i].copies; pieceCount++) {
                slotIndices.add(i);
            }
        }
    }

    /**
     * Eight equal slices of 45 degrees each, so index 2 maps to 90 degrees; the value is not tied
     * to wheelSlices.length.
     */
    private float sliceAngle (int index) {
        return (index / 8f * 360f);
    }

    private void addSlice (int index, Slice slice, Drawable highlight) {
        float radius = .5f;
        float textRadius = .7f;
        float iconRadius = .45f;
        float highlightRadius = .935f;
        float sliceAngle = sliceAngle(index);
        // Turns the label a quarter-turn clockwise from the slice's own direction.
        float labelAngle = sliceAngle - 90;
        // Half a slice back, so the highlight sits on the boundary between this slice and the
        // previous one.
        float highlightAngle = sliceAngle - 22.5f;
        int angleReducer = 90;

        int sliceDegrees = (int)sliceAngle;
        // Rotating the group by 90 minus the slice angle moves that slice to 90 degrees, the top
        // where the pointer sits; index 1 at 45 degrees stores 45, and index 7 at 315 stores -225.
        slotAngles.add(angleReducer - sliceDegrees);

        // Even and odd slices alternate label colors.
        Label.LabelStyle
                style = new Label.LabelStyle(
                assets.get(AssetPaths.wheelFont, BitmapFont.class),
                (index % 2 == 0)? Palette.colorTitle : Palette.colorSubtitle);

        /* 构建单个`Label`（用`Group`包装`Label`，并旋转该群组） */
        Actor
                label = new Label(slice.name, style);
        Group
                labelGroup = new Group();
        labelGroup.addActor(label);
        labelGroup.setSize(label.getWidth(), label.getHeight());
        labelGroup.setOrigin(Align.center);
        labelGroup.setTransform(true);
        labelGroup.setRotation(labelAngle);

        // Half the wheel size, used both as the centre offset and as the full radius for the
        // cos/sin placement.
        float xRadius = wheelGroup.getWidth() * radius;
        float yRadius = wheelGroup.getHeight() * radius;

        float
                labelRadAngle = (sliceAngle * MathUtils.degreesToRadians),
                labelTextX = xRadius * MathUtils.cos(labelRadAngle),
                labelTextY = yRadius * MathUtils.sin(labelRadAngle);
        // Centre plus the direction scaled to 0.7 of the radius, minus half the label size so the
        // label is centred there; on a 400-wide wheel at index 0 the label centre lands at x = 200
        // * 0.7 + 200 = 340.
        labelGroup.setPosition(labelTextX * textRadius + xRadius - labelGroup.getWidth() * radius,
                labelTextY * textRadius + yRadius - labelGroup.getHeight() * radius);
        wheelGroup.addActor(labelGroup);

        /* 单个图标 */
        Actor
                iconImage = new Image(normalIcons.get(slice.type));
        iconImage.setOrigin(Align.center);
        // Same placement at 0.45 of the radius, nearer the hub than the label; the icon is turned
        // to the slice angle.
        iconImage.setPosition(labelTextX * iconRadius + xRadius - iconImage.getWidth() * .5f,
                labelTextY * iconRadius + yRadius - iconImage.getHeight() * .5f);
        iconImage.setRotation(sliceAngle);
        wheelGroup.addActor(iconImage);

        /* 单个高亮 */
        Image
                highlightImage = new Image(highlight);
        highlightImage.setColor(Palette.colorCoinHighlight);
        float
                highlightRadAngle = highlightAngle * MathUtils.degreesToRadians;
        float
                highlightX = xRadius * MathUtils.cos(highlightRadAngle),
                highlightY = yRadius * MathUtils.sin(highlightRadAngle);
        // Placed near the rim at 0.935 of the radius.
        highlightImage.setPosition(highlightX * highlightRadius + xRadius - highlightImage.getWidth() * .5f,
                highlightY * highlightRadius + yRadius - highlightImage.getHeight() * .5f);
        // Even-index highlights start visible and odd ones hidden, so each flip in draw swaps
        // which alternating set is lit.
        wheelGroup.addActor(highlightImage);
        /* 闪烁切换 */
        highlightImage.setVisible(index % 2 == 0);
        // Slice index is used directly as the array slot, so wheelSlices must not hold more than
        // eight entries.
        blinkers[index] = highlightImage;
    }

    private void addPointer () {
        pointer = new Image(Textures.pointerTexture);
        // Pivot at 70.498% of the pointer's height, so wobbles turn about that point rather than
        // the centre.
        pointer.setOrigin(pointer.getWidth() * .5f, pointer.getHeight() * .70498f);
        // Centred horizontally and raised to the top edge, with 35% of the pointer's height inside
        // the view; this needs the constructor's setSize to have run first.
        pointer.setX((getWidth() - pointer.getWidth()) * .5f);
        pointer.setY(getHeight() - pointer.getHeight() * .35f);
        this.addActor(pointer);
    }

    /** 开始转动转盘 **/
    private void scheduleSpin () {
        RotateByAction
                shakeAction = Actions.rotateBy(-25f, .3f);
        RunnableAction
                shakeOnFinished = new RunnableAction();
        shakeOnFinished.setRunnable(new Runnable() {
            @Override
            public void run () {
                startSpin();
            }
        });

        wheelGroup.addAction(new SequenceAction(shakeAction, shakeOnFinished));
    }

    private void startSpin () {
        // 我们从`slotIndices`列表中随机选择一项，这样出现次数更多的切片就有更多的几率被选中。
        // 注意，`slotIndices`列表中的每个条目都是`GameConfig.wheelSlices`中的索引。
        int randomSliceIndex = MathUtils.random(0, slotIndices.size - 1);
        /* 现在我们有一个介于0和`slotIndices.size - 1`之间的索引。
        用它从`slotIndices`中取出实际的切片索引，再用该索引获取`slotAngles`中的角度。 */
        int chosenSliceIndex = slotIndices.get(randomSliceIndex);

        // Subtracting rotation % 360 drops the partial turn before five turns and the slot angle
        // are added. On the first spin the rotation is -25 after the wind-back, and Java gives -25
        // % 360 = -25, so the target is 1800 plus the slot angle. An empty slotIndices leaves
        // nothing to pick.
        float targetAngle = (wheelGroup.getRotation() - wheelGroup.getRotation() % 360 + 1800 + slotAngles.get(chosenSliceIndex));// 1800度即5圈，只是为了让轮子在到达目标之前多转几圈。
        // Set before the spin starts, so onSpinFinished can read the result.
        selectedSlice = GameConfig.wheelSlices[chosenSliceIndex];

        // Duration is random between 4 and 7 seconds, eased by Colors.spinInterpolation.
        RotateToAction spinAction = Actions.rotateTo(targetAngle,
                MathUtils.random(3.0f, 6f) + 1.0f,
                Colors.spinInterpolation);

        RunnableAction
                spinDone = new RunnableAction();
        spinDone.setRunnable(onSpinFinished);

        // onSpinFinished runs only after the rotation completes.
        wheelGroup.addAction(new SequenceAction(spinAction, spinDone));
    }

    public void startWheel () { // 只是为了开始整个事情
        this.scheduleSpin();
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (blinkers.length == 8) {
            /* 切换闪烁器 */
            blinkTimer += Gdx.graphics.getDeltaTime();
            // Flips every highlight at once once more than half a second has built up.
            if (blinkTimer > .5f) {
                blinkTimer = 0;
                for (int i = 0; i < blinkers.length; i ++) {
                    blinkers[i].setVisible(!blinkers[i].isVisible());
                }
            }
        }
        /* 指针摆动 */

        int sliceAngle = Math.round(45f);
        // A new wobble starts only when the pointer is back within 2.5 degrees of rest, so one
        // wobble is not restarted every frame while the wheel sits near a boundary.
        if (pointer.getRotation() > -2.5f) {
            float spinDegrees = wheelGroup.getRotation();

            /* 角度偏移2.5个切片后，如果对`sliceAngle`取余的角度很小，我们即将经过一个点 */
            float spinRemainder = Math.abs(spinDegrees - 2.5f * sliceAngle) % sliceAngle;

            float wobbleRemainder = 5f;

            // Slice boundaries sit at 22.5 plus multiples of 45 degrees, and shifting by 112.5
            // lines them up with multiples of 45. A remainder of 5 or less therefore means the
            // wheel is within 5 degrees past a boundary: rotation 160 gives 47.5 % 45 = 2.5 and
            // clicks, while 130 gives 17.5 and does not.
            if (spinRemainder <= wobbleRemainder) {
                // The same action objects are reused, so running ones are dropped first; resetting
                // the SequenceAction also empties its children before they are re-added below.
                pointer.clearActions();// 首先清除已有操作
                if (wobbleRotate == null) wobbleRotate = new RotateToAction();
                else wobbleRotate.reset();
                // Kicks the pointer to -30 degrees in 0.1 s, then back to 0 in 0.05 s.
                wobbleRotate.setRotation(-30f);
                wobbleRotate.setDuration(.1f);
                if (wobbleBack == null) wobbleBack = new RotateToAction();
                else wobbleBack.reset();
                wobbleBack.setRotation(0);
                wobbleBack.setDuration(.05f);
                if (pointerAction == null) pointerAction = new SequenceAction();
                else pointerAction.reset();

                pointerAction.addAction(wobbleRotate);
                pointerAction.addAction(wobbleBack);

                pointer.addAction(pointerAction);
                // The click sound is played only when BoardRules.muted is false.
                if (!BoardRules.muted) {
                    /* 让我们也播放一些点击声音 */
                    assets.get("sfx/spin_click.mp3", Sound.class).play(.3f);
                }
            }
        }
    }
}
