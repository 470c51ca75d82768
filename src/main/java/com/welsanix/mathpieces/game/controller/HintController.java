/*
 * Keeps the hint count in preferences and applies hints. refillHints adds one hint for each hour
 * since the last remembered refill date, up to MAX_HINTS, then records the current date. applyHint
 * uses one hint, rearranges the blocks through HintApplier and puts the game into MOVING, which
 * BlockController then animates.
 */
package com.welsanix.mathpieces.game.controller;

import com.welsanix.mathpieces.game.GameState;
import com.welsanix.mathpieces.game.hintapplier.HintApplier;
import com.welsanix.mathpieces.game.model.Game;
import com.welsanix.mathpieces.preferences.PreferencesManager;

public class HintController {

    private static final int MAX_HINTS = 5;

    private final GameState gameState;
    private final CheckController checkController;
    private final Game game;
    private final PreferencesManager preferencesManager;
    private final HintApplier hintApplier;


    public HintController(GameState gameState, CheckController checkController) {
        this.gameState = gameState;
        this.checkController = checkController;
        game = gameState.getGame();
        preferencesManager = gameState.getApplication().getPreferencesManager();
        hintApplier = new HintApplier(game);
    }

    public int getAvailableHints() {
        int availableHints = preferencesManager.getAvailableHints();
        // A negative stored count is read as a full set of 5 hints.
        return availableHints < 0 ? MAX_HINTS : availableHints;
    }

    private void setAvailableHints(int availableHints) {
        preferencesManager.setAvailableHints(availableHints);
    }

    public void refillHints() {
        int availableHints = getAvailableHints();
        // For example, 2 hints and 4 hours give min(5, 6) = 5; the date is recorded even when the
        // count is already full, so hours spent full add nothing later.
        if (availableHints < MAX_HINTS) {
            int hoursDiff = preferencesManager.getHoursFromHintRefillDate();
            setAvailableHints(Math.min(MAX_HINTS, availableHints + hoursDiff));
        }
        preferencesManager.rememberHintRefillDate();
    }

    public void applyHint() {
        if (!game.isStatePlaying()) {
            return;
        }
        if (isHintsAvailable()) {
            hintApplier.applyHint();

            // Progress starts at zero so BlockController animates each block from movingFromField
            // to its new field; when the animation finishes it raises justMovedBlock, and that
            // triggers the check.
            game.setState(Game.State.MOVING);
            game.getStateProgress().zero();

            setAvailableHints(getAvailableHints() - 1);
            preferencesManager.increaseTotalUsedHints();

        }
    }

    public boolean isHintsAvailable() {
        return getAvailableHints() > 0;
    }

}
