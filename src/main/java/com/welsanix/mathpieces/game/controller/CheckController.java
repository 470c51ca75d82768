/*
 * Runs the equation checker over the game and switches the game to SOLVED once the solved check
 * passes, raising justSolved. start runs the marker over the grid once, when the game starts. step
 * re-checks only when a block move was reported in this step's events.
 */
package com.welsanix.mathpieces.game.controller;

import com.welsanix.mathpieces.game.logic.EquationsChecker;
import com.welsanix.mathpieces.game.logic.EquationsMarker;
import com.welsanix.mathpieces.game.logic.SolvedChecker;
import com.welsanix.mathpieces.game.model.Game;

public class CheckController {

    private final Game game;
    private final EquationsMarker marker;
    private final EquationsChecker checker;
    private final SolvedChecker solvedChecker;

    public CheckController(Game game) {
        this.game = game;
        this.marker = new EquationsMarker();
        this.checker = new EquationsChecker(game);
        this.solvedChecker = new SolvedChecker(game);
    }

    public void step() {
        if (game.events.justMovedBlock) {
            // Tells GameController.updateGameState, later in the same step, that a move was
            // checked, so it can pick a sound.
            game.events.processedMovedBlock = true;
            check();
        }
    }

    public void start() {
        marker.mark(game.grid);
    }

    public void check() {
        checker.check();
        if (solvedChecker.isSolved()) {
            game.setState(Game.State.SOLVED);
            game.events.justSolved = true;
        }
    }

}
