/*
 * Plays levels through the running app: openPack goes from the main menu to a pack's game screen,
 * blockOn and the inherited drag and solve act on the live grid, and assertShowsLevel compares the
 * shown grid with a freshly loaded level. Tests cover which level a pack opens on, move rules,
 * what follows a solved level (next level, pack list, installer panel or interstitial), hint and
 * reset, the renderer offset, hint refill timing and pausing. The game screen's buttons are tapped
 * at y 87: hint at x 85, reset at 240 and back at 395.
 */
package com.welsanix.mathpieces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.welsanix.mathpieces.game.GameState;
import com.welsanix.mathpieces.game.model.Game;
import com.welsanix.mathpieces.game.model.ProperEquation;
import com.welsanix.mathpieces.game.model.grid.Block;
import com.welsanix.mathpieces.game.model.grid.Field;
import com.welsanix.mathpieces.game.model.grid.Grid;
import com.welsanix.mathpieces.game.renderer.GridLayout;
import com.welsanix.mathpieces.game.renderer.Renderer;
import com.welsanix.mathpieces.level.Level;
import com.welsanix.mathpieces.level.LevelLoader;
import com.welsanix.mathpieces.level.LevelPack;
import com.welsanix.mathpieces.levelselector.LevelPackSelectState;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class PlayTest extends AppTest {

    /**
     * From the main menu, Play and then the pack's button.
     */
    private GameState openPack(int pack) throws Exception {
        start();
        tap(240, 492);
        frames(35);
        // Pack buttons lie 75 units apart from y 632 downwards: pack 0 at 632, pack 1 at 557, pack
        // 2 at 482; each 35-frame wait (about 0.58 s) lets a transition finish.
        tap(240, 632 - 75 * pack);
        frames(35);
        return (GameState) top();
    }

    private Field blockOn(Grid grid, String content) {
        // Scans every field and returns the first one whose block has that content, or null if
        // none does, so a repeated content yields only one of its fields.
        for (Field field : grid.getFields()) {
            if (field.block != null && field.block.content.equals(content)) return field;
        }
        return null;
    }

    private void assertShowsLevel(GameState state, int pack, int number) {
        Level shown = new Level();
        // Serialises the live grid into a scratch Level; the pack index is 0-based and the level
        // number 1-based.
        shown.gridToData(state.getGame().grid);
        assertEquals(new LevelLoader().load(LevelPack.getLevelPacks()[pack], number).getGridData(), shown.getGridData());
    }

    @Test
    public void aPackOpensOnItsFirstUnsolvedLevelAndBackReturns() throws Exception {
        // One solved level in the first pack makes it open on level 2.
        solvedLevels("1_levelpack", 1);
        GameState state = openPack(0);
        assertShowsLevel(state, 0, 2);
        tap(395, 87);
        frames(35);
        assertTrue(top() instanceof LevelPackSelectState);
    }

    @Test
    public void blocksDropOnlyOnEmptyFieldsAndTheLastRightMoveSolves() throws Exception {
        GameState state = openPack(0);
        Grid grid = state.getGame().grid;
        Field three = blockOn(grid, "3");
        Field equals = blockOn(grid, "=");
        // Dropping the "3" block onto the field holding "=" is refused, so both fields keep their
        // blocks.
        drag(grid, three, equals.col, equals.row);
        assertEquals("3", three.block.content);
        assertEquals("=", equals.block.content);

        solve(state);
        assertEquals(Game.State.SOLVED, state.getGame().getState());
        assertEquals(ProperEquation.TRUE, equals.block.properHorizontaly);
        // The level counts as solved right away, before the switch to the next level.
        assertTrue(app.getProgressManager().isLevelSolved(LevelPack.getLevelPacks()[0], 1));
        // A second later the next level takes this one's place; BACK leads to the pack list.
        frames(70);
        assertShowsLevel((GameState) top(), 0, 2);
        back();
        frames(35);
        assertTrue(top() instanceof LevelPackSelectState);
    }

    @Test
    public void afterThePacksLastLevelThePackListShowsTheNewCount() throws Exception {
        // With levels 1 and 2 solved the pack's level 3 opens, its last one, so 70 frames later
        // the pack list comes instead of a next level.
        solvedLevels("1_levelpack", 2);
        solve(openPack(0));
        frames(70);
        assertTrue(top() instanceof LevelPackSelectState);
        // packButtons is private, so reflection reads it.
        TextButton[] packButtons = ReflectionHelpers.getField(top(), "packButtons");
        assertEquals("Beginner Pack  3/200", packButtons[0].getText().toString());
    }

    @Test
    public void hintLocksAFifthOfTheBlocksAndResetSendsTheOthersHome() throws Exception {
        GameState state = openPack(2);
        Grid grid = state.getGame().grid;
        int blocks = 0;
        int locked = 0;
        for (Field field : grid.getFields()) {
            if (field.block != null) blocks++;
            // locked starts at minus the blocks already locked before the hint; the second loop
            // adds every locked field, leaving only the count of newly locked ones.
            if (field.lockedBlock) locked--;
        }
        tap(85, 87);
        // 61 frames (about 1.02 s) let the hint's moves finish; every locked block must then sit
        // on its destination.
        frames(61);
        for (Field field : grid.getFields()) {
            if (field.lockedBlock) {
                locked++;
                assertEquals(field.col, field.block.destinationCol);
                assertEquals(field.row, field.block.destinationRow);
            }
        }
        // (blocks + 4) / 5 is blocks / 5 rounded up: with 12 blocks, 16 / 5 = 3 newly locked.
        assertEquals((blocks + 4) / 5, locked);
        assertEquals(4, prefs("preferences").getInt("available_hints", -1));

        // A block the hint left at its origin, off the equations.
        Field from = null;
        for (Field field : grid.getFields()) {
            // Keeps the last field that holds a block and is off every equation; dragging that
            // block to its destination moves it away before reset.
            if (field.block != null && !field.onEquation) from = field;
        }
        Block block = from.block;
        drag(grid, from, block.destinationCol, block.destinationRow);
        assertFalse(block.field == from);
        tap(240, 87);
        // Reset puts the block back in its origin field at once and sets it moving; its drawn x
        // reaches the origin only after the 61 frames.
        assertTrue(block.moving);
        assertSame(from, block.field);
        frames(61);
        assertFalse(block.moving);
        // A fresh layout sized to the grid gives the origin field's x for comparison.
        GridLayout layout = new GridLayout();
        layout.updateLayout(grid.width, grid.height);
        assertEquals(layout.getFieldX(from.col, from.row), block.x, 0.01f);
        assertEquals(Game.State.PLAYING, state.getGame().getState());
    }

    @Test
    public void theRenderersOffsetShiftsTheGrid() throws Exception {
        Renderer renderer = ReflectionHelpers.getField(openPack(0), "renderer");
        renderer.setXOffset(120);
        // Clearing first keeps only matrices from the frame drawn after the offset is set.
        matrices.clear();
        frames(1);
        // The 480-wide projection maps x 0 to -1, so a shift of 120 moves the grid's origin to -0.5.
        boolean shifted = false;
        for (float[] matrix : matrices) {
            // In a column-major 4x4 matrix, as OpenGL and libGDX store it, index 12 is the x
            // translation.
            shifted |= Math.abs(matrix[12] + 0.5f) < 0.001f;
        }
        assertTrue(shifted);
    }

    @Test
    public void hintsComeBackOneAnHour() throws Exception {
        // One hint and a refill date 150 minutes back: two whole hours have passed, so opening a
        // pack adds two and the count reads 3.
        prefs("preferences").edit().putInt("available_hints", 1)
                .putLong("hint_refill_date", System.currentTimeMillis() - 150 * 60 * 1000L).commit();
        openPack(0);
        assertEquals(3, prefs("preferences").getInt("available_hints", -1));
    }

    @Test
    public void fromFifteenSolvedLevelsTheInstallerHoldsTheNextLevelBack() throws Exception {
        // Fifteen levels solved in another pack are enough for the installer; 120 frames (2 s)
        // after the solve the solved level's state is still on top, held by the panel.
        solvedLevels("2_levelpack", 15);
        GameState state = openPack(0);
        solve(state);
        frames(120);
        assertSame(state, top());
        // Closing the panel at (340, 162) lets the next level come, and the installer's
        // solved-level counter stands at 1.
        tap(340, 162);
        frames(40);
        assertNotSame(state, top());
        assertEquals(1, prefs("preferences").getInt("levels_solved_for_installer", 0));
    }

    @Test
    public void anInterstitialShowsBetweenLevelsAtMostOnceInThreeMinutes() throws Exception {
        GameState state = openPack(0);
        // An interstitial may show before any level; after the level switch the displayer refuses
        // another, and the stored displayed flag reads false.
        assertTrue(app.getInterstitialDisplayer().canShowInterstitial());
        solve(state);
        frames(70);
        assertNotSame(state, top());
        assertFalse(app.getInterstitialDisplayer().canShowInterstitial());
        assertFalse(app.getPreferencesManager().getInterstitialDisplayed());
    }

    @Test
    public void theGameIsPausedWhileTheApplicationIs() throws Exception {
        GameState state = openPack(0);
        // Pausing every lifecycle listener pauses the game, so a drag to the block's own
        // destination is ignored and the field still holds "3"; resuming brings back the playing
        // state.
        for (LifecycleListener listener : activity.getLifecycleListeners()) {
            listener.pause();
        }
        Grid grid = state.getGame().grid;
        Field three = blockOn(grid, "3");
        drag(grid, three, three.block.destinationCol, three.block.destinationRow);
        assertEquals("3", three.block.content);
        for (LifecycleListener listener : activity.getLifecycleListeners()) {
            listener.resume();
        }
        assertTrue(state.getGame().isStatePlaying());
    }
}
