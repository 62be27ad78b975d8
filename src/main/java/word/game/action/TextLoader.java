/*
 * Lets an AssetManager load text files as TextData. loadAsync reads the file into the data field,
 * and loadSync returns that object and clears the field, so the two must run in that order for
 * each file.
 */
package word.game.action;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class TextLoader extends AsynchronousAssetLoader<TextData, TextLoader.TextParameters>
{
    TextData data;

    public TextLoader(FileHandleResolver resolver)
    {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextParameters parameter)
    {
        // Returning null tells the manager that this asset needs no other assets loaded first.
        return null;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextParameters parameter)
    {
        // Clearing first means that if reading the file throws, no object from an earlier load is
        // left in the field.
        data = null;
        data = new TextData(file);
    }

    @Override
    public TextData loadSync(AssetManager manager, String fileName, FileHandle file, TextParameters parameter)
    {
        TextData toReturn = data;
        data = null;
        return toReturn;
    }

    /**
     * Has no settings of its own; its type only ties the loader to TextData.
     */
    public static class TextParameters extends AssetLoaderParameters<TextData>
    {
    }
}
