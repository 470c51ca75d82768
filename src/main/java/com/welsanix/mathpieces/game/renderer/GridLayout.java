/*
 * Maps screen coordinates to grid cells and back. updateLayout picks the cell size and left edge
 * from the column count, and the vertical origin is fixed. updateLayout must run before any other
 * method, because until then the field size and left edge are zero.
 */
package com.welsanix.mathpieces.game.renderer;

import com.badlogic.gdx.math.Vector2;

public class GridLayout
{
    private int width;
    private int height;
    private float fieldSize;
    private float gridX;
    private final float gridY = 160;
    private final Vector2 tmp = new Vector2();

    public void updateLayout(int width, int height)
    {
        this.width = width;
        this.height = height;
        // Only widths 5 to 9 set values; any other width keeps the previous size and left edge.
        // For example, width 5 gives cells of 92 spanning x 10 to 470.
        switch (width)
        {
            case 5:
                fieldSize = 92;
                gridX = 10;
                break;
            case 6:
                fieldSize = 79;
                gridX = 3;
                break;
            case 7:
                fieldSize = 68;
                gridX = 2;
                break;
            case 8:
                fieldSize = 60;
                gridX = 0;
                break;
            case 9:
                fieldSize = 53;
                gridX = 1;
                break;
        }
    }

    public boolean clickedOnArrow(float x, float y)
    {
        // Math.floor, unlike an int cast, maps points just left of or below the grid to -1 rather
        // than 0. For example, a point 10 units left of gridX gives -10/fieldSize, which floors to
        // -1.
        int col = (int) Math.floor(translateX(x) / fieldSize);
        int row = (int) Math.floor(translateY(y) / fieldSize);
        // True for a cell one step outside rows or columns 0 to 4 that lies beside that band but
        // not at its corners.
        if ((col == -1 || col == 5) && row >= 0 && row <= 4) return true;
        if ((row == -1 || row == 5) && col >= 0 && col <= 4) return true;
        return false;
    }

    public boolean clickedOnGrid(float x, float y)
    {
        // The bounds are inclusive, so a point exactly on the far edge still counts as on the
        // grid.
        if (x < gridX) return false;
        if (x > gridX + width * fieldSize) return false;
        if (y < gridY) return false;
        if (y > gridY + height * fieldSize) return false;
        return true;
    }

    public int getClickedCol(float x)
    {
        // The cast truncates and the clamp keeps the result in 0 to width-1. With width 5, x = 470
        // gives 460/92 = 5, which is clamped to 4.
        int ret = (int) ((x - gridX) / fieldSize);
        ret = Math.max(ret, 0);
        ret = Math.min(ret, width - 1);
        return ret;
    }

    public int getClickedRow(float y)
    {
        int ret = (int) ((y - gridY) / fieldSize);
        ret = Math.max(ret, 0);
        ret = Math.min(ret, height - 1);
        return ret;
    }

    public float getFieldSize()
    {
        return fieldSize;
    }

    public float getGridX()
    {
        return gridX;
    }

    public float getGridY()
    {
        return gridY;
    }

    public float translateX(float x)
    {
        return x - gridX;
    }

    public float translateY(float y)
    {
        return y - gridY;
    }

    public float getFieldX(int col, int row)
    {
        return gridX + col * fieldSize;
    }

    public float getFieldY(int col, int row)
    {
        return gridY + row * fieldSize;
    }

    public float getFieldCenterX(int col, int row)
    {
        return gridX + col * fieldSize + fieldSize / 2;
    }

    public float getFieldCenterY(int col, int row)
    {
        return gridY + row * fieldSize + fieldSize / 2;
    }
}
