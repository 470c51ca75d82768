package com.welsanix.mathpieces.game.model;

/**
 * Whether the equation a block stands in holds. NONE when the block stands in no equation of that
 * direction, or that equation is not full yet.
 */
public enum ProperEquation {
    TRUE,
    FALSE,
    NONE
}
