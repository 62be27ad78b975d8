// Stand-in for the online dictionary service that looked up the definitions of solved words.
package word.game.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import word.game.dialog.WordListDialog;
import word.game.resources.Dictionary;

/**
 * Definitions read from the classpath file /dictionary/&lt;code&gt;.txt, one "WORD&lt;TAB&gt;definition" a line.
 */
public class FileDictionary implements Dictionary {

    /** What the service answered for a word it did not know; WordListDialog checks for it. */
    static final String NOT_FOUND = "Your search did not return any results";

    private final String code;
    private final Map<String, String> definitions = new HashMap<>();

    public FileDictionary(String code) {
        this.code = code;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                FileDictionary.class.getResourceAsStream("/dictionary/" + code + ".txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t", 2);
                definitions.put(parts[0], parts[1]);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Dictionary forLocale(String code) {
        return code.equals(this.code) ? this : new FileDictionary(code);
    }

    @Override
    public void lookup(String word, WordListDialog.DefinitionCallback callback) {
        callback.onDefinition(word, definitions.getOrDefault(word, NOT_FOUND));
    }
}
