package com.welsanix.mathpieces.game.model;

/**
 * Flags raised during one controller step; GameController clears them at the end of the step.
 */
public class Events {

    public boolean justMovedBlock;
    public boolean processedMovedBlock;
    public boolean justSolved;

    public void clear() {
        justMovedBlock = false;
        processedMovedBlock = false;
        justSolved = false;
    }
}
