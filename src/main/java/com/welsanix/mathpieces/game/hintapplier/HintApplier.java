/*
 * Builds a hint by shuffling all blocks and moving a random fifth of them, rounded up, onto their
 * destination fields, which are then locked. Other blocks not on their destination go back to
 * their origin, and blocks already on their destination stay. Block fields are reassigned first,
 * then every field is rebuilt from them, with the moves flagged for animation.
 */
package com.welsanix.mathpieces.game.hintapplier;

import com.welsanix.mathpieces.game.model.Game;
import com.welsanix.mathpieces.game.model.grid.Block;
import com.welsanix.mathpieces.game.model.grid.Field;
import com.welsanix.mathpieces.game.model.grid.Grid;

import java.util.ArrayList;
import java.util.Collections;

public class HintApplier {

    private final Game game;

    public HintApplier(Game game) {
        this.game = game;
    }

    public void applyHint() {
        Grid grid = game.getGrid();
        Field[] fields = grid.getFields();

        ArrayList<Block> blocks = new ArrayList<>();
        for (Field field : fields) {
            Block block = field.block;
            if (block != null) {
                blocks.add(block);
            }
        }
        Collections.shuffle(blocks);

        // a fifth of the blocks (rounded up) get locked on their destination
        int lockedFields = (int) Math.ceil(blocks.size() / 5.0f);

        for (Block block : blocks) {

            Field field = grid.getField(block.destinationCol, block.destinationRow);

            // A block already on its destination uses up no lock and is not newly locked.
            if (block.field == field) {
                continue;
            }
            block.movingFromField = block.field;
            // The post-decrement means the first lockedFields misplaced blocks in shuffled order
            // get locked, then the count turns negative.
            if (lockedFields-- > 0) {
                block.field = field;
                block.field.lockedBlock = true;
            } else {
                block.field = grid.getField(block.originCol, block.originRow);
            }
            block.moving = true;
        }

        // All fields are cleared and then refilled from each block's field, so the new placement
        // does not depend on list order.
        for (Field field : fields) {
            field.block = null;
        }
        for (Block block : blocks) {
            block.field.block = block;
        }
    }

}
