package word.game.action;

import c.a.a.u.a_2;

/**
 * Holds the whole text of a file as one string.
 */
public class TextData
{
    private String text;

    public TextData()
    {
        this.text = new String("".getBytes());
    }

    public TextData(a_2 file)
    {
        // Bytes decode with the platform default charset.
        this.text = new String(file.n());
    }

    public TextData(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }
}
