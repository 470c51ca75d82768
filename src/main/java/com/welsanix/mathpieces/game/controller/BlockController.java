/*
 * Lets the player drag blocks between grid fields and animates blocks that slide from one field to
 * another. touchDown, touchDragged and touchUp must come in that order: touchDown picks up a block
 * and stores it in draggedBlock, touchDragged moves it, and touchUp places it and clears
 * draggedBlock. step works separately: while the game is in MOVING state it moves every block
 * flagged moving, using the game's state progress, and returns the game to PLAYING when that
 * progress is full.
 */
package com.welsanix.mathpieces.game.controller;

import com.welsanix.mathpieces.game.model.Game;
import com.welsanix.mathpieces.game.model.grid.Block;
import com.welsanix.mathpieces.game.model.grid.Field;
import com.welsanix.mathpieces.game.renderer.GridLayout;

public class BlockController {

    private final Game game;
    private final GridLayout gridLayout;
    private final CheckController checkController;

    /**
     * Null whenever no block is held; touchDragged and touchUp do nothing useful without it.
     */
    private Block draggedBlock;
    /**
     * Distance from the block's corner to the pointer at pickup, so the block keeps that grip
     * point under the pointer instead of jumping to it.
     */
    private float draggedOffsetX;
    private float draggedOffsetY;

    public BlockController(Game game, GridLayout gridLayout, CheckController checkController) {
        this.game = game;
        this.gridLayout = gridLayout;
        this.checkController = checkController;
    }

    public void step() {
        if (game.isStateMoving()) {
            moveBlocks();
        }
    }

    /**
     * Returns true whenever the game is playing and the pointer is on the grid, even if no block
     * was picked up.
     */
    public boolean touchDown(float pointerX, float pointerY) {
        if (!game.isStatePlaying()) {
            return false;
        }

        if (!gridLayout.clickedOnGrid(pointerX, pointerY)) {
            return false;
        }
        int col = gridLayout.getClickedCol(pointerX);
        int row = gridLayout.getClickedRow(pointerY);
        Block block = game.grid.getField(col, row).block;
        // A field marked lockedBlock, which a hint sets, keeps its block; empty fields pick up
        // nothing.
        if (block != null && !block.field.lockedBlock) {
            block.dragged = true;
            // Snaps the drawn position to the field's corner, e.g. gridX 100, fieldSize 50 and col
            // 2 give x 200.
            block.x = gridLayout.getGridX() + col * gridLayout.getFieldSize();
            block.y = gridLayout.getGridY() + row * gridLayout.getFieldSize();
            draggedBlock = block;
            draggedOffsetX = pointerX - block.x;
            draggedOffsetY = pointerY - block.y;

            // Equations are re-evaluated as soon as the block is lifted, before it is dropped
            // anywhere.
            checkController.check();
        }

        return true;
    }

    public boolean touchDragged(float pointerX, float pointerY) {
        if (draggedBlock == null) {
            // The drag event is reported as handled even when nothing is held.
            return true;
        }
        draggedBlock.x = (pointerX - draggedOffsetX);
        draggedBlock.y = (pointerY - draggedOffsetY);

        // keep the dragged block inside the grid
        draggedBlock.x = Math.max(draggedBlock.x, gridLayout.getGridX());
        // The upper limit is the corner of the last column, so the whole block stays on the grid,
        // e.g. width 5, fieldSize 50 and gridX 100 give at most 300.
        draggedBlock.x = Math.min(draggedBlock.x, gridLayout.getGridX() + (game.grid.width - 1) * gridLayout.getFieldSize());
        draggedBlock.y = Math.max(draggedBlock.y, gridLayout.getGridY());
        draggedBlock.y = Math.min(draggedBlock.y, gridLayout.getGridY() + (game.grid.height - 1) * gridLayout.getFieldSize());

        return true;
    }

    public boolean touchUp(float pointerX, float pointerY) {
        if (draggedBlock == null) {
            return false;
        }

        int col = gridLayout.getClickedCol(pointerX);
        int row = gridLayout.getClickedRow(pointerY);
        // A drop outside the grid, or on any occupied field including the block's own, leaves the
        // block in its old field.
        if (!game.grid.isOutside(col, row)) {
            Field field = game.grid.getField(col, row);
            if (field.block == null) {
                field.block = draggedBlock;
                // The old field must be emptied through draggedBlock.field before that reference
                // is replaced.
                draggedBlock.field.block = null;
                draggedBlock.field = field;
            }
        }

        draggedBlock.dragged = false;
        draggedBlock = null;

        // Raised on every release, even when the block stayed put, so CheckController re-checks on
        // the next step.
        game.events.justMovedBlock = true;
        return true;
    }

    /**
     * Each call adds 1/60 to the progress, and positions are interpolated linearly, e.g. origin
     * 100, destination 200 and progress 0.25 give 125.
     */
    private void moveBlocks() {
        Field fields[] = game.grid.getFields();
        game.getStateProgress().inc(1f / 60f);
        boolean finishedMoving = game.getStateProgress().isFull();

        // The state switches back before the loop, but this call still places every moving block
        // at its destination and clears its flag.
        if (finishedMoving) {
            game.setState(Game.State.PLAYING);
            game.events.justMovedBlock = true;
        }
        for (int i = 0; i < fields.length; ++i) {
            Block block = fields[i].block;
            if (block != null && block.moving) {
                float originX = gridLayout.getFieldX(block.movingFromField.col, block.movingFromField.row);
                float destinationX = gridLayout.getFieldX(block.field.col, block.field.row);
                float originY = gridLayout.getFieldY(block.movingFromField.col, block.movingFromField.row);
                float destinationY = gridLayout.getFieldY(block.field.col, block.field.row);
                block.x = originX + (destinationX - originX) * game.getStateProgress().get();
                block.y = originY + (destinationY - originY) * game.getStateProgress().get();

                if (finishedMoving) {
                    block.moving = false;
                }
            }
        }
        if (finishedMoving) {
            // Zeroed only after the loop, so the final positions use the full progress value.
            game.getStateProgress().zero();
        }
    }
}
