/*
 * Sends every unlocked block back to its origin field with an animation, but only while the game
 * is playing. Blocks whose field is locked stay where they are. The state becomes MOVING with the
 * progress zeroed, which BlockController animates, and the equations are re-checked at once
 * against the new positions.
 */
package com.welsanix.mathpieces.game.controller;

import com.welsanix.mathpieces.game.GameState;
import com.welsanix.mathpieces.game.model.Game;
import com.welsanix.mathpieces.game.model.grid.Block;
import com.welsanix.mathpieces.game.model.grid.Field;
import com.welsanix.mathpieces.game.model.grid.Grid;

import java.util.ArrayList;

public class ResetController {

    private final Game game;
    private final CheckController checkController;

    public ResetController(GameState gameState, CheckController checkController) {
        this.game = gameState.getGame();
        this.checkController = checkController;
    }

    public void reset() {
        if (!game.isStatePlaying()) {
            return;
        }

        game.setState(Game.State.MOVING);
        game.getStateProgress().zero();

        Grid grid = game.getGrid();
        ArrayList<Block> blocks = getBlocks(grid);
        // Every field is emptied before any block is placed. A single pass would break when A sits
        // on B's origin: placing B there and then emptying A's old field would erase B.
        for (Block block : blocks) {
            if (block.field.lockedBlock) {
                continue;
            }
            block.field.block = null;
        }
        for (Block block : blocks) {
            if (block.field.lockedBlock) {
                continue;
            }
            Field field = grid.getField(block.originCol, block.originRow);
            // Blocks already at their origin are also flagged moving; their start and end fields
            // are the same.
            block.movingFromField = block.field;
            block.field = field;
            field.block = block;
            block.moving = true;
        }
        checkController.check();
    }

    private ArrayList<Block> getBlocks(Grid grid) {
        Field[] fields = grid.getFields();
        ArrayList<Block> blocks = new ArrayList<>();
        for (Field field : fields) {
            Block block = field.block;
            if (block != null) {
                blocks.add(block);
            }
        }
        return blocks;
    }
}
