package word.game.action;

/**
 * Asset loader that reads a file as text in two stages.
 */
public class TextLoader extends c.a.a.r.g.b_2<TextData, TextLoader.TextParameters>
{
    TextData data;

    public TextLoader(c.a.a.r.g.e_2 resolver)
    {
        super(resolver);
    }

    @Override
    public com.badlogic.gdx.utils.a_2<c.a.a.r.a_2> a(String fileName, c.a.a.u.a_2 file, TextParameters parameter)
    {
        // Null means no dependent assets must load first.
        return null;
    }

    @Override
    public void c(c.a.a.r.e_2 manager, String fileName, c.a.a.u.a_2 file, TextParameters parameter)
    {
        // Text is read in the async stage and stored in a field until the sync stage.
        data = null;
        data = new TextData(file);
    }

    @Override
    public TextData d(c.a.a.r.e_2 manager, String fileName, c.a.a.u.a_2 file, TextParameters parameter)
    {
        TextData toReturn = data;
        // Clearing the field passes ownership and keeps a later load from getting stale text.
        data = null;
        return toReturn;
    }

    public static class TextParameters extends c.a.a.r.c_2<TextData>
    {
    }
}
