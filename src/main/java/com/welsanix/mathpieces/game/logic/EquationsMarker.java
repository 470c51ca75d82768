package com.welsanix.mathpieces.game.logic;

import com.welsanix.mathpieces.game.model.grid.Equation;
import com.welsanix.mathpieces.game.model.grid.Field;
import com.welsanix.mathpieces.game.model.grid.Grid;

import java.util.ArrayList;

/**
 * Finds the grid's equations: every longest horizontal or vertical run of three or more equation
 * fields.
 */
public class EquationsMarker {

    public void mark(Grid grid) {
        grid.equations.clear();
        for (Field field : grid.getFields()) {
            if (!field.onEquation) {
                continue;
            }
            // A run starts where the field before it (left, or top for a vertical run) is no
            // equation field.
            if (!isOnEquation(grid.getLeftField(field))) {
                addRun(grid, field, true);
            }
            if (!isOnEquation(grid.getTopField(field))) {
                addRun(grid, field, false);
            }
        }
    }

    private void addRun(Grid grid, Field start, boolean horizontal) {
        ArrayList<Field> fields = new ArrayList<>();
        for (Field field = start; isOnEquation(field);
                field = horizontal ? grid.getRightField(field) : grid.getBottomField(field)) {
            fields.add(field);
        }
        if (fields.size() >= 3) {
            grid.equations.add(new Equation(horizontal, fields.toArray(new Field[0])));
        }
    }

    private boolean isOnEquation(Field field) {
        return field != null && field.onEquation;
    }
}
