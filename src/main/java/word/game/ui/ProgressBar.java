package word.game.ui;

import com.badlogic.gdx.graphics.g2d.m;

/**
 * Draws the track, then the fill clipped to a rectangle whose width follows the progress.
 */
public class ProgressBar extends c.a.a.y.a.e_2 {
    
    private final com.badlogic.gdx.math.k clipRect = new com.badlogic.gdx.math.k(),
        clipBounds = new com.badlogic.gdx.math.k(0, 0, 0, 0);
    
    private final m.b_2 trackRegion, fillRegion;
    
    public ProgressBar(m.b_2 track, m.b_2 fill) {
        trackRegion = track;
        fillRegion = fill;
        
        d1(track.c(), track.b());
        
        clipBounds.c = 0;
        clipBounds.d = i0();
    }
    
    public void setProgress(float progress) {
        // Width of the fill window; 0.5 on a 200-wide track shows the left 100 units of the fill.
        clipBounds.c = trackRegion.c() * progress;
    }
    
    @Override
    public void c0(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
        c.a.a.v.b_2 color = M();
        batch.F(color.a, color.b, color.c, color.d * parentAlpha);
        
        batch.C(trackRegion, t0(), v0(), k0(), l0(), s0(), i0(), o0(), p0(), n0());
        
        // Flushes the track before the clip starts, so the clip does not cut off its batched
        // draws.
        batch.flush();
        
        // the fill is only drawn inside the clip area covering the current progress
        q0().U(clipBounds, clipRect);
        
        // The clip is only pushed and later popped when it is not empty; the fill is skipped
        // otherwise.
        if (c.a.a.y.a.l.j.d(clipRect)) {
            batch.C(fillRegion, t0(), v0(), k0(), l0(), s0(), i0(), o0(), p0(), n0());
            batch.flush();
            
            c.a.a.y.a.l.j.c();
        }
        
        // Alpha is reset to 1 so later draws are not faded by this bar's alpha.
        batch.F(color.a, color.b, color.c, 1);
    }

    @Override
    public void i1(float x) {
        // Keeps the clip origin tied to the bar's position, as the clip is not refreshed while
        // drawing.
        super.i1(x);
        
        clipBounds.a = x;
    }

    @Override
    public void j1(float y) {
        super.j1(y);
        
        clipBounds.b = y;
    }
    
}
