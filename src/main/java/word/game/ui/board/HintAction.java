package word.game.ui.board;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import word.game.anim.ProgressAction;
import word.game.assets.Textures;
import word.game.config.BoardRules;
import word.game.data.Device;

/**
 * The monster that sits on a cell of the board and hops to another cell after each word.
 */
public class HintAction extends Group {

    /** The cell the monster sits on. */
    public Cell target;

    public HintAction() {
        Image image = new Image(Textures.monster);
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
    }

    /** Hops on an arc from one point to the other, rising a cell's height above the higher one. */
    public void flyTo(Cell cell, float fromX, float fromY, float toX, float toY) {
        // Both control points sit one cell height above the higher end, so even a level hop rises
        // in an arc.
        float top = Math.max(fromY, toY) + cell.getHeight();
        ProgressAction hop = new ProgressAction();
        hop.setStart(fromX, fromY);
        hop.setFirstControl(fromX, top);
        hop.setSecondControl(toX, top);
        hop.setEnd(toX, toY);
        // Half a second with smooth easing, so the monster slows at both ends.
        hop.setDuration(0.5f);
        hop.setInterpolation(Interpolation.smooth);
        addAction(hop);

        if (!BoardRules.muted)
            Device.assets.get("sfx/monster_jump.mp3", Sound.class).play(1f);
    }
}
