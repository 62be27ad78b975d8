/*
 * Wraps the libGDX preferences file in static getters and setters for the player's saved state.
 * Most setters flush at once, so each change is written immediately. Missing keys read as 0, false
 * or an empty string, except the feature index (-1), the tutorial step (1) and the language
 * (null). Revealed word indices, cell actions and bonus words are stored as space-separated
 * strings, each entry followed by one space. clearLevelState drops the per-level keys, while the
 * level, counters, tutorial flags and bonus words survive it.
 */
package word.game.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

import word.game.config.BoardRules;

/**
 * The player's saved state, kept in the preferences file "wordconnect": the level reached, the
 * progress inside the level, tutorials seen, level features and bonus words.
 */
public class Device {

    public static AssetPaths assets;

    public static Preferences prefs() {
        // Fetched on each call rather than kept, so Gdx.app must exist before any method here
        // runs.
        return Gdx.app.getPreferences("wordconnect");
    }

    public static int getInt(String key) {
        // Missing keys read as 0, so a fresh install starts at level 0 with no progress and no
        // pending coins.
        return prefs().getInteger(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().putInteger(key, value).flush();
    }

    private static boolean isSet(String key) {
        return prefs().getBoolean(key, false);
    }

    private static void set(String key) {
        prefs().putBoolean(key, true).flush();
    }

    // ===== language and sound =====

    public static String getLanguage() {
        return prefs().getString("language", null);
    }

    public static void setLanguage(String code) {
        prefs().putString("language", code).flush();
    }

    /** The stored mute flag: true silences the game. */
    public static boolean isMuted() {
        return isSet("muted");
    }

    public static void setMuted(boolean muted) {
        // BoardRules.muted changes together with the stored flag, so the running game and the
        // saved setting agree.
        BoardRules.muted = muted;
        prefs().putBoolean("muted", muted).flush();
    }

    public static void vibrate() {
        Gdx.input.vibrate(200);
    }

    // ===== level and its progress =====

    public static int getLevel() {
        return getInt("level");
    }

    public static void setLevel(int index) {
        putInt("level", index);
    }

    public static int getBackgroundIndex() {
        // The background index follows the level index one to one.
        return getLevel();
    }

    public static int getProgress() {
        return getInt("progress");
    }

    public static void saveProgress(int progress) {
        putInt("progress", progress);
    }

    public static int getPendingCoins() {
        return getInt("pendingCoins");
    }

    public static void savePendingCoins(int coins) {
        putInt("pendingCoins", coins);
    }

    /** The grid words found in the current level, separated by spaces. */
    public static String getFoundWords() {
        return prefs().getString("foundWords", "");
    }

    public static void setFoundWords(String words) {
        prefs().putString("foundWords", words).flush();
    }

    public static void markWordRevealed(int index) {
        // Appends the index and a space: marking 3 then 7 stores "3 7 ". Marking an index again
        // appends a duplicate, which isWordRevealed tolerates.
        prefs().putString("revealedWords", prefs().getString("revealedWords", "") + index + " ").flush();
    }

    public static boolean isWordRevealed(int index) {
        // The leading space wraps every entry in spaces: " 3 17 " contains " 17 " but not " 1 ",
        // so index 1 is not mistaken for part of 17.
        return (" " + prefs().getString("revealedWords", "")).contains(" " + index + " ");
    }

    /** Cell changes of the current level as "column,row,type" entries separated by spaces. */
    public static String getCellActions() {
        return prefs().getString("cellActions", "");
    }

    public static void logCellAction(int column, int row, int type) {
        // The regex drops any earlier entry for the same cell before the new one is appended, so
        // each cell keeps only its latest type. Example: "2,3,1 4,5,0 " logged with 2,3,4 becomes
        // "4,5,0 2,3,4 ". The (^| ) anchor keeps cell 12,3 from matching 2,3, and $1 restores the
        // space it consumed.
        putCellActions(getCellActions().replaceAll("(^| )" + column + "," + row + ",\\d+ ", "$1")
                + column + "," + row + "," + type + " ");
    }

    public static void clearCellAction(int column, int row) {
        // Same removal as logCellAction without appending; a cell with no entry leaves the string
        // unchanged.
        putCellActions(getCellActions().replaceAll("(^| )" + column + "," + row + ",\\d+ ", "$1"));
    }

    private static void putCellActions(String actions) {
        prefs().putString("cellActions", actions).flush();
    }

    /** Forgets everything kept for the level just finished or restarted. */
    public static void clearLevelState() {
        // Only per-level keys are removed; level, featureIndex, bonus words, the counters and the
        // tutorial flags persist. remove does not flush, hence the one flush after the loop.
        for (String key : new String[]{"progress", "foundWords", "revealedWords", "cellActions", "bombs",
                "bombDone", "goldpack", "goldpackDone", "monsterDone", "ufoDone"})
            prefs().remove(key);
        prefs().flush();
    }

    // ===== level features =====

    public static int getFeatureIndex() {
        // -1 while no feature index has been stored.
        return prefs().getInteger("featureIndex", -1);
    }

    public static void setFeatureIndex(int index) {
        putInt("featureIndex", index);
    }

    public static int getBombs() {
        return getInt("bombs");
    }

    public static void setBombs(int bombs) {
        putInt("bombs", bombs);
    }

    public static boolean isBombDone() {
        return isSet("bombDone");
    }

    public static void clearBomb() {
        set("bombDone");
    }

    public static void countDefusedBomb() {
        // A running total kept outside clearLevelState, unlike the per-level bombDone flag.
        putInt("defusedBombs", getInt("defusedBombs") + 1);
    }

    public static boolean isGoldpackDone() {
        return isSet("goldpackDone");
    }

    public static int getGoldpackCount() {
        return getInt("goldpack");
    }

    public static void setGoldpackCount(int count) {
        putInt("goldpack", count);
        // Reaching zero also sets goldpackDone, which stays set until clearLevelState removes both
        // keys.
        if (count == 0) set("goldpackDone");
    }

    public static boolean isMonsterDone() {
        return isSet("monsterDone");
    }

    public static void countMonster() {
        // Increments the lifetime count and marks the level's monster done; a second call in the
        // same level counts again.
        putInt("monsters", getInt("monsters") + 1);
        set("monsterDone");
    }

    public static boolean isUfoDone() {
        return isSet("ufoDone");
    }

    public static void countUfo() {
        putInt("ufos", getInt("ufos") + 1);
        set("ufoDone");
    }

    // ===== tutorials =====

    public static int getTutorialStep() {
        // Defaults to 1, not 0, so a fresh player starts at step 1.
        return prefs().getInteger("tutorialStep", 1);
    }

    public static void setTutorialStep(int step) {
        putInt("tutorialStep", step);
    }

    public static boolean isUfoTutorialDone() {
        return isSet("ufoTutorial");
    }

    public static void setUfoTutorialDone() {
        set("ufoTutorial");
    }

    public static boolean isBombTutorialDone() {
        return isSet("bombTutorial");
    }

    public static void setBombTutorialDone() {
        set("bombTutorial");
    }

    public static boolean isGoldpackTutorialDone() {
        return isSet("goldpackTutorial");
    }

    public static void setGoldpackTutorialDone() {
        set("goldpackTutorial");
    }

    public static boolean isMonsterTutorialDone() {
        return isSet("monsterTutorial");
    }

    public static void setMonsterTutorialDone() {
        set("monsterTutorial");
    }

    public static boolean hasSeenBonusTutorial() {
        return isSet("bonusTutorial");
    }

    public static void setBonusTutorialDone() {
        set("bonusTutorial");
    }

    /** The bonus tutorial is due once the first bonus word has been collected. */
    public static boolean shouldShowBonusTutorial() {
        // True whenever any bonus word is stored, whether or not hasSeenBonusTutorial is already
        // set.
        return getWordCount() > 0;
    }

    // ===== bonus words =====

    public static Array<String> getWords() {
        Array<String> words = new Array<>();
        // Splitting "" yields one empty string, which is skipped, so an unset key gives an empty
        // Array; the trailing space leaves no empty entry.
        for (String word : prefs().getString("bonusWords", "").split(" "))
            if (!word.isEmpty()) words.add(word);
        return words;
    }

    public static int getWordCount() {
        return getWords().size;
    }

    public static void addWord(String word) {
        // No duplicate check: adding the same word twice counts it twice in getWordCount.
        prefs().putString("bonusWords", prefs().getString("bonusWords", "") + word + " ").flush();
    }

    /** Starts a new set of bonus words once a full set has been claimed. */
    public static void clearBonusWords() {
        // Not flushed here; the removal reaches storage with the next flush, for example
        // commitChanges.
        prefs().remove("bonusWords");
    }

    public static void commitChanges() {
        prefs().flush();
    }

    // ===== free video =====

    public static long getVideoCooldown() {
        // Returns the start time saved by saveTimerStart, or 0 when none has been saved.
        return prefs().getLong("videoStart", 0);
    }

    public static void saveTimerStart(long start) {
        prefs().putLong("videoStart", start).flush();
    }
}
