package com.welsanix.mathpieces.game.model.grid;

import com.welsanix.mathpieces.game.model.ProperEquation;

/**
 * A run of equation fields, left to right when horizontal and top to bottom when vertical.
 */
public class Equation {

    public final boolean horizontal;
    public final Field[] fields;
    public ProperEquation proper = ProperEquation.NONE;

    public Equation(boolean horizontal, Field[] fields) {
        this.horizontal = horizontal;
        this.fields = fields;
    }
}
