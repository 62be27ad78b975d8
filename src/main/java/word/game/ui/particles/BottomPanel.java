package word.game.ui.particles;

import c.a.a.y.a.e_2;
import c.a.a.y.a.k.h;

import word.game.assets.Textures;
import word.game.data.AssetPaths;
import word.game.particles.EmitterConfig;
import word.game.particles.ParticleEmitter;

/**
 * The panel under the letter wheel, drawn with the overlay shader that the screen shake moves,
 * and the combo turns shown on it.
 */
public class BottomPanel extends e_2 {

    public final com.badlogic.gdx.graphics.glutils.p shader;
    private final c.a.a.y.a.k.e_2 background = new c.a.a.y.a.k.e_2(Textures.solid);
    private final h turnsLabel;
    private LetterBoard board;
    /** Sparks around the wheel while words are found in a row. */
    private ParticleEmitter emitter;

    public BottomPanel(AssetPaths assets) {
        shader = assets.o("shader/overlay.fsh", com.badlogic.gdx.graphics.glutils.p.class);
        n1(background);
        turnsLabel = new h("", new h.a_2(assets.o(AssetPaths.labelFont, com.badlogic.gdx.graphics.g2d.c_2.class), c.a.a.v.b_2.e));
        n1(turnsLabel);
        f1(c.a.a.y.a.i.disabled);
    }

    /** Sits under the given wheel, across the whole stage. */
    public void attachTo(LetterBoard board) {
        this.board = board;
        g1(true);
        M().d = 1;
        k1(Math.max(0, board.x0() - 1));
        emitter = new ParticleEmitter(board, new EmitterConfig(24, 1, 3, 0.97f), 1);
    }

    public void layout() {
        d1(board.q0().i0(), board.v0() + board.i0() * 1.05f);
        W0(0, 0);
        background.d1(s0(), i0());
        background.r(board.M());
        background.M().d = 0.35f;
        turnsLabel.W0(s0() * 0.05f, i0() - turnsLabel.u() * 1.5f);
    }

    /** Shows how many words were found in a row; 0 or less shows nothing. */
    public void setTurns(int turns) {
        turnsLabel.z1(turns > 0 ? "x" + turns : "");
    }

    /** The combo reached: 0 ends it, higher ones light the wheel with more kinds of sparks. */
    public void setState(int state) {
        if (state == 0) setTurns(0);
        if (emitter != null) emitter.setLevel(state + 1);
    }

    public void dispose() {
        emitter = null;
    }

    @Override
    public void c0(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
        batch.setShader(shader);
        super.c0(batch, parentAlpha);
        batch.setShader(null);
        if (emitter != null) emitter.draw(batch);
    }
}
