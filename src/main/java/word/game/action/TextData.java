/*
 * Holds a block of text taken either from a file's bytes or from a given string. File bytes are
 * decoded with the platform's default charset.
 */
package word.game.action;

import com.badlogic.gdx.files.FileHandle;

public class TextData
{
    private String text;

    public TextData()
    {
        this.text = new String("".getBytes());
    }

    public TextData(FileHandle file)
    {
        this.text = new String(file.readBytes());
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
