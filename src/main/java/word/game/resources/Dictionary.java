package word.game.resources;

import word.game.dialog.WordListDialog;

/**
 * A dictionary service that looks up the definition of a word.
 */
public interface Dictionary {

    /** The dictionary for the given language code. */
    Dictionary forLocale(String code);

    /** Answers through the callback, with the word's definition or the service's not-found text. */
    void lookup(String word, WordListDialog.DefinitionCallback callback);
}
