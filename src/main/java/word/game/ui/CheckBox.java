package word.game.ui;

import c.a.a.y.a.j.o;
import c.a.a.y.a.j.q;

import word.game.anim.Colors;
import word.game.assets.Textures;

/**
 * A toggle whose knob slides between the on and off ends and swaps the two state images.
 */
public class CheckBox extends c.a.a.y.a.e_2 {
    
    private final c.a.a.y.a.k.e_2 onKnob, offKnob;
    private final c.a.a.y.a.k.f_2 slider;
    
    private c.a.a.y.a.d_2 changeListener;

    public CheckBox() {
        Q0("toggle");
        
        c.a.a.y.a.b_2 bg = new c.a.a.y.a.k.e_2(Textures.toggleFrame);
        bg.Q0("toggle");
        n1(bg);
        bg.f1(c.a.a.y.a.i.disabled);
        
        d1(bg.s0(), bg.i0());
        
        onKnob = new c.a.a.y.a.k.e_2(Textures.toggleOn);
        onKnob.Q0("toggle");
        onKnob.i1((s0() - onKnob.s0()) * 0.5f);
        onKnob.j1((i0() - onKnob.i0()) * 0.5f);
        onKnob.f1(c.a.a.y.a.i.disabled);
        n1(onKnob);
        
        offKnob = new c.a.a.y.a.k.e_2(Textures.toggleOff);
        offKnob.Q0("toggle");
        offKnob.i1((s0() - offKnob.s0()) * 0.5f);
        offKnob.j1((i0() - offKnob.i0()) * 0.5f);
        offKnob.r(c.a.a.v.b_2.E);
        offKnob.f1(c.a.a.y.a.i.disabled);
        n1(offKnob);
        
        slider = new c.a.a.y.a.k.f_2(
            new c.a.a.y.a.l.l(Textures.toggleKnob),
            new c.a.a.y.a.l.l(Textures.toggleKnobDown));
        slider.Q0("toggle");
        // Set slightly below centre: 0.45 of the spare height, not 0.5.
        slider.j1((i0() - slider.i0()) * 0.45f);
        n1(slider);
        
        setChecked(true);
        
        slider.W(new c.a.a.y.a.l.c_2() {
            @Override
            public void b(c.a.a.y.a.l.c_2.a_2 event, c.a.a.y.a.b_2 actor) {
                toggle();
            }
        });
    }
    
    private void toggle() {
        // Touch on the whole stage is off until the slide finishes, so a second tap cannot start
        // another slide.
        q0().h0().f1(c.a.a.y.a.i.disabled);
        
        final float newX;
        
        // The visible state is held in the on image's alpha: exactly 1 means checked.
        if (onKnob.M().d == 1) {
            onKnob.U(c.a.a.y.a.j.a_2.i(0.25f));
            offKnob.U(c.a.a.y.a.j.a_2.h(0.25f));
            newX = s0() * 0.95f - slider.s0();
        } else {
            offKnob.U(c.a.a.y.a.j.a_2.i(0.25f));
            onKnob.U(c.a.a.y.a.j.a_2.h(0.25f));
            newX = s0() * 0.05f;
        }
        
        final c.a.a.y.a.j.i slideAction = c.a.a.y.a.j.a_2.o(newX, slider.v0(), 
                0.25f, Colors.toggleSlide);
        final o doneAction = new o();
        doneAction.j(new Runnable() { @Override public void run() {
            if (changeListener != null) {
                ((c.a.a.y.a.l.c_2) changeListener).b(new c.a.a.y.a.l.c_2.a_2(), CheckBox.this);
            }
            // Touch comes back only after the listener has run.
            q0().h0().f1(c.a.a.y.a.i.enabled);
        }});
        
        slider.U(new q(
            slideAction, doneAction));
    }
    
    public boolean isChecked() {
        return onKnob.M().d == 1;
    }
    
    /**
     * Sets the state at once with no animation and does not call the listener.
     */
    public void setChecked(boolean checked) {
        final c.a.a.y.a.b_2 activeKnob;
        
        if (checked) {
            slider.i1(s0() * 0.05f);
            offKnob.M().d = 0;
            activeKnob = onKnob;
        } else {
            slider.i1(s0() * 0.95f - slider.s0());
            onKnob.M().d = 0;
            activeKnob = offKnob;
        }
        
        activeKnob.M().d = 1;
    }
    
    @Override
    public boolean W(c.a.a.y.a.d_2 ev) {
        // The listener is cast to a change listener when it fires, so other listener types fail
        // there.
        changeListener = ev;
        return true;
    }
    
}
