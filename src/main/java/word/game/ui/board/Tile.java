package word.game.ui.board;

import word.game.assets.Textures;

/**
 * A coin the monster drops on a cell when it is caught.
 */
public class Tile extends c.a.a.y.a.k.e_2 {

    public Tile() {
        super(Textures.coin);
    }
}
