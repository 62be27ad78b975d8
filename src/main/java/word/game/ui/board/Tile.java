package word.game.ui.board;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import word.game.assets.Textures;

/**
 * A coin the monster drops on a cell when it is caught.
 */
public class Tile extends Image {

    /**
     * Takes the coin texture's own size.
     */
    public Tile() {
        super(Textures.coin);
    }
}
