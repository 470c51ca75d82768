/*
 * Plain mutable data for one piece on the grid: its text, where it started and where it belongs,
 * the field it sits on, drag and move flags, and one truth mark per direction.
 */
package com.welsanix.mathpieces.game.model.grid;

import com.welsanix.mathpieces.game.model.ProperEquation;

public class Block {

    public String content;
    public boolean isNumber;
    public boolean isOperator;

    public int originCol;
    public int originRow;
    public int destinationCol;
    public int destinationRow;

    public Field field;
    public Field movingFromField;
    public boolean moving;
    public boolean dragged;

    /**
     * Drawing position while the block is dragged or moving.
     */
    public float x;
    public float y;

    public ProperEquation properHorizontaly = ProperEquation.NONE;
    public ProperEquation properVertically = ProperEquation.NONE;
}
