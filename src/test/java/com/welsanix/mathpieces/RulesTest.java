/*
 * Checks the equation rules on a bare 7 by 5 Game without the app: lay puts blocks on fields,
 * EquationsMarker finds the equations, EquationsChecker sets each equation's verdict and the
 * blocks' horizontal and vertical flags, and SolvedChecker reads the result. The marker must run
 * before the checker, and the checker again after a content change. Further tests round-trip level
 * data and hit-test the grid's side arrows.
 */
package com.welsanix.mathpieces;

import static com.welsanix.mathpieces.game.model.ProperEquation.FALSE;
import static com.welsanix.mathpieces.game.model.ProperEquation.NONE;
import static com.welsanix.mathpieces.game.model.ProperEquation.TRUE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsanix.mathpieces.game.logic.EquationsChecker;
import com.welsanix.mathpieces.game.logic.EquationsMarker;
import com.welsanix.mathpieces.game.logic.SolvedChecker;
import com.welsanix.mathpieces.game.model.Game;
import com.welsanix.mathpieces.game.model.ProperEquation;
import com.welsanix.mathpieces.game.model.grid.Block;
import com.welsanix.mathpieces.game.model.grid.Field;
import com.welsanix.mathpieces.game.renderer.GridLayout;
import com.welsanix.mathpieces.level.Level;

import org.junit.Test;

public class RulesTest {
    /**
     * check replaces this game on each call; tests that lay several equations work on this
     * instance directly.
     */
    private Game game = new Game(7, 5);

    /**
     * Lays an equation on the grid from a field, rightwards or downwards; "_" is an empty field.
     */
    private void lay(int col, int row, boolean horizontal, String equation) {
        String[] contents = equation.split(" ");
        for (int i = 0; i < contents.length; i++) {
            // Vertical equations run down by decreasing row, so row 4 is the top of the 5-row
            // grid; a field already holding a block gets a new block, and even "_" fields are
            // marked as on an equation.
            Field field = horizontal ? game.grid.getField(col + i, row) : game.grid.getField(col, row - i);
            field.onEquation = true;
            if (!contents[i].equals("_")) {
                field.block = new Block();
                field.block.content = contents[i];
                field.block.field = field;
            }
        }
    }

    private ProperEquation check(String equation) {
        // Starts from a fresh grid, lays the equation from the bottom-left field and returns the
        // first marked equation's verdict; at most 7 fields fit.
        game = new Game(7, 5);
        lay(0, 0, true, equation);
        new EquationsMarker().mark(game.grid);
        new EquationsChecker(game).check();
        return game.grid.equations.get(0).proper;
    }

    @Test
    public void equationsHoldOnlyAsTwoEqualExpressions() {
        assertEquals(TRUE, check("2 + 3 = 5"));
        assertTrue(new SolvedChecker(game).isSolved());
        assertEquals(TRUE, game.grid.getField(0, 0).block.properHorizontaly);
        assertEquals(FALSE, check("2 + 3 = 6"));
        assertFalse(new SolvedChecker(game).isSolved());
        // Adjacent number blocks do not join into 12, a second "=" makes an equation false, and so
        // does an operator at either end.
        assertEquals(FALSE, check("12 = 1 2"));
        assertEquals(FALSE, check("5 = 5 = 5"));
        assertEquals(FALSE, check("+ 5 = 5"));
        assertEquals(FALSE, check("5 = 5 -"));
    }

    @Test
    public void anEquationWithAnEmptyFieldIsNeither() {
        assertEquals(NONE, check("2 + _ = 5"));
        assertEquals(NONE, game.grid.getField(0, 0).block.properHorizontaly);
        assertFalse(new SolvedChecker(game).isSolved());
    }

    @Test
    public void multiplicationGoesFirst() {
        // 2 + 3 * 4 is 2 + 12 = 14, not (2 + 3) * 4 = 20.
        assertEquals(TRUE, check("2 + 3 * 4 = 14"));
        assertEquals(TRUE, check("20 - 2 * 3 = 14"));
        assertEquals(FALSE, check("2 + 3 * 4 = 20"));
    }

    @Test
    public void verticalEquationsReadFromTheTopAndCrossingFieldsTakeBoth() {
        // Row 4 is the top row: "4 - 2 = 2" downwards, crossing "1 + 2 = 3" at its "2".
        lay(2, 4, false, "4 - 2 = 2");
        // The horizontal equation passes through (2, 2) and replaces the vertical "2" there with
        // its own block, which then carries both verdicts.
        lay(0, 2, true, "1 + 2 = 3");
        new EquationsMarker().mark(game.grid);
        new EquationsChecker(game).check();
        assertEquals(2, game.grid.equations.size());
        Block crossing = game.grid.getField(2, 2).block;
        assertEquals(TRUE, crossing.properHorizontaly);
        assertEquals(TRUE, crossing.properVertically);
        assertTrue(new SolvedChecker(game).isSolved());

        // (2, 0) is the vertical equation's last field, so 4 - 2 = 6 fails only vertically; the
        // checker reruns without re-marking because the equations did not move.
        game.grid.getField(2, 0).block.content = "6";
        new EquationsChecker(game).check();
        assertEquals(TRUE, crossing.properHorizontaly);
        assertEquals(FALSE, crossing.properVertically);
        assertFalse(new SolvedChecker(game).isSolved());
    }

    @Test
    public void levelDataRoundTrips() {
        lay(0, 1, true, "12 + 3 = 15");
        lay(0, 3, true, "8 / 2 = 4");
        game.grid.getField(3, 1).lockedBlock = true;
        // The "+" block at (1, 1) gets destination (6, 4) to survive serialisation; its origin
        // column reads back as 1, the column it lay in when saved.
        game.grid.getField(1, 1).block.destinationCol = 6;
        game.grid.getField(1, 1).block.destinationRow = 4;
        Level level = new Level(1, 7, 5);
        level.gridToData(game.grid);

        Game loaded = new Game(7, 5);
        level.dataToGrid(loaded.grid);
        Block plus = loaded.grid.getField(1, 1).block;
        assertTrue(plus.isOperator);
        assertTrue(loaded.grid.getField(1, 3).block.isOperator);
        assertEquals(6, plus.destinationCol);
        assertEquals(4, plus.destinationRow);
        assertEquals(1, plus.originCol);
        assertTrue(loaded.grid.getField(3, 1).lockedBlock);
        String data = level.getGridData();
        // Serialising the loaded grid again must give the same data string.
        level.gridToData(loaded.grid);
        assertEquals(data, level.getGridData());
    }

    @Test
    public void tapsJustBesideAFiveWideGridAreOnItsArrows() {
        GridLayout layout = new GridLayout();
        layout.updateLayout(5, 5);
        float middle = layout.getFieldCenterY(0, 2);
        // On a 5-wide layout, points 5 units beyond the left edge or beyond column 5's x, the
        // right edge, in the middle row are arrow taps; the centre of field (2, 2) is not.
        assertTrue(layout.clickedOnArrow(layout.getGridX() - 5, middle));
        assertTrue(layout.clickedOnArrow(layout.getFieldX(5, 2) + 5, middle));
        assertFalse(layout.clickedOnArrow(layout.getFieldCenterX(2, 2), middle));
    }
}
