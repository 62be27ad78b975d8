package word.game.ui.board;

import com.badlogic.gdx.graphics.g2d.c_2;
import com.badlogic.gdx.graphics.g2d.e_2;
import com.badlogic.gdx.utils.c0;
import word.game.data.AssetPaths;
import word.game.data.Device;
import word.game.assets.Textures;
import word.game.ui.LetterTile;

public class ScoreLabel extends c.a.a.y.a.e_2 {
    
    private final c.a.a.y.a.k.h text;
    public boolean highlighted;
    private int count;

    public ScoreLabel(final AssetPaths assets) {
        // Ignore touch input
        f1(c.a.a.y.a.i.disabled);
        final c.a.a.y.a.b_2 scoreLabel = new c.a.a.y.a.k.e_2(
                Textures.scoreLabelBackground);
        n1(scoreLabel);
        d1(scoreLabel.s0(), scoreLabel.i0());
        final c.a.a.y.a.k.h.a_2 labelStyle = new 
                c.a.a.y.a.k.h.a_2(
                assets.o(
                        AssetPaths.FONT, c_2.class),
                c.a.a.v.b_2.i);
        text = new c.a.a.y.a.k.h("", labelStyle);
        text.S0(12);
        text.u1(12);
        n1(text);
        final LetterTile template = new LetterTile(0f, 0f, s0(), i0());
        n1(template);
        template.animating = true;
    }

    public int getCount() {
        return count;
    }

    public void setCount(final int newValue) {
        // The text is centered by its measured width and placed at a quarter of the height. A
        // label 80 wide with text 20 wide puts the text at 30.
        this.count = newValue;
        final e_2 glyphLayout = c0.e(e_2.class);
        glyphLayout.c(text.r1().a, Integer.toString(newValue));
        
        text.A1(newValue);
        text.i1((s0() - glyphLayout.b) * 0.5f);
        text.j1((i0() * 0.25f ));
        c0.a(glyphLayout);
        Device.updateScoreCount(newValue);
    }
}
