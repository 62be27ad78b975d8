package word.game.ui;

import c.a.a.y.a.j.o;
import c.a.a.y.a.j.p;
import c.a.a.y.a.j.q;

import com.badlogic.gdx.utils.c0;

import word.game.assets.Textures;
import word.game.data.AssetPaths;
import word.game.config.Palette;

public class HintLabel extends c.a.a.y.a.e_2 {
    
    private final c.a.a.y.a.k.h label;
    private q sequence;
    private p slideAction;
    private c.a.a.y.a.j.d_2 delayAction;
    private o doneAction;
    private c.a.a.y.a.j.b_2 fadeAction;
    
    public HintLabel(AssetPaths assets, float height) {
        c.a.a.y.a.k.e_2 bg = new c.a.a.y.a.k.e_2(Textures.solid);
        bg.r(Palette.colorTimerShade);
        n1(bg);
        
        final c.a.a.y.a.k.h.a_2 labelStyle = new c.a.a.y.a.k.h.a_2(
            assets.o(AssetPaths.fontPath, com.badlogic.gdx.graphics.g2d.c_2.class),
            Palette.colorTimerHighlight);
        
        label = new c.a.a.y.a.k.h(" ", labelStyle);
        n1(label);
        
        bg.h1(height);
        // The background is three text lines high, measured from the placeholder " " label.
        bg.P0(label.i0() * 3);
        
        d1(bg.s0(), bg.i0());
        
        S0(1);
        f1(c.a.a.y.a.i.disabled);
    }
    
    private void buildAnimation() {
        if (delayAction == null) {
            delayAction = new c.a.a.y.a.j.d_2();
        } else {
            delayAction.d();
        }
        // Stays for 2 s, then slides for 0.5 s, then takes itself off the stage.
        delayAction.l(2);
        
        if (slideAction == null) {
            slideAction = new p();
        } else {
            slideAction.d();
        }
        slideAction.o(1, 0);
        slideAction.k(0.5f);
        
        if (doneAction == null) {
            doneAction = new o();
        } else {
            doneAction.d();
        }
        doneAction.j(new Runnable() { @Override public void run() { 
            // Removed from its parent and hidden; a new showText must be attached again by its
            // owner.
            J0();
            g1(false);
        }});
        
        if (sequence == null) {
            sequence = new q();
        } else {
            sequence.d();
        }
        sequence.i(delayAction);
        sequence.i(slideAction);
        sequence.i(doneAction);
        
        U(sequence);
    }
    
    public void showText(String text) {
        // A hint shown again drops the running fade and sequence, so they start over.
        Y();
        // Starts transparent and at full scale before fading in over 0.3 s.
        M().d = 0;
        
        Z0(1);
        
        label.z1(text);
        
        // measure the text to shrink it to the available width and center it
        final com.badlogic.gdx.graphics.g2d.e_2 layout = c0.e(com.badlogic.gdx.graphics.g2d.e_2.class);
        com.badlogic.gdx.graphics.g2d.c_2 font = label.r1().a;
        layout.c(font, text);
        
        // Only shrinks; text up to 90% of the width keeps its size.
        label.w1(1);
        if (layout.b > s0() * 0.9f) {
            label.w1(s0() * 0.9f / layout.b);
        }
        
        label.i1((s0() - layout.b * label.p1()) * 0.5f);
        label.j1((i0() - layout.c_4 * label.q1()) * 0.5f);
        
        // The pooled layout goes back to the pool after measuring and must not be used past this
        // point.
        c0.a(layout);
        
        if (fadeAction == null) {
            fadeAction = new c.a.a.y.a.j.b_2();
        } else {
            fadeAction.d();
        }
        fadeAction.n(1);
        fadeAction.k(0.3f);
        U(fadeAction);
        
        buildAnimation();
    }
    
}
