package word.game.wheel;

import c.a.a.o;
import c.a.a.y.a.e_2;
import c.a.a.y.a.g;
import c.a.a.y.a.i;
import c.a.a.y.a.j.q;
import c.a.a.y.a.k.h;
import c.a.a.y.a.k.r;
import c.a.a.y.a.l.l;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.utils.c0;
import com.badlogic.gdx.utils.q0;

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

public class LuckyWheelDialog extends BasePopup
{
    private final r spinButton;
    float wheelRatio = 0.4f;
    private e_2 wheel;
    private int spinsLeft;
    private e_2 boxGroup;
    private e_2 tapGroup;
    private ConfettiSystem confetti;
    private c.a.a.y.a.k.e_2 wheelImage;
    private c.a.a.y.a.k.e_2 wheelCaption;
    private com.badlogic.gdx.utils.a_2<c.a.a.y.a.k.e_2> sparkles;
    private com.badlogic.gdx.utils.a_2<LetterTile> lights;
    private c.a.a.y.a.k.e_2 pointerIcon;
    private c.a.a.y.a.k.e_2 rewardIcon;
    private c.a.a.y.a.k.h rewardLabel;
    private h.a_2 labelStyle;
    private c.a.a.y.a.k.e_2 spinBadge;
    private c.a.a.y.a.k.h tapToCollectLabel;
    private c.a.a.v.b_2 overlayColor;
    /** The screen the wheel opened on, and the close button, as this dialog names them. */
    private final GameContext context;
    private c.a.a.y.a.k.a_2 closeButton;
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
    private final Runnable wheelStartRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // The overlay group is built on the first spin and reused after that; on later spins
            // only the old tap listener is removed so one tap cannot collect twice.
            if (wheel == null)
            {
                wheel = new e_2();
                wheel.d1(s0(), i0());
                wheel.Z0(1.3f);
                // The group is scaled by 1.3, so its scaled size is centred with these offsets
                // rather than its raw size.
                wheel.i1((s0() - wheel.s0() * wheel.o0()) * 0.5f);
                wheel.j1((i0() - wheel.i0() * wheel.p0()) * 0.5f);
                // It starts fully transparent and the 0.2 s action below fades it in before the
                // box animation starts.
                wheel.M().d = 0;

                n1(wheel);
                c.a.a.y.a.b_2 overlay = new c.a.a.y.a.k.e_2(Textures.PIXEL);
                overlay.h1(wheel.s0());
                overlay.P0(wheel.i0());
                // The colour comes from a pool and is given back in onClosed; it must not be kept
                // after the dialog closes.
                overlayColor = c0.e(c.a.a.v.b_2.class);
                overlayColor.e(0, 0, 0, 0.8f);
                overlay.r(overlayColor);
                wheel.n1(overlay);
            }
            else
            {
                wheel.K0(wheelListener);
            }

            wheel.U(new q(c.a.a.y.a.j.a_2.h(0.2f), c.a.a.y.a.j.a_2.v(new Runnable()
            {
                @Override
                public void run()
                {
                    spinWheel();
                }
            })));
        }
    };
    g wheelListener = new g()
    {
        @Override
        public void k(c.a.a.y.a.f_2 event, float x, float y, int pointer, int button)
        {
            // A tap collects the reward: input goes off until finishSpinAnimation has hidden the
            // reward pieces, so further taps are ignored.
            LuckyWheelDialog.this.q0().h0().f1(i.disabled);
            applyReward();
        }

        @Override
        public boolean i(c.a.a.y.a.f_2 event, float x, float y, int pointer, int button)
        {
            // Returning true claims the touch-down, which the listener needs in order to get the
            // matching touch-up in k.
            return true;
        }
    };

    public LuckyWheelDialog(float width, float height, GameContext context)
    {
        super(width, height, context);
        this.context = context;
        if (context instanceof GameScreen) ((GameScreen) context).onPopupShown();
        content.d1(width * 0.8f, Textures.WHEEL.b() * 1.5f + Drawables.BUTTON_UP.l());
        buildIcon();
        buildTitle(Strings.text("lucky_wheel_dialog_title"));
        buildToolbar();
        closeButton = toolbar;
        closeButton.Z0(1);

        closeButton.W(new c.a.a.y.a.l.c_2()
        {
            @Override
            public void b(c.a.a.y.a.l.c_2.a_2 event, c.a.a.y.a.b_2 actor)
            {
                LuckyWheelDialog.this.q0().h0().f1(i.disabled);
                close();
            }
        });

        wheelActor = new WheelView(wheelStartRunnable, context.app.assets);

        wheelActor.i1((content.s0() - wheelActor.s0()) * 0.5f);
        wheelActor.j1((content.i0() - wheelActor.i0()) * 0.5f);
        wheelActor.S0(1);
        content.n1(wheelActor);

        r.a_2 spinStyle = new r.a_2();
        spinStyle.o = context.app.assets.o(AssetPaths.MAIN_FONT, com.badlogic.gdx.graphics.g2d.c_2.class);
        spinStyle.p = Palette.SPIN_BUTTON_TEXT;
        spinStyle.a = new c.a.a.y.a.l.i(Drawables.BUTTON_UP);
        spinStyle.b = new c.a.a.y.a.l.i(Drawables.BUTTON_DOWN);
        spinStyle.h = new c.a.a.y.a.l.i(Drawables.BUTTON_DISABLED);
        spinButton = new r(Strings.text("spin_btn_label"), spinStyle);
        spinButton.m2().w1(0.9f);
        spinButton.h1(wheelActor.s0() * 0.9f);
        spinButton.i1((content.s0() - spinButton.s0()) * 0.5f);
        spinButton.j1(i0() * 0.03f);
        spinButton.S0(1);
        content.n1(spinButton);
        spinsLeft = spinsLeftToday();
        if (spinsLeft < 3)
            spinButton.n2(spinsLeft == 0 ? Strings.text("spin_tomorrow") : " " + Strings.format("spin_again", spinsLeft));
        spinButton.k2(spinsLeft == 0);
        spinButton.W(new c.a.a.y.a.l.c_2()
        {
            @Override
            public void b(c.a.a.y.a.l.c_2.a_2 event, c.a.a.y.a.b_2 actor)
            {
                onSpinRequested();
            }
        });
    }

    private void onSpinRequested()
    {
        // the first spin is free, later ones need a rewarded video when ads are enabled
        if (spinsLeft == 3 || context.app.purchases == null || !context.app.purchases.isVideoEnabled())
        {
            spendSpin();
            return;
        }

        if (!context.app.purchases.isVideoLoaded())
        {
            context.showMessage(Strings.text("no_video"));
            // With no video loaded the spin is refused, and the close button is made usable again
            // so the player is not left stuck in the dialog.
            closeButton.k2(false);
            return;
        }

        // adListener calls spendSpin only when the video reports completion, so a skipped or
        // failed video costs no spin.
        context.app.purchases.requestVideo(adListener);
    }

    private void spinWheel()
    {
        if (boxGroup == null)
        {
            boxGroup = new e_2();
            wheel.n1(boxGroup);
        }
        else
        {
            // On later spins the overlay was hidden and its alpha left low, so it is shown again
            // at full alpha here.
            wheel.g1(true);
            wheel.M().d = 1;
        }

        if (wheelImage == null)
        {
            wheelImage = new c.a.a.y.a.k.e_2(Textures.PRIZE_BOX);
            boxGroup.d1(wheelImage.s0(), wheelImage.i0());
            boxGroup.i1((wheel.s0() - boxGroup.s0()) * 0.5f);
            boxGroup.n1(wheelImage);
        }

        // The box starts low each time, at 20% of the overlay height, and the action below moves
        // it to the vertical centre while it grows to 1.5 times its size.
        boxGroup.j1(wheel.i0() * 0.2f);

        if (wheelCaption == null)
        {
            wheelCaption = new c.a.a.y.a.k.e_2(Textures.PRIZE_BOX_LID);
            wheelCaption.i1((wheelImage.s0() - wheelCaption.s0()) * 0.5f);
            boxGroup.n1(wheelCaption);
        }

        // The lid goes back to its closed height; onSpinFinished moves it up to open the box.
        wheelCaption.j1(wheelImage.i0() * wheelRatio);

        // The prize is shown only after the box finishes its move and scale and after a 0.1 s
        // pause.
        boxGroup.U(new q(c.a.a.y.a.j.a_2.g(0.3f),
                c.a.a.y.a.j.a_2.w(1, 0.7f, 0.2f),
                c.a.a.y.a.j.a_2.p(c.a.a.y.a.j.a_2.o(boxGroup.t0(), (wheel.i0() - boxGroup.i0()) * 0.5f, 0.15f, com.badlogic.gdx.math.e_2.i),
                        c.a.a.y.a.j.a_2.x(1, 1.5f, 0.15f, com.badlogic.gdx.math.e_2.i)),
                c.a.a.y.a.j.a_2.g(0.1f),
                c.a.a.y.a.j.a_2.v(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onSpinFinished();
                        startConfetti();
                    }
                })));
    }

    private void onSpinFinished()
    {
        wheelCaption.U(c.a.a.y.a.j.a_2.o(wheelCaption.t0(), wheel.i0(), 0.3f, com.badlogic.gdx.math.e_2.i));
        boxGroup.U(c.a.a.y.a.j.a_2.x(1, 1, 0.1f, com.badlogic.gdx.math.e_2.i));
        setupLights();
        if (!BoardRules.enabled)
        {
            context.app.assets.o("sfx/wheel_spin.mp3", c.a.a.s.b_2.class).t(1);
        }
    }

    private void setupLights()
    {
        l rayDrawable;
        if (sparkles == null)
        {
            sparkles = new com.badlogic.gdx.utils.a_2<>();
            rayDrawable = new l(Textures.LIGHT_RAY);
            // The 25 rays are built once and kept in the group; later spins only restart their
            // actions.
            for (int i = 0; i < 25; i++)
            {
                c.a.a.y.a.k.e_2 sparkle = new c.a.a.y.a.k.e_2(rayDrawable);
                sparkle.S0(4);
                sparkle.i1(wheelImage.t0() + (wheelImage.s0() - sparkle.s0()) * 0.5f);
                sparkle.j1(wheelImage.v0() + wheelImage.i0() * wheelRatio * 1.1f);
                boxGroup.n1(sparkle);
                sparkles.a(sparkle);
            }
        }

        for (int i = 0; i < sparkles.b; i++)
        {
            final c.a.a.y.a.k.e_2 ray = sparkles.get(i);

            // Each ray gets a random starting tilt of +51 or -51 degrees and then rocks between
            // that angle and its mirror, so the rays do not move together.
            float angle = com.badlogic.gdx.math.f_2.p() ? 51 : -51;
            final float angleCopy = angle;
            final float negAngle = -angle;
            ray.Y0(angle);
            ray.c1(com.badlogic.gdx.math.f_2.m(1, 1.8f));
            ray.M().d = 0;
            ray.g1(true);

            // Starts are spread out by index, 0.1 s apart, so ray 24 starts 2.4 s after ray 0.
            ray.U(new q(c.a.a.y.a.j.a_2.g(i * 0.1f),
                    c.a.a.y.a.j.a_2.b(com.badlogic.gdx.math.f_2.m(0.4f, 0.8f)),
                    c.a.a.y.a.j.a_2.v(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ray.U(c.a.a.y.a.j.a_2.j(c.a.a.y.a.j.a_2.y(
                                    c.a.a.y.a.j.a_2.t(negAngle, com.badlogic.gdx.math.f_2.m(2, 3)),
                                    c.a.a.y.a.j.a_2.t(angleCopy, com.badlogic.gdx.math.f_2.m(2, 3))
                            )));

                            ray.U(c.a.a.y.a.j.a_2.j(c.a.a.y.a.j.a_2.A(
                                    c.a.a.y.a.j.a_2.g(com.badlogic.gdx.math.f_2.m(0.5f, 1.5f)),
                                    c.a.a.y.a.j.a_2.i(0.5f),
                                    c.a.a.y.a.j.a_2.g(com.badlogic.gdx.math.f_2.m(0.5f, 1)),
                                    c.a.a.y.a.j.a_2.c(com.badlogic.gdx.math.f_2.m(0.4f, 0.8f), 0.5f)
                            )));
                        }
                    })
            ));
        }

        if (pointerIcon == null)
        {
            pointerIcon = new c.a.a.y.a.k.e_2(Textures.PRIZE_GLOW);
            boxGroup.n1(pointerIcon);
        }
        else
        {
            pointerIcon.g1(true);
        }
        // The glow sits at the lid line, the same height that wheelRatio sets for the lid.
        pointerIcon.j1(wheelImage.v0() + wheelImage.i0() * wheelRatio);

        showRewardIcon();

        if (lights == null)
        {
            lights = new com.badlogic.gdx.utils.a_2<>();
            for (int i = 0; i < 10; i++)
            {
                LetterTile light = new LetterTile(0, wheelImage.v0(), boxGroup.s0(), boxGroup.i0() * 2);
                light.Q0("s");
                boxGroup.n1(light);
                lights.a(light);
            }
        }

        for (LetterTile light : lights)
        {
            light.animating = true;
            light.g1(true);
        }
    }

    private void showRewardIcon()
    {
        if (rewardIcon == null)
        {
            // The icon is built once; later spins swap its drawable and resize it to the new
            // region, because the result type can differ between spins.
            rewardIcon = new c.a.a.y.a.k.e_2(wheelActor.highlightedIcons.get(wheelActor.selectedSlice.type));
            boxGroup.n1(rewardIcon);
        }
        else
        {
            c.a.a.y.a.l.f_2 region = wheelActor.highlightedIcons.get(wheelActor.selectedSlice.type);
            rewardIcon.p1(region);
            rewardIcon.d1(region.j(), region.i());
            rewardIcon.g1(true);
        }

        rewardIcon.S0(4);
        // It starts at scale 0 so the pop-in action grows it into view while it rises to 80% of
        // the box height.
        rewardIcon.Z0(0);
        rewardIcon.i1((boxGroup.s0() - rewardIcon.s0()) * 0.5f);
        rewardIcon.j1(boxGroup.i0() * wheelRatio);

        rewardIcon.U(new q(c.a.a.y.a.j.a_2.g(0.3f),
                c.a.a.y.a.j.a_2.p(c.a.a.y.a.j.a_2.m(rewardIcon.t0(),
                        boxGroup.i0() * 0.8f),
                        c.a.a.y.a.j.a_2.x(1, 1, 0.5f, Colors.POP_IN)
                )));

        if (rewardLabel == null)
        {
            labelStyle = new h.a_2();
            labelStyle.a = context.app.assets.o(AssetPaths.LABEL_FONT, com.badlogic.gdx.graphics.g2d.c_2.class);
            k patch = new k(Textures.LABEL_FRAME);
            patch.G(Palette.REWARD_LABEL_FRAME);
            labelStyle.c = new c.a.a.y.a.l.k(patch);
            labelStyle.b = Palette.REWARD_LABEL_TEXT;
            rewardLabel = new c.a.a.y.a.k.h(" ", labelStyle);
            rewardLabel.u1(1);
            boxGroup.n1(rewardLabel);
        }
        else
        {
            rewardLabel.g1(true);
        }

        rewardLabel.i1((boxGroup.s0() - rewardLabel.s0()) * 0.5f);
        rewardLabel.j1(rewardIcon.v0());
        rewardLabel.z1(wheelActor.selectedSlice.name);
        rewardLabel.g1(true);

        // The label slides below the box by the same 80% distance that the icon rises above it.
        rewardLabel.U(c.a.a.y.a.j.a_2.o(rewardLabel.t0(), -boxGroup.i0() * 0.8f, 1, com.badlogic.gdx.math.e_2.k));

        showTapToCollect();
    }

    private void showTapToCollect()
    {
        wheel.U(
                c.a.a.y.a.j.a_2.y(
                        c.a.a.y.a.j.a_2.g(1),
                        c.a.a.y.a.j.a_2.v(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (tapToCollectLabel == null)
                                {
                                    h.a_2 style = new h.a_2();
                                    style.b = Palette.TAP_TO_COLLECT_TEXT;
                                    style.a = context.app.assets.o(AssetPaths.LABEL_FONT, com.badlogic.gdx.graphics.g2d.c_2.class);
                                    tapToCollectLabel = new c.a.a.y.a.k.h(Strings.text("tap_to_collect"), style);

                                    tapGroup = new e_2();
                                    tapGroup.n1(tapToCollectLabel);
                                    tapGroup.d1(tapToCollectLabel.s0(), tapToCollectLabel.i0());
                                    tapGroup.S0(1);
                                    tapGroup.i1((wheel.s0() - tapGroup.s0()) * 0.5f);
                                    tapGroup.j1(wheel.i0() * 0.25f);
                                    wheel.n1(tapGroup);
                                    ScreenActions.bounce(tapGroup);
                                }
                                else
                                {
                                    tapToCollectLabel.g1(true);
                                }

                                // The tap listener is attached only after a 1 s delay, so a tap
                                // during the reveal cannot collect early.
                                wheel.W(wheelListener);
                                q0().h0().f1(i.enabled);
                            }
                        }))
        );
    }

    private void showTomorrowMessage()
    {
        wheelActor.g1(false);
        spinButton.g1(false);

        // The reward label is taken from the box and put in content with a plain style, because
        // the wheel and spin button it used to sit beside are now hidden.
        rewardLabel.J0();
        // Setting the frame to null affects the shared labelStyle object, the same one used to
        // build this label.
        labelStyle.c = null;
        content.n1(rewardLabel);
        h.a_2 style = new h.a_2();
        style.a = context.app.assets.o(AssetPaths.MAIN_FONT, com.badlogic.gdx.graphics.g2d.c_2.class);
        style.b = Palette.SPIN_TOMORROW_TEXT;
        rewardLabel.y1(style);
        rewardLabel.z1(Strings.text("spin_tomorrow"));
        rewardLabel.h1(content.s0() * 0.8f);
        rewardLabel.B1(true);
        rewardLabel.u1(1);
        rewardLabel.i1((content.s0() - rewardLabel.s0()) * 0.5f);
        rewardLabel.j1((content.i0() - rewardLabel.i0()) * 0.5f);
        rewardLabel.M().d = 0;
        rewardLabel.g1(true);
        rewardLabel.U(c.a.a.y.a.j.a_2.h(0.3f));
    }

    private void spendSpin()
    {
        // Input is switched off for the whole stage while the wheel turns; it is switched back on
        // in showTapToCollect and again after finishSpinAnimation.
        q0().h0().f1(i.disabled);
        // The count drops before the wheel turns, so for updateSpinLabel and close the spin is
        // already used even if the dialog closes mid-spin.
        spinsLeft--;
        saveSpinTime();
        // Both buttons are put into their disabled state for the spin; updateSpinLabel and
        // finishSpinAnimation enable them again.
        closeButton.k2(true);
        spinButton.k2(true);
        wheelActor.startWheel();
    }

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
        o prefs = c.a.a.g.a.m("wordconnect");
        long last = prefs.getLong("KEY_LAST_WHEEL_SPIN_TIME", 0);
        boolean today = java.time.Instant.ofEpochMilli(last).atZone(java.time.ZoneId.systemDefault()).toLocalDate()
                .equals(java.time.LocalDate.now());
        return today ? Math.min(prefs.getInteger("KEY_WHEEL_SPINS_LEFT", 2), 2) : 3;
    }

    private void saveSpinTime()
    {
        o prefs = c.a.a.g.a.m("wordconnect");
        // Stores the current time under the key that marks the last spin.
        prefs.f("KEY_LAST_WHEEL_SPIN_TIME", q0.a());
        prefs.putInteger("KEY_WHEEL_SPINS_LEFT", spinsLeft);
        prefs.flush();
    }

    private void updateSpinLabel()
    {
        if (spinsLeft > 0)
        {
            // Confetti is reset only when another spin is left; on the last spin it stays
            // inactive, as finishSpinAnimation set it.
            confetti.reset();
            // The video badge is added once and only when ads are on, because only spins after the
            // first need a video.
            if (spinBadge == null && context.app.purchases != null && context.app.purchases.isVideoEnabled())
            {
                spinBadge = new c.a.a.y.a.k.e_2(Textures.VIDEO_ICON);
                spinBadge.Z0(0.9f);
                spinBadge.i1(spinButton.s0() * 0.1f);
                spinBadge.j1((spinButton.i0() - spinBadge.i0()) * 0.5f);
                spinButton.n1(spinBadge);
            }

            spinButton.n2(" " + Strings.format("spin_again", spinsLeft));
            spinButton.k2(false);
        }
    }

    private void finishSpinAnimation()
    {
        wheel.U(c.a.a.y.a.j.a_2.y(
                c.a.a.y.a.j.a_2.i(0.3f),
                c.a.a.y.a.j.a_2.v(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        confetti.active = false;
                        for (LetterTile light : lights)
                        {
                            light.animating = false;
                            light.Y();
                            light.g1(false);
                        }

                        for (c.a.a.y.a.b_2 sparkle : sparkles)
                        {
                            sparkle.Y();
                            sparkle.g1(false);
                        }

                        if (tapToCollectLabel != null)
                        {
                            tapToCollectLabel.Y();
                            tapToCollectLabel.g1(false);
                        }

                        rewardIcon.g1(false);
                        rewardLabel.g1(false);
                        pointerIcon.g1(false);

                        closeButton.k2(false);
                        updateSpinLabel();
                        // When spinsLeft reaches 0 the spin controls are replaced by the
                        // spin_tomorrow message.
                        if (spinsLeft == 0) showTomorrowMessage();

                        wheel.g1(false);
                        q0().h0().f1(i.enabled);
                    }
                })));
    }

    private void applyReward()
    {
        // Only the five listed types add to the item; any other type grants an empty ItemContent.
        Slice reward = wheelActor.selectedSlice;
        ItemContent item = new ItemContent();
        final RevealType type = reward.type;
        if (type == RevealType.COINS) item.coins = reward.amount;
        else if (type == RevealType.SINGLE_RANDOM_REVEAL) item.singleRandomReveal = reward.amount;
        else if (type == RevealType.FINGER_REVEAL) item.fingerReveal = reward.amount;
        else if (type == RevealType.MULTI_RANDOM_REVEAL) item.multiRandomReveal = reward.amount;
        else if (type == RevealType.ROCKET_REVEAL) item.rocketReveal = reward.amount;
        context.grantReward(item);
        finishSpinAnimation();
    }

    private void startConfetti()
    {
        // 100 confetti pieces fill the overlay area; the object is made on first use and reused.
        if (confetti == null) confetti = new ConfettiSystem(wheel.s0(), wheel.i0(), 100);
        confetti.active = true;
    }

    @Override
    protected void onClosed()
    {
        super.onClosed();
        if (overlayColor != null) c0.a(overlayColor);
        q0().h0().f1(i.enabled);
        g1(false);

        if (context instanceof GameScreen) ((GameScreen) context).onPopupHidden();
        context.closeDialog(getDialogId());
    }

    @Override
    protected void buildIcon()
    {
        super.buildIcon();
        icon.r(Palette.DIALOG_BACKGROUND);

        m atlas = context.app.assets.o(AssetPaths.UI_ATLAS, m.class);
        c.a.a.y.a.b_2 rays = new c.a.a.y.a.k.e_2(atlas.j("rays"));
        rays.r(Palette.RAYS);
        rays.b1(content.s0() / rays.s0());
        rays.c1(content.i0() / rays.i0());
        content.n1(rays);
    }

    @Override
    public void c0(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha)
    {
        super.c0(batch, parentAlpha);

        c.a.a.v.b_2 color = M();
        if (confetti != null && confetti.active)
        {
            // confetti fades together with the overlay
            if (wheel != null)
            {
                // The confetti is drawn with the overlay's alpha so it fades out with it; alpha is
                // reset to 1 afterwards so later drawing is not left transparent.
                batch.F(color.a, color.b, color.c, wheel.M().d);
            }

            confetti.render(batch);
        }

        batch.F(color.a, color.b, color.c, 1);
    }

    @Override
    public boolean isSatisfied()
    {
        // While the close button is disabled, as during a spin, Back is consumed and does nothing.
        if (closeButton.g2()) return true;
        return super.isSatisfied();
    }
}
