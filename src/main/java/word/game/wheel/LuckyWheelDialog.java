/*
 * Runs a daily lucky-wheel popup. The spin button starts the wheel, and the wheel's finish
 * runnable fades in a dark overlay. A prize box then squashes, stretches and opens with light
 * rays, confetti and the won slice's icon and name. A tap on the overlay grants the slice as an
 * ItemContent and fades everything back out. The spin count is kept in Preferences with the time
 * of the last spin, so it goes back to three on a new local day. Root touch is off from a spin
 * until the tap prompt appears, and again from the tap until the fade-out ends, so input cannot
 * interleave with the animations.
 */
package word.game.wheel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.TimeUtils;


import word.game.action.ScreenActions;
import word.game.action.StateListener;
import word.game.assets.Drawables;
import word.game.assets.Textures;
import word.game.config.BoardRules;
import word.game.config.Palette;
import word.game.data.AssetPaths;
import word.game.resources.Strings;
import word.game.anim.Colors;
import word.game.loading.GameContext;
import word.game.screens.GameScreen;
import word.game.ui.LetterTile;
import word.game.dialog.BasePopup;
import word.game.reward.item.ItemContent;
import word.game.effects2.ConfettiSystem;

/**
 * The overlay actors (box, lid, rays, glow, icon, label, tap prompt and lights) are built on the
 * first spin only and kept in fields. Later spins show, reposition and re-animate the same
 * instances, so each show method checks for null before creating anything.
 */
public class LuckyWheelDialog extends BasePopup
{
    private final TextButton spinButton;
    /**
     * Fraction of the box height at which the closed lid sits. The glow and the reward icon's
     * start point use the same height, and the rays use it times 1.1. With a 200-pixel box the lid
     * rests at 80.
     */
    float lidRatio = 0.4f;
    private Group overlayGroup;
    /**
     * Three means today's free spin is still unused. spendSpin lowers it and saveSpinTime stores
     * it, and zero leaves spinning disabled.
     */
    private int spinsLeft;
    private Group boxGroup;
    private Group tapGroup;
    private ConfettiSystem confetti;
    private Image boxImage;
    private Image lidImage;
    private Array<Image> sparkles;
    private Array<LetterTile> lights;
    private Image glowImage;
    private Image rewardIcon;
    private Label rewardLabel;
    private Label.LabelStyle labelStyle;
    private Image spinBadge;
    private Label tapToCollectLabel;
    /**
     * Taken from the libGDX Color pool when the overlay is first built and returned to it in
     * onClosed.
     */
    private Color overlayColor;
    /**
     * Handed to the ads service by onSpinRequested. Only a completed video spends a spin; any
     * other outcome does nothing here.
     */
    private final StateListener adListener = new StateListener()
    {
        @Override
        public void onChanged(boolean completed)
        {
            if (completed)
            {
                spendSpin();
            }
        }
    };
    private final WheelView wheelActor;
    /**
     * Handed to WheelView. On the first spin it builds the overlay. On later spins it drops the
     * collect listener that the previous round's tap prompt added, so showTapToCollect can add it
     * again without stacking copies. In both cases it then fades the overlay in and opens the
     * prize box.
     */
    private final Runnable spinFinishedRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (overlayGroup == null)
            {
                overlayGroup = new Group();
                overlayGroup.setSize(getWidth(), getHeight());
                overlayGroup.setScale(1.3f);
                // The group is scaled 1.3 about its bottom-left corner, so it is shifted left and
                // down by half the overflow to stay centered. For a 600-wide dialog the scaled
                // width is 780, and x becomes (600 - 780) * 0.5 = -90.
                overlayGroup.setX((getWidth() - overlayGroup.getWidth() * overlayGroup.getScaleX()) * 0.5f);
                overlayGroup.setY((getHeight() - overlayGroup.getHeight() * overlayGroup.getScaleY()) * 0.5f);
                // Starts transparent so the fadeIn below animates it up from nothing.
                overlayGroup.getColor().a = 0;

                addActor(overlayGroup);
                Actor overlay = new Image(Textures.PIXEL);
                overlay.setWidth(overlayGroup.getWidth());
                overlay.setHeight(overlayGroup.getHeight());
                overlayColor = Pools.obtain(Color.class);
                overlayColor.set(0, 0, 0, 0.8f);
                overlay.setColor(overlayColor);
                overlayGroup.addActor(overlay);
            }
            else
            {
                overlayGroup.removeListener(collectListener);
            }

            overlayGroup.addAction(new SequenceAction(Actions.fadeIn(0.2f), Actions.run(new Runnable()
            {
                @Override
                public void run()
                {
                    showPrizeBox();
                }
            })));
        }
    };
    /**
     * Added to the overlay by showTapToCollect once the prompt appears. The touch-up blocks all
     * stage input before granting, so a second tap cannot grant the reward again while the overlay
     * fades out.
     */
    InputListener collectListener = new InputListener()
    {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button)
        {
            LuckyWheelDialog.this.getStage().getRoot().setTouchable(Touchable.disabled);
            applyReward();
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
        {
            // Returning true claims the touch-down, which the listener needs in order to get the
            // matching touch-up in touchUp.
            return true;
        }
    };

    public LuckyWheelDialog(float width, float height, GameContext context)
    {
        super(width, height, context);
        // Paired with onPopupHidden in onClosed.
        if (context instanceof GameScreen) ((GameScreen) context).onPopupShown();
        // The content height leaves room for the wheel at one and a half times its texture height,
        // plus one button height.
        content.setSize(width * 0.8f, Textures.WHEEL.getRegionHeight() * 1.5f + Drawables.BUTTON_UP.getTotalHeight());
        // Must run after content.setSize, because buildBackground scales the rays to the content's
        // current size.
        buildBackground();
        buildTitle(Strings.text("lucky_wheel_dialog_title"));
        buildCloseButton();
        closeButton.setScale(1);

        closeButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor)
            {
                // Input stays blocked through the closing animation; onClosed turns it back on.
                LuckyWheelDialog.this.getStage().getRoot().setTouchable(Touchable.disabled);
                close();
            }
        });

        wheelActor = new WheelView(spinFinishedRunnable, context.game.assets);

        wheelActor.setX((content.getWidth() - wheelActor.getWidth()) * 0.5f);
        wheelActor.setY((content.getHeight() - wheelActor.getHeight()) * 0.5f);
        wheelActor.setOrigin(Align.center);
        content.addActor(wheelActor);

        TextButton.TextButtonStyle spinStyle = new TextButton.TextButtonStyle();
        spinStyle.font = context.game.assets.get(AssetPaths.MAIN_FONT, BitmapFont.class);
        spinStyle.fontColor = Palette.SPIN_BUTTON_TEXT;
        spinStyle.up = new NinePatchDrawable(Drawables.BUTTON_UP);
        spinStyle.down = new NinePatchDrawable(Drawables.BUTTON_DOWN);
        spinStyle.disabled = new NinePatchDrawable(Drawables.BUTTON_DISABLED);
        spinButton = new TextButton(Strings.text("spin_btn_label"), spinStyle);
        spinButton.getLabel().setFontScale(0.9f);
        spinButton.setWidth(wheelActor.getWidth() * 0.9f);
        spinButton.setX((content.getWidth() - spinButton.getWidth()) * 0.5f);
        // Placed at 3% of the dialog's height, not the content's, above the content's bottom.
        spinButton.setY(getHeight() * 0.03f);
        spinButton.setOrigin(Align.center);
        content.addActor(spinButton);
        // A fresh day gives 3 and keeps the default label. A count of 1 or 2 shows the remaining
        // count. Zero shows the come-back-tomorrow text, and the button stays disabled.
        spinsLeft = spinsLeftToday();
        if (spinsLeft < 3)
            spinButton.setText(spinsLeft == 0 ? Strings.text("spin_tomorrow") : " " + Strings.format("spin_again", spinsLeft));
        spinButton.setDisabled(spinsLeft == 0);
        spinButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor)
            {
                onSpinRequested();
            }
        });
    }

    private void onSpinRequested()
    {
        // the first spin is free, later ones need a rewarded video when ads are enabled
        if (spinsLeft == 3 || screen.game.ads == null || !screen.game.ads.isVideoEnabled())
        {
            spendSpin();
            return;
        }

        // Reached only when a video is needed. If none is loaded, a message is shown and the close
        // button is enabled again, so the player can still leave.
        if (!screen.game.ads.isVideoLoaded())
        {
            screen.showMessage(Strings.text("no_video"));
            closeButton.setDisabled(false);
            return;
        }

        // spendSpin runs later, through adListener, and only when the video reports completion.
        screen.game.ads.requestVideo(adListener);
    }

    private void showPrizeBox()
    {
        if (boxGroup == null)
        {
            boxGroup = new Group();
            overlayGroup.addActor(boxGroup);
        }
        else
        {
            // finishSpinAnimation left the overlay hidden, so on later spins it is made visible
            // here at full alpha.
            overlayGroup.setVisible(true);
            overlayGroup.getColor().a = 1;
        }

        if (boxImage == null)
        {
            boxImage = new Image(Textures.PRIZE_BOX);
            // The group takes the box texture's size, so the lid, rays, glow, icon and label are
            // all placed in box coordinates.
            boxGroup.setSize(boxImage.getWidth(), boxImage.getHeight());
            boxGroup.setX((overlayGroup.getWidth() - boxGroup.getWidth()) * 0.5f);
            boxGroup.addActor(boxImage);
        }

        // Restarts low, at 20% of the overlay height, on every spin, since the previous round left
        // the box at the vertical center.
        boxGroup.setY(overlayGroup.getHeight() * 0.2f);

        if (lidImage == null)
        {
            lidImage = new Image(Textures.PRIZE_BOX_LID);
            lidImage.setX((boxImage.getWidth() - lidImage.getWidth()) * 0.5f);
            boxGroup.addActor(lidImage);
        }

        // The lid goes back to its closed height; openBox moves it up to open the box.
        lidImage.setY(boxImage.getHeight() * lidRatio);

        // The group's origin stays at its bottom-left, so the squash to 70% height and the stretch
        // to 150% pull toward the bottom edge. Meanwhile the box rises from 20% of the height to
        // the center in 0.15 s, and openBox later settles the scale back to 1. The box opens after
        // 0.3 + 0.2 + 0.15 + 0.1 = 0.75 s.
        boxGroup.addAction(new SequenceAction(Actions.delay(0.3f),
                Actions.scaleTo(1, 0.7f, 0.2f),
                Actions.parallel(Actions.moveTo(boxGroup.getX(), (overlayGroup.getHeight() - boxGroup.getHeight()) * 0.5f, 0.15f, Interpolation.pow2Out),
                        Actions.scaleTo(1, 1.5f, 0.15f, Interpolation.pow2Out)),
                Actions.delay(0.1f),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        openBox();
                        startConfetti();
                    }
                })));
    }

    private void openBox()
    {
        // The lid slides to the overlay's full height, in box coordinates, which carries it well
        // above the box within 0.3 s.
        lidImage.addAction(Actions.moveTo(lidImage.getX(), overlayGroup.getHeight(), 0.3f, Interpolation.pow2Out));
        boxGroup.addAction(Actions.scaleTo(1, 1, 0.1f, Interpolation.pow2Out));
        setupLights();
        // The sound is looked up in the asset manager at play time, so it must already be loaded
        // under this path.
        if (!BoardRules.muted)
        {
            screen.game.assets.get("sfx/wheel_spin.mp3", Sound.class).play(1);
        }
    }

    private void setupLights()
    {
        TextureRegionDrawable rayDrawable;
        // The 25 rays are created once. Each base is centered on the box at 1.1 times the lid
        // height, just above the lid.
        if (sparkles == null)
        {
            sparkles = new Array<>();
            rayDrawable = new TextureRegionDrawable(Textures.LIGHT_RAY);
            for (int i = 0; i < 25; i++)
            {
                Image sparkle = new Image(rayDrawable);
                sparkle.setOrigin(Align.bottom);
                sparkle.setX(boxImage.getX() + (boxImage.getWidth() - sparkle.getWidth()) * 0.5f);
                sparkle.setY(boxImage.getY() + boxImage.getHeight() * lidRatio * 1.1f);
                boxGroup.addActor(sparkle);
                sparkles.add(sparkle);
            }
        }

        for (int i = 0; i < sparkles.size; i++)
        {
            final Image ray = sparkles.get(i);

            // Each ray leans 51 degrees to one side, then swings to the mirror angle and back
            // forever.
            float angle = MathUtils.randomBoolean() ? 51 : -51;
            final float negAngle = -angle;
            ray.setRotation(angle);
            ray.setScaleY(MathUtils.random(1, 1.8f));
            ray.getColor().a = 0;
            ray.setVisible(true);

            // Rays appear one by one, 0.1 s apart, so the last of the 25 starts after 2.4 s. The
            // random durations and alphas are drawn once, when each action is built. A given ray
            // therefore repeats the same swing time and flicker pattern on every loop until
            // finishSpinAnimation clears its actions.
            ray.addAction(new SequenceAction(Actions.delay(i * 0.1f),
                    Actions.alpha(MathUtils.random(0.4f, 0.8f)),
                    Actions.run(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ray.addAction(Actions.forever(Actions.sequence(
                                    Actions.rotateTo(negAngle, MathUtils.random(2f, 3f)),
                                    Actions.rotateTo(angle, MathUtils.random(2f, 3f))
                            )));

                            ray.addAction(Actions.forever(Actions.sequence(
                                    Actions.delay(MathUtils.random(0.5f, 1.5f)),
                                    Actions.fadeOut(0.5f),
                                    Actions.delay(MathUtils.random(0.5f, 1)),
                                    Actions.alpha(MathUtils.random(0.4f, 0.8f), 0.5f)
                            )));
                        }
                    })
            ));
        }

        if (glowImage == null)
        {
            glowImage = new Image(Textures.PRIZE_GLOW);
            boxGroup.addActor(glowImage);
        }
        else
        {
            glowImage.setVisible(true);
        }
        // The glow sits at the lid line, the same height that lidRatio sets for the lid.
        glowImage.setY(boxImage.getY() + boxImage.getHeight() * lidRatio);

        showRewardIcon();

        if (lights == null)
        {
            lights = new Array<>();
            for (int i = 0; i < 10; i++)
            {
                // Ten tiles span the box width and twice its height, starting from the box's base,
                // all named "s".
                LetterTile light = new LetterTile(0, boxImage.getY(), boxGroup.getWidth(), boxGroup.getHeight() * 2);
                light.setName("s");
                boxGroup.addActor(light);
                lights.add(light);
            }
        }

        // The animating flag is set on every spin and cleared again in finishSpinAnimation.
        for (LetterTile light : lights)
        {
            light.animating = true;
            light.setVisible(true);
        }
    }

    private void showRewardIcon()
    {
        if (rewardIcon == null)
        {
            // The icon comes from the wheel's highlighted icons, keyed by the chosen slice's type.
            rewardIcon = new Image(wheelActor.highlightedIcons.get(wheelActor.selectedSlice.type));
            boxGroup.addActor(rewardIcon);
        }
        else
        {
            Drawable region = wheelActor.highlightedIcons.get(wheelActor.selectedSlice.type);
            rewardIcon.setDrawable(region);
            // setDrawable does not resize the Image. The size is set from the new drawable so it
            // is not stretched to the previous prize's icon size.
            rewardIcon.setSize(region.getMinWidth(), region.getMinHeight());
            rewardIcon.setVisible(true);
        }

        rewardIcon.setOrigin(Align.bottom);
        // Starts at zero scale on the lid height with a bottom origin, so the icon grows upward
        // out of the box.
        rewardIcon.setScale(0);
        rewardIcon.setX((boxGroup.getWidth() - rewardIcon.getWidth()) * 0.5f);
        rewardIcon.setY(boxGroup.getHeight() * lidRatio);

        // moveTo without a duration is instant. After 0.3 s the icon jumps to 80% of the box
        // height, then grows to full size over 0.5 s.
        rewardIcon.addAction(new SequenceAction(Actions.delay(0.3f),
                Actions.parallel(Actions.moveTo(rewardIcon.getX(),
                        boxGroup.getHeight() * 0.8f),
                        Actions.scaleTo(1, 1, 0.5f, Colors.POP_IN)
                )));

        if (rewardLabel == null)
        {
            labelStyle = new Label.LabelStyle();
            labelStyle.font = screen.game.assets.get(AssetPaths.LABEL_FONT, BitmapFont.class);
            Sprite frame = new Sprite(Textures.LABEL_FRAME);
            frame.setColor(Palette.REWARD_LABEL_FRAME);
            labelStyle.background = new SpriteDrawable(frame);
            labelStyle.fontColor = Palette.REWARD_LABEL_TEXT;
            rewardLabel = new Label(" ", labelStyle);
            rewardLabel.setAlignment(Align.center);
            boxGroup.addActor(rewardLabel);
        }
        else
        {
            rewardLabel.setVisible(true);
        }

        rewardLabel.setX((boxGroup.getWidth() - rewardLabel.getWidth()) * 0.5f);
        // Read before the icon's delayed actions run, so this is still the lid height.
        rewardLabel.setY(rewardIcon.getY());
        rewardLabel.setText(wheelActor.selectedSlice.name);
        rewardLabel.setVisible(true);

        // Over one second the name drops from the lid height to 80% of the box height below the
        // box's bottom.
        rewardLabel.addAction(Actions.moveTo(rewardLabel.getX(), -boxGroup.getHeight() * 0.8f, 1, Interpolation.pow2InInverse));

        showTapToCollect();
    }

    private void showTapToCollect()
    {
        // The prompt and the collect listener arrive one second after the icon appears, so a tap
        // cannot end the reveal before then.
        overlayGroup.addAction(
                Actions.sequence(
                        Actions.delay(1),
                        Actions.run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (tapToCollectLabel == null)
                                {
                                    Label.LabelStyle style = new Label.LabelStyle();
                                    style.fontColor = Palette.TAP_TO_COLLECT_TEXT;
                                    style.font = screen.game.assets.get(AssetPaths.LABEL_FONT, BitmapFont.class);
                                    tapToCollectLabel = new Label(Strings.text("tap_to_collect"), style);

                                    tapGroup = new Group();
                                    tapGroup.addActor(tapToCollectLabel);
                                    tapGroup.setSize(tapToCollectLabel.getWidth(), tapToCollectLabel.getHeight());
                                    tapGroup.setOrigin(Align.center);
                                    tapGroup.setX((overlayGroup.getWidth() - tapGroup.getWidth()) * 0.5f);
                                    tapGroup.setY(overlayGroup.getHeight() * 0.25f);
                                    overlayGroup.addActor(tapGroup);
                                    ScreenActions.bounce(tapGroup);
                                }
                                else
                                {
                                    tapToCollectLabel.setVisible(true);
                                }

                                // spendSpin disabled touch. Enabling it here, together with the
                                // listener, is what lets the player end the round.
                                overlayGroup.addListener(collectListener);
                                getStage().getRoot().setTouchable(Touchable.enabled);
                            }
                        }))
        );
    }

    /**
     * Shown once the last spin is used. The reward label is moved out of the box group into the
     * content, and restyled as a wrapped message in place of the wheel and button.
     */
    private void showTomorrowMessage()
    {
        wheelActor.setVisible(false);
        spinButton.setVisible(false);

        rewardLabel.remove();
        labelStyle.background = null;
        content.addActor(rewardLabel);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = screen.game.assets.get(AssetPaths.MAIN_FONT, BitmapFont.class);
        style.fontColor = Palette.SPIN_TOMORROW_TEXT;
        rewardLabel.setStyle(style);
        rewardLabel.setText(Strings.text("spin_tomorrow"));
        rewardLabel.setWidth(content.getWidth() * 0.8f);
        rewardLabel.setWrap(true);
        rewardLabel.setAlignment(Align.center);
        rewardLabel.setX((content.getWidth() - rewardLabel.getWidth()) * 0.5f);
        rewardLabel.setY((content.getHeight() - rewardLabel.getHeight()) * 0.5f);
        rewardLabel.getColor().a = 0;
        rewardLabel.setVisible(true);
        rewardLabel.addAction(Actions.fadeIn(0.3f));
    }

    /**
     * Input is blocked and the lowered count saved before the wheel starts, so the spin stays
     * counted even if the game stops while the wheel turns.
     */
    private void spendSpin()
    {
        getStage().getRoot().setTouchable(Touchable.disabled);
        spinsLeft--;
        saveSpinTime();
        closeButton.setDisabled(true);
        spinButton.setDisabled(true);
        wheelActor.startWheel();
    }

    /**
     * Saving 3 with today's time means a reopen on the same day reads min(3, 2) = 2. The next spin
     * then asks for a video when ads are enabled.
     */
    @Override
    public void close()
    {
        // store the time even when the dialog is closed without spinning
        if (spinsLeft == 3) saveSpinTime();
        super.close();
    }

    /**
     * Three spins on a new day; on the day of the last spin, what was left then, without the free
     * one.
     */
    private int spinsLeftToday()
    {
        // Shares the "wordconnect" preferences with saveSpinTime. A missing time reads as 0, the
        // epoch, which is not today, so the first open gives 3.
        Preferences prefs = Gdx.app.getPreferences("wordconnect");
        long last = prefs.getLong("KEY_LAST_WHEEL_SPIN_TIME", 0);
        // Compares local calendar dates in the device's default zone. The count therefore resets
        // at local midnight, not 24 hours after the last spin.
        boolean today = java.time.Instant.ofEpochMilli(last).atZone(java.time.ZoneId.systemDefault()).toLocalDate()
                .equals(java.time.LocalDate.now());
        // On the same day, a stored 2 gives 2 and a stored 0 gives 0, while a stored 3 is capped
        // to 2.
        return today ? Math.min(prefs.getInteger("KEY_WHEEL_SPINS_LEFT", 2), 2) : 3;
    }

    /**
     * Called from spendSpin after the decrement, and from close. flush writes the values out so
     * they survive a restart.
     */
    private void saveSpinTime()
    {
        Preferences prefs = Gdx.app.getPreferences("wordconnect");
        prefs.putLong("KEY_LAST_WHEEL_SPIN_TIME", TimeUtils.millis());
        prefs.putInteger("KEY_WHEEL_SPINS_LEFT", spinsLeft);
        prefs.flush();
    }

    /**
     * Acts only while spins remain. At zero the button stays disabled from spendSpin, and
     * showTomorrowMessage hides it.
     */
    private void updateSpinLabel()
    {
        if (spinsLeft > 0)
        {
            confetti.reset();
            // The video badge is added once, and only when rewarded videos are enabled, since in
            // that case every spin after the free one goes through a video.
            if (spinBadge == null && screen.game.ads != null && screen.game.ads.isVideoEnabled())
            {
                spinBadge = new Image(Textures.VIDEO_ICON);
                spinBadge.setScale(0.9f);
                spinBadge.setX(spinButton.getWidth() * 0.1f);
                spinBadge.setY((spinButton.getHeight() - spinBadge.getHeight()) * 0.5f);
                spinButton.addActor(spinBadge);
            }

            spinButton.setText(" " + Strings.format("spin_again", spinsLeft));
            spinButton.setDisabled(false);
        }
    }

    /**
     * Started by applyReward after the overlay tap. After the 0.3 s fade, everything shown for the
     * prize is stopped and hidden. Then the spin button, close button and touch come back for the
     * next round.
     */
    private void finishSpinAnimation()
    {
        overlayGroup.addAction(Actions.sequence(
                Actions.fadeOut(0.3f),
                Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        confetti.active = false;
                        for (LetterTile light : lights)
                        {
                            light.animating = false;
                            light.clearActions();
                            light.setVisible(false);
                        }

                        for (Actor sparkle : sparkles)
                        {
                            sparkle.clearActions();
                            sparkle.setVisible(false);
                        }

                        if (tapToCollectLabel != null)
                        {
                            tapToCollectLabel.clearActions();
                            tapToCollectLabel.setVisible(false);
                        }

                        rewardIcon.setVisible(false);
                        rewardLabel.setVisible(false);
                        glowImage.setVisible(false);

                        closeButton.setDisabled(false);
                        updateSpinLabel();
                        // Runs after updateSpinLabel, which leaves the button disabled when the
                        // count is zero.
                        if (spinsLeft == 0) showTomorrowMessage();

                        overlayGroup.setVisible(false);
                        getStage().getRoot().setTouchable(Touchable.enabled);
                    }
                })));
    }

    /**
     * Only one ItemContent field is set, chosen by the slice type. A type not listed here grants
     * an empty item.
     */
    private void applyReward()
    {
        Slice reward = wheelActor.selectedSlice;
        ItemContent item = new ItemContent();
        final RevealType type = reward.type;
        if (type == RevealType.COINS) item.coins = reward.amount;
        else if (type == RevealType.SINGLE_RANDOM_REVEAL) item.singleRandomReveal = reward.amount;
        else if (type == RevealType.FINGER_REVEAL) item.fingerReveal = reward.amount;
        else if (type == RevealType.MULTI_RANDOM_REVEAL) item.multiRandomReveal = reward.amount;
        else if (type == RevealType.ROCKET_REVEAL) item.rocketReveal = reward.amount;
        screen.grantReward(item);
        finishSpinAnimation();
    }

    private void startConfetti()
    {
        // Created once, sized to the overlay; later rounds only switch it on again.
        if (confetti == null) confetti = new ConfettiSystem(overlayGroup.getWidth(), overlayGroup.getHeight(), 100);
        confetti.active = true;
    }

    @Override
    protected void onClosed()
    {
        super.onClosed();
        // Returns the pooled overlay color taken in spinFinishedRunnable. It is null when the
        // wheel was never spun in this dialog.
        if (overlayColor != null) Pools.free(overlayColor);
        // Undoes the touch block set by the close button's handler.
        getStage().getRoot().setTouchable(Touchable.enabled);
        setVisible(false);

        if (screen instanceof GameScreen) ((GameScreen) screen).onPopupHidden();
        screen.closeDialog(getDialogId());
    }

    @Override
    protected void buildBackground()
    {
        super.buildBackground();
        background.setColor(Palette.DIALOG_BACKGROUND);

        TextureAtlas atlas = screen.game.assets.get(AssetPaths.UI_ATLAS, TextureAtlas.class);
        // The rays region from the UI atlas is stretched to cover the content exactly. For content
        // 480 wide and a 240-wide region, the x scale is 2.
        Actor rays = new Image(atlas.findRegion("rays"));
        rays.setColor(Palette.RAYS);
        rays.setScaleX(content.getWidth() / rays.getWidth());
        rays.setScaleY(content.getHeight() / rays.getHeight());
        content.addActor(rays);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);

        Color color = getColor();
        if (confetti != null && confetti.active)
        {
            // confetti fades together with the overlay
            if (overlayGroup != null)
            {
                // Confetti draws with the overlay's alpha, so it fades out along with
                // finishSpinAnimation's fadeOut.
                batch.setColor(color.r, color.g, color.b, overlayGroup.getColor().a);
            }

            confetti.render(batch);
        }

        // Alpha goes back to 1 so whatever draws next does not keep the overlay's alpha.
        batch.setColor(color.r, color.g, color.b, 1);
    }

    @Override
    public boolean isSatisfied()
    {
        // The close button is disabled from spendSpin until finishSpinAnimation, and this reports
        // true during that time. Otherwise BasePopup decides.
        if (closeButton.isDisabled()) return true;
        return super.isSatisfied();
    }
}
