package word.game.ui;

import c.a.a.y.a.j.o;
import c.a.a.y.a.j.p;
import c.a.a.y.a.j.q;

import word.game.assets.Textures;

/**
 * A sparkle that spins, fades and hides itself; it never takes touch input.
 */
public class SpinningIcon extends c.a.a.y.a.k.e_2 implements Runnable {
    
    private q tweenGroup;
    private p spinAction;
    private c.a.a.y.a.j.d_2 delayAction;
    private c.a.a.y.a.j.b_2 fadeAction;
    private o onDone;
    
    public SpinningIcon() {
        super(Textures.sparkle);
        g1(false);
        S0(1);
        f1(c.a.a.y.a.i.disabled);
    }
    
    public void spin(c.a.a.v.b_2 region) {
        r(region);
        // Each spin starts at a random angle between 0 and 360 degrees.
        Y0(360 * com.badlogic.gdx.math.f_2.k());
        Z0(0.7f);
        g1(true);
        
        if (spinAction == null) {
            spinAction = new p();
        } else {
            spinAction.d();
        }
        // Spins 1.9 units over 0.3 s while the fade sequence runs along with it.
        spinAction.n(1.9f);
        spinAction.k(0.3f);
        spinAction.l(com.badlogic.gdx.math.e_2.h);
        
        if (delayAction == null) {
            delayAction = new c.a.a.y.a.j.d_2();
        } else {
            delayAction.d();
        }
        delayAction.l(0.2f);
        
        if (fadeAction == null) {
            fadeAction = new c.a.a.y.a.j.b_2();
        } else {
            fadeAction.d();
        }
        fadeAction.n(0);
        fadeAction.k(0.5f);
        
        if (tweenGroup == null) {
            tweenGroup = new q();
        } else {
            tweenGroup.d();
        }
        
        if (onDone == null) {
            onDone = new o();
        } else {
            onDone.d();
        }
        // Hides the icon once the fade is done, so a reused icon starts hidden again.
        onDone.j(this);
        
        tweenGroup.i(delayAction);
        tweenGroup.i(fadeAction);
        tweenGroup.i(onDone);
        
        U(spinAction);
        U(tweenGroup);
    }

    @Override
    public void run() {
        g1(false);
    }

}
