package word.game.dialog;

import c.a.a.y.a.i;

import com.badlogic.gdx.graphics.g2d.m;

import word.game.config.Palette;
import word.game.assets.Textures;
import word.game.loading.GameContext;
import word.game.data.AssetPaths;
import word.game.resources.Strings;

public class HowToPlayDialog extends BasePopup {

    private final float rowHeight = Textures.rowIcon.b() * 1.4f;
    private final c.a.a.y.a.k.h.a_2 textStyle;

    public HowToPlayDialog(float _width, float _height, GameContext _gameContext) {
        super(_width, _height, _gameContext);
        this.content.d1(_width * 0.8f, rowHeight * 4f);
        buildIcon();
        textStyle = new c.a.a.y.a.k.h.a_2(_gameContext.game.assets.o(AssetPaths.labelFont, com.badlogic.gdx.graphics.g2d.c_2.class), Palette.colorAccent);
        buildTitle(Strings.text ("how_to_play"));
        buildToolbar();
        toolbar.W(new c.a.a.y.a.l.c_2(){
            @Override
            public void b(a_2 event, c.a.a.y.a.b_2 actor) {
                q0().h0().f1(i.disabled);
                close ();
            }
        });
    }

    private c.a.a.y.a.e_2 createColumn(float height, m.b_2 icon, String text) {
        final c.a.a.y.a.e_2 column = new c.a.a.y.a.e_2();
        column.d1(content.s0(), height);
        float columnInsetX = content.s0() * 0.05f;
        final c.a.a.y.a.k.e_2 imageView = new c.a.a.y.a.k.e_2(icon);
        imageView.i1(columnInsetX);
        imageView.j1((height - imageView.i0()) * 0.5f);
        column.n1(imageView);
        final c.a.a.y.a.k.h label = new c.a.a.y.a.k.h(text, textStyle);
        label.B1(true);
        label.h1(column.s0() - imageView.s0() - 4 * columnInsetX);
        label.u1(12);
        label.i1(imageView.t0() + imageView.s0() + columnInsetX);
        label.j1((column.i0() - label.u()) * 0.5f);
        column.n1(label);
        column.S0(1);
        return column;
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        q0().h0().f1(i.enabled);
        J0();
        g1(false);
    }

    public void addColumns(
            String column1Text,
            String column2Text,
            String column3Text,
            m.b_2 column1Icon,
            m.b_2 column2Icon,
            m.b_2 column3Icon
    ) {
        final float contentHeight = titleBanner.v0() - toolbar.i0();
        float rowHeight = (content.i0() - (content.i0() - contentHeight)) / 3f;
        final float size = rowHeight;
        final float margin = this.rowHeight * 0.15f;
        final c.a.a.y.a.b_2 column3 = createColumn(size, column3Icon, column3Text);
        column3.j1(margin);
        content.n1(column3);
        final c.a.a.y.a.b_2 column2 = createColumn(size, column2Icon, column2Text);
        column2.j1(margin + size);
        content.n1(column2);
        final c.a.a.y.a.b_2 column1 = createColumn(size, column1Icon, column1Text);
        column1.j1(margin + 2 * size);
        content.n1(column1);
    }
}
