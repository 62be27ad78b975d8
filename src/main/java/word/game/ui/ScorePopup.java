package word.game.ui;

import c.a.a.y.a.j.o;
import c.a.a.y.a.j.q;

import word.game.anim.Colors;
import word.game.anim.ProgressAction;
import word.game.loading.GameContext;
import word.game.assets.Drawables;
import word.game.data.AssetPaths;
import word.game.resources.Strings;

/**
 * Combo badge that can pop a "+points" label, fly its score group along a curve to a target, and
 * drop back into view.
 */
public class ScorePopup extends c.a.a.y.a.e_2 {
    
    /**
     * Tells the flight action to seed its last point on the next frame; set again after each
     * flight ends.
     */
    private boolean firstFrame = true;
    
    private final c.a.a.y.a.k.h scoreLabel;
    private final c.a.a.y.a.e_2 comboGroup;
    private c.a.a.y.a.k.h popupLabel;
    private final c.a.a.y.a.k.h.a_2 labelStyle;
    
    private Runnable onFinish;
    private com.badlogic.gdx.math.l anchor;
    
    private c.a.a.y.a.j.d_2 scaleAction;
    private c.a.a.y.a.j.b_2 fadeOutAction;
    private q popupSequence;
    private c.a.a.y.a.j.h popupAction;
    
    private c.a.a.y.a.j.b_2 fadeAction;
    private c.a.a.y.a.j.i moveAction;
    private o runAction;
    private ProgressAction progressAction;
    private q sequence, progressSequence;
    private o finishAction;
    
    public ScorePopup(GameContext context) {
        c.a.a.y.a.b_2 bg = new c.a.a.y.a.k.e_2(Drawables.comboBackground);
        // The background is stretched to five times its region's base width.
        bg.d1(Drawables.comboBackground.m() * 5, bg.i0());
        d1(bg.s0(), bg.i0());
        n1(bg);
        
        labelStyle = new c.a.a.y.a.k.h.a_2(
            context.game.assets.o(AssetPaths.fontPath, com.badlogic.gdx.graphics.g2d.c_2.class), 
            c.a.a.v.b_2.e);
        final c.a.a.y.a.k.h comboSide = new c.a.a.y.a.k.h(Strings.text("combo_side"), labelStyle);
        comboSide.w1(0.6f);
        comboSide.i1(s0() * 0.9f - comboSide.s0() * comboSide.p1());
        comboSide.j1((i0() - comboSide.i0()) * 0.5f);
        n1(comboSide);
        
        comboGroup = new c.a.a.y.a.e_2();
        n1(comboGroup);
        
        final c.a.a.y.a.k.h.a_2 scoreStyle = new c.a.a.y.a.k.h.a_2(labelStyle);
        scoreLabel = new c.a.a.y.a.k.h("20", scoreStyle);
        comboGroup.n1(scoreLabel);
        comboGroup.P0(scoreLabel.u());
        
        layoutCombo();
    }
    
    /** Shows a rising "+points" label that fades out */
    private void showPopup(int points) {
        // The label is built once and reused, so repeated combos add no new children.
        if (popupLabel == null) {
            popupLabel = new c.a.a.y.a.k.h("" + points, labelStyle);
            n1(popupLabel);
        }
        
        popupLabel.z1("+" + points);
        popupLabel.i1(comboGroup.t0());
        // Starts two popup heights up and rises three more heights over one second.
        popupLabel.j1(i0() * 2);
        
        popupLabel.M().d = 1;
        // A pop while the last one still runs starts it over instead of running it twice.
        popupLabel.Y();
        
        if (popupAction == null) {
            popupAction = new c.a.a.y.a.j.h();
        } else {
            popupAction.d();
        }
        // The actions are reset and reused, which keeps each combo from allocating new ones.
        popupAction.o(0, i0() * 3);
        popupAction.k(1);
        popupAction.l(com.badlogic.gdx.math.e_2.f);
        popupLabel.U(popupAction);
        
        if (scaleAction == null) {
            scaleAction = new c.a.a.y.a.j.d_2();
        } else {
            scaleAction.d();
        }
        scaleAction.l(0.7f);
        
        if (fadeOutAction == null) {
            fadeOutAction = new c.a.a.y.a.j.b_2();
        } else {
            fadeOutAction.d();
        }
        fadeOutAction.n(0);
        fadeOutAction.k(0.3f);
        
        if (popupSequence == null) {
            popupSequence = new q();
        } else {
            popupSequence.d();
        }
        // The sequence waits 0.7 s and then fades over 0.3 s, so the label fades out as its rise
        // ends.
        popupSequence.i(scaleAction);
        popupSequence.i(fadeOutAction);
        
        popupLabel.U(popupSequence);
    }
    
    private void layoutCombo() {
        comboGroup.i1(s0() * 0.18f);
        comboGroup.j1((i0() - comboGroup.i0()) * 0.5f);
    }
    
    /** Slides the popup back into view and then fades the score in */
    private void dropScore() {
        // The score starts transparent and only fades in after the slide has finished.
        g1(true);

        scoreLabel.M().d = 0;

        if (moveAction == null) {
            moveAction = new c.a.a.y.a.j.i();
        } else {
            moveAction.d();
        }
        // Ends just left of the home slot, a tenth of the width offscreen.
        moveAction.n(-s0() * 0.1f, v0());
        moveAction.k(0.4f);
        moveAction.l(Colors.dropIn);

        if (runAction == null) {
            runAction = new o();
        } else {
            runAction.d();
        }
        runAction.j(startFade);

        if (sequence == null) {
            sequence = new q();
        } else {
            sequence.d();
        }
        // The move and the slide share one action and one sequence, so slideOut and dropScore
        // reuse each other's actions.
        sequence.i(moveAction);
        sequence.i(runAction);

        U(sequence);
    }
    
    /** Once the combo group has finished its flight, it is put back into the popup */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            // The group is put back at its own home position with no rotation left from the
            // flight.
            comboGroup.J0();
            layoutCombo();
            n1(comboGroup);
            comboGroup.Y0(0);
            
            g1(false);
            // Reset so the next flight does not read its angle from the last one's end point.
            firstFrame = true;
            
            if (onFinish != null) {
                onFinish.run();
                onFinish = null;
            }
        }
    };
    
    private final Runnable startFade = new Runnable() {
        @Override
        public void run() {
            if (fadeAction == null) {
                fadeAction = new c.a.a.y.a.j.b_2();
            } else {
                fadeAction.d();
            }
            fadeAction.n(1);
            fadeAction.k(0.2f);
            scoreLabel.U(fadeAction);
        }
    };
    
    public void moveToTarget(final Runnable onDone) {
        onFinish = onDone;
        
        // When more than half the popup is already off the left edge, no flight runs and the
        // callback fires at once.
        if (t0() + s0() * 0.5f < 0) {
            if (onFinish != null) {
                onFinish.run();
                onFinish = null;
            }
            return;
        }
        
        // The home position in parent space is worked out once and reused for all later flights.
        if (anchor == null) {
            final c.a.a.y.a.b_2 to = comboGroup;
            final c.a.a.y.a.e_2 targetGroup = m0();
            anchor = new com.badlogic.gdx.math.l();
            to.B0(targetGroup, anchor);
        }
        
        // The group moves into the parent so the flight can leave the popup's area.
        comboGroup.J0();
        comboGroup.W0(anchor.a, anchor.b);
        m0().n1(comboGroup);
        
        if (progressAction == null) {
            progressAction = new ProgressAction() {
                float lastX, lastY;
                
                @Override
                protected void m(float progress) {
                    super.m(progress);
                    
                    // On the first frame the last point is the current one, so the angle is 0 and
                    // the fallback below is used.
                    if (firstFrame) {
                        lastX = b.t0();
                        lastY = b.v0();
                    }
                    
                    // turn the combo along its direction of travel
                    float angle = com.badlogic.gdx.math.f_2.a(
                            currentY - lastY, 
                            currentX - lastX);
                    
                    // The fallback when there is no travel yet, so the group still gets a set
                    // rotation.
                    if (angle == 0) angle = 1.4789445f;
                    
                    // Radians to degrees, minus 90 so the group's up axis points along the path.
                    b.Y0(angle * 57.295776f - 90);
                    
                    lastX = currentX;
                    lastY = currentY;
                    
                    firstFrame = false;
                }
            };
        } else {
            progressAction.d();
        }
        
        progressAction.setStart(anchor.a, anchor.b);
        // The curve control and end points scale with the stage size, so the path holds on any
        // screen.
        progressAction.setFirstControl(q0().i0() * 0.05f, q0().g0() * 0.5f);
        progressAction.setSecondControl(q0().i0() * 0.8f, v0() + s0());
        progressAction.setEnd(q0().i0() * 0.7f, -v0() - i0());
        progressAction.k(0.6f);
        progressAction.l(com.badlogic.gdx.math.e_2.f);
        
        if (finishAction == null) {
            finishAction = new o();
        } else {
            finishAction.d();
        }
        finishAction.j(finishRunnable);
        
        if (progressSequence == null) {
            progressSequence = new q();
        } else {
            progressSequence.d();
        }
        progressSequence.i(progressAction);
        progressSequence.i(finishAction);
        comboGroup.U(progressSequence);
        
        // The popup slides off while the group is in flight.
        slideOut();
    }
    
    public void showCombo(int points) {
        scoreLabel.A1(points);
        
        // Fully offscreen: the popup comes back in; otherwise it is on screen and just pops
        // "+points".
        if (t0() + s0() <= 0) {
            dropScore();
        } else {
            showPopup(points);
        }
    }
    
    public void showComboDrop(int points) {
        scoreLabel.A1(points);
        dropScore();
    }
    
    public void slideOut() {
        if (moveAction == null) {
            moveAction = new c.a.a.y.a.j.i();
        } else {
            moveAction.d();
        }
        
        // Slides the popup left by its full width in 0.3 s.
        moveAction.n(-s0(), v0());
        moveAction.k(0.3f);
        moveAction.l(Colors.slideOut);
        
        if (sequence == null) {
            sequence = new q();
        } else {
            sequence.d();
        }
        sequence.i(moveAction);
        
        U(sequence);
    }
    
}
