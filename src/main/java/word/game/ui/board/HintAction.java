package word.game.ui.board;

import word.game.anim.ProgressAction;
import word.game.assets.Textures;
import word.game.config.BoardRules;
import word.game.data.Device;

/**
 * The monster that sits on a cell of the board and hops to another cell after each word.
 */
public class HintAction extends c.a.a.y.a.e_2 {

    /** The cell the monster sits on. */
    public Cell target;

    public HintAction() {
        c.a.a.y.a.k.e_2 image = new c.a.a.y.a.k.e_2(Textures.monster);
        n1(image);
        d1(image.s0(), image.i0());
    }

    /** Hops on an arc from one point to the other, rising a cell's height above the higher one. */
    public void flyTo(Cell cell, float fromX, float fromY, float toX, float toY) {
        float top = Math.max(fromY, toY) + cell.i0();
        ProgressAction hop = new ProgressAction();
        hop.setStart(fromX, fromY);
        hop.setFirstControl(fromX, top);
        hop.setSecondControl(toX, top);
        hop.setEnd(toX, toY);
        hop.k(0.5f);
        hop.l(com.badlogic.gdx.math.e_2.b);
        U(hop);

        if (!BoardRules.enabled)
            Device.assets.o("sfx/monster_jump.mp3", c.a.a.s.b_2.class).t(1f);
    }
}
