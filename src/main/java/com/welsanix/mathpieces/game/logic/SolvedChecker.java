package com.welsanix.mathpieces.game.logic;

import com.welsanix.mathpieces.game.model.Game;
import com.welsanix.mathpieces.game.model.ProperEquation;
import com.welsanix.mathpieces.game.model.grid.Equation;

/**
 * The grid is solved when every equation is full and holds, as found by the last check.
 */
public class SolvedChecker {

    private final Game game;

    public SolvedChecker(Game game) {
        this.game = game;
    }

    public boolean isSolved() {
        for (Equation equation : game.grid.equations) {
            if (equation.proper != ProperEquation.TRUE) {
                return false;
            }
        }
        return true;
    }
}
