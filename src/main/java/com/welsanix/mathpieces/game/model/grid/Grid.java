/*
 * Owns a flat array of width × height fields, each created once with its column and row, plus the
 * list of equations found on them. Neighbour getters check isOutside first and give null past an
 * edge.
 */
package com.welsanix.mathpieces.game.model.grid;

import java.util.ArrayList;

/**
 * Fields stored row by row; row 0 is drawn lowest, so the top neighbour is row + 1.
 */
public class Grid {

    public final int width;
    public final int height;
    public final ArrayList<Equation> equations = new ArrayList<>();

    private final Field[] fields;

    public Grid(int width, int height) {
        this.width = width;
        this.height = height;
        fields = new Field[width * height];
        for (int i = 0; i < fields.length; i++) {
            // i % width is the column and i / width the row, the inverse of getField's index.
            fields[i] = new Field(i % width, i / width);
        }
    }

    public Field getField(int col, int row) {
        // The index is row * width + col; in a 5-wide grid, column 2 of row 3 is index 17.
        return fields[row * width + col];
    }

    public Field[] getFields() {
        return fields;
    }

    public boolean isOutside(int col, int row) {
        return col < 0 || row < 0 || col >= width || row >= height;
    }

    public Field getTopField(Field field) {
        return getFieldOrNull(field.col, field.row + 1);
    }

    public Field getRightField(Field field) {
        return getFieldOrNull(field.col + 1, field.row);
    }

    public Field getBottomField(Field field) {
        return getFieldOrNull(field.col, field.row - 1);
    }

    public Field getLeftField(Field field) {
        return getFieldOrNull(field.col - 1, field.row);
    }

    private Field getFieldOrNull(int col, int row) {
        return isOutside(col, row) ? null : getField(col, row);
    }
}
