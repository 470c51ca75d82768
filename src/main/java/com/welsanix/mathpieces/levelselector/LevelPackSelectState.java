/*
 * Shows one button per level pack, each on its own row, followed by Back, over the menu
 * background. activateState rewrites every pack button as its description with a solved/total
 * count from ProgressManager. A click on a pack plays the select sound and moves to a GameState on
 * the pack's first unsolved level.
 */
package com.welsanix.mathpieces.levelselector;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.welsanix.mathpieces.application.Application;
import com.welsanix.mathpieces.application.StageState;
import com.welsanix.mathpieces.game.GameState;
import com.welsanix.mathpieces.level.LevelLoader;
import com.welsanix.mathpieces.level.LevelPack;
import com.welsanix.mathpieces.menu.actor.Background;
import com.welsanix.mathpieces.progress.ProgressManager;

/**
 * Lists the level packs with their solved counts; a pack opens on its first unsolved level.
 */
public class LevelPackSelectState extends StageState {
    private final LevelPack[] levelPacks = LevelPack.getLevelPacks();
    private final TextButton[] packButtons = new TextButton[levelPacks.length];
    private final TextButton backButton;

    public LevelPackSelectState(Application application) {
        super(application);
        Table table = new Table();
        table.setBounds(0f, 0f, 480.0f, 800.0f);
        table.pad(8).center();
        for (int i = 0; i < levelPacks.length; i++) {
            packButtons[i] = addButton(table, levelPacks[i].getDescription(), 400.0f);
            table.row();
        }
        backButton = addButton(table, "Back", 400.0f);

        stage.addActor(new Background(false, getAssetManager()));
        stage.addActor(table);
    }

    @Override
    protected void buttonClicked(Actor button) {
        for (int i = 0; i < levelPacks.length; i++) {
            if (button == packButtons[i]) {
                getApplication().getSoundsPlayer().addSelect();
                // The level is chosen at click time, so it reflects progress saved since the list
                // was built.
                moveToNextState(new GameState(getApplication(), levelPacks[i], getFirstUnsolvedLevel(levelPacks[i])));
            }
        }
        if (button == backButton) {
            beginPopState();
        }
    }

    /**
     * Level 1 when every level in the pack's file is solved.
     */
    private int getFirstUnsolvedLevel(LevelPack levelPack) {
        LevelLoader levelLoader = new LevelLoader();
        // Walks level numbers while the loader returns a level; with levels 1 and 2 solved and 5
        // in the file, it returns 3.
        for (int number = 1; levelLoader.load(levelPack, number) != null; number++) {
            if (!getApplication().getProgressManager().isLevelSolved(levelPack, number)) {
                return number;
            }
        }
        return 1;
    }

    /**
     * Counts are refreshed each time the list comes back, so levels solved meanwhile show.
     */
    @Override
    public void activateState() {
        super.activateState();
        ProgressManager progressManager = getApplication().getProgressManager();
        for (int i = 0; i < levelPacks.length; i++) {
            // A pack with 3 of 20 levels solved reads as its description, two spaces, then 3/20.
            packButtons[i].setText(levelPacks[i].getDescription() + "  "
                    + progressManager.getSolvedLevels(levelPacks[i]) + "/" + levelPacks[i].getLevels());
        }
    }
}
