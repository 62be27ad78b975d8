package word.game.ui;

import word.game.assets.Textures;

/**
 * The button that opens the list of bonus words found in the level.
 */
public class BonusButton extends c.a.a.y.a.k.f_2 {

    public BonusButton() {
        super(new c.a.a.y.a.l.l(Textures.bonusImage), new c.a.a.y.a.l.l(Textures.bonusShine));
    }
}
