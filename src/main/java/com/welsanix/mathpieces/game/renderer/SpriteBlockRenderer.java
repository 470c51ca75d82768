/*
 * Draws the blocks on the grid fields with the batch it is given, in two passes. render draws
 * blocks that are neither moving nor dragged, and renderDraggedOrMovedBlock draws the rest, so the
 * caller can put them on top. Each block gets a background texture chosen from its equation state,
 * with its content text centred in the cell. Blocks off an equation are dimmed unless dragged, and
 * batch and font colours return to opaque after each block. updateLayout must run first to copy
 * the grid position and cell size.
 */
package com.welsanix.mathpieces.game.renderer;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.welsanix.mathpieces.assets.AssetManager;
import com.welsanix.mathpieces.game.model.Game;
import com.welsanix.mathpieces.game.model.ProperEquation;
import com.welsanix.mathpieces.game.model.grid.Block;
import com.welsanix.mathpieces.game.model.grid.Field;

public class SpriteBlockRenderer
{

    private final SpriteBatch batch;
    private final Game game;
    private float fieldSize;
    private final GridLayout gridLayout;
    private float gridX;
    private float gridY;
    /**
     * Index 0 is for loose, dragged or moving blocks, 1 to 3 for blocks on an equation, and 4 to 6
     * for the same three states on locked fields.
     */
    private final TextureRegion[] backgroundTextures;
    private final BitmapFont blackFont;
    private final BitmapFont whiteFont;

    public SpriteBlockRenderer(Game game, SpriteBatch batch, GridLayout gridLayout, AssetManager assetManager)
    {
        this.batch = batch;
        this.gridLayout = gridLayout;
        this.game = game;
        backgroundTextures = new TextureRegion[7];
        for (int i = 0; i < 7; ++i)
        {
            backgroundTextures[i] = assetManager.getAtlas().findRegion("block_background-" + i);
        }
        whiteFont = assetManager.getUiSkin().getFont("large-font");
        blackFont = assetManager.getUiSkin().getFont("large-font-black");
    }

    public void updateLayout()
    {
        gridX = gridLayout.getGridX();
        gridY = gridLayout.getGridY();
        fieldSize = gridLayout.getFieldSize();
    }

    public void render()
    {
        renderBlocks();
    }

    private void renderBlocks()
    {
        for (Field field : game.grid.getFields())
        {
            // Skips empty fields and the blocks handled by renderDraggedOrMovedBlock, so each
            // block is drawn in exactly one pass.
            if (field.block == null || field.block.moving || field.block.dragged) continue;
            renderBlock(field.block);
        }
    }

    public void renderDraggedOrMovedBlock()
    {
        for (Field field : game.grid.getFields())
        {
            if (field.block == null || (!field.block.moving && !field.block.dragged)) continue;
            renderBlock(field.block);
        }
    }

    private void renderBlock(Block block)
    {
        // A moving block off an equation is dimmed as well; only dragging lifts the dimming.
        if (!block.field.onEquation && !block.dragged)
        {
            batch.setColor(1, 1, 1, 0.2f);
            blackFont.setColor(1, 1, 1, 0.4f);
        }
        float x = gridX + block.field.col * fieldSize;
        float y = gridY + block.field.row * fieldSize;

        // Dragged or moving blocks use their own stored position instead of their field's cell.
        if (block.dragged || block.moving)
        {
            renderBlock(block, block.x, block.y);
        }
        else
        {
            renderBlock(block, x, y);
        }
        batch.setColor(1, 1, 1, 1);
        blackFont.setColor(1, 1, 1, 1);
    }

    private void renderBlock(Block block, float x, float y)
    {
        renderBlockBackground(block, x, y);
        renderBlockText(block, x, y);
    }

    private void renderBlockBackground(Block block, float x, float y)
    {
        if (!block.field.onEquation || block.dragged || block.moving)
        {
            // The square is inset by a twentieth of the cell on each side; with fieldSize 60 it is
            // 54 wide and starts 3 units in.
            batch.draw(backgroundTextures[0], x + fieldSize / 20, y + fieldSize / 20, fieldSize - fieldSize / 10, fieldSize - fieldSize / 10);
        }
        else
        {
            // Locked blocks use the second set of three background textures
            int shift = 0;
            if (block.field.lockedBlock) shift = 3;
            // A TRUE result in either direction wins over FALSE; with neither, the neutral texture
            // at 1 plus shift is used.
            if (block.properHorizontaly == ProperEquation.TRUE || block.properVertically == ProperEquation.TRUE)
            {
                batch.draw(backgroundTextures[2 + shift], x, y, fieldSize, fieldSize);
            }
            else if (block.properHorizontaly == ProperEquation.FALSE || block.properVertically == ProperEquation.FALSE)
            {
                batch.draw(backgroundTextures[3 + shift], x, y, fieldSize, fieldSize);
            }
            else {
                batch.draw(backgroundTextures[1 + shift], x, y, fieldSize, fieldSize);
            }
        }
    }

    private void renderBlockText(Block block, float x, float y)
    {
        // This is an exact match with the cell size set for a 9-column grid. The scale returns to
        // 1.0 afterwards so later draws with these skin fonts start at that scale.
        if (fieldSize == 53)
        {
            blackFont.getData().setScale(0.8f);
            whiteFont.getData().setScale(0.8f);
        }
        if (block.field.onEquation || block.dragged)
        {
            // Text sits three quarters of the way up the cell and is centred across the cell width
            // with wrapping off; with fieldSize 60 that is y + 45.
            blackFont.draw(batch, block.content, x, y + fieldSize / 2 + fieldSize / 4, fieldSize, Align.center, false);
        }
        else
        {
            // The 0.4 alpha that renderBlock sets on blackFont does not reach this white text.
            whiteFont.draw(batch, block.content, x, y + fieldSize / 2 + fieldSize / 4, fieldSize, Align.center, false);
        }
        if (fieldSize == 53)
        {
            blackFont.getData().setScale(1.0f);
            whiteFont.getData().setScale(1.0f);
        }
    }
}
