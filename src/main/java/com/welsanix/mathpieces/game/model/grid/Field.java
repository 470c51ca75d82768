/*
 * One grid cell at a fixed column and row, holding at most one block.
 */
package com.welsanix.mathpieces.game.model.grid;

public class Field {

    public final int col;
    public final int row;

    public Block block;
    public boolean onEquation;
    public boolean lockedBlock;

    public Field(int col, int row) {
        this.col = col;
        this.row = row;
    }
}
