/*
 * Stores each solved level as a boolean preference keyed by pack name and level number, and counts
 * solved levels for one pack or summed across several.
 */
package com.welsanix.mathpieces.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.welsanix.mathpieces.level.LevelPack;

/**
 * Keeps a solved flag per pack and level in the libGDX preferences file "progress".
 */
public class ProgressManager {

    private final Preferences preferences;

    public ProgressManager() {
        preferences = Gdx.app.getPreferences("progress");
    }

    public boolean isLevelSolved(LevelPack levelPack, int number) {
        // The key is the pack name, "_" and the number, so level 3 gives name_3; a missing key
        // reads as false.
        return preferences.getBoolean(levelPack.getName() + "_" + number);
    }

    public void setLevelSolved(LevelPack levelPack, int number) {
        preferences.putBoolean(levelPack.getName() + "_" + number, true);
        // Flushed on every solve so the flag is written out at once.
        preferences.flush();
    }

    public int getSolvedLevels(LevelPack levelPack) {
        int solved = 0;
        // Counts only numbers 1 to getLevels(), so flags beyond that range are ignored.
        for (int number = 1; number <= levelPack.getLevels(); number++) {
            if (isLevelSolved(levelPack, number)) solved++;
        }
        return solved;
    }

    public int getSolvedLevels(LevelPack[] levelPacks) {
        int solved = 0;
        for (LevelPack levelPack : levelPacks) {
            solved += getSolvedLevels(levelPack);
        }
        return solved;
    }
}
