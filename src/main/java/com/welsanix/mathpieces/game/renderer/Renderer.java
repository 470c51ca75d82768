/*
 * Draws one frame of the game board with a single SpriteBatch. The background is drawn first,
 * unshifted. Then, under an optional horizontal offset, come equation-cell highlights, shadows
 * around equation regions, resting blocks, equation cell borders and finally dragged or moving
 * blocks. Grid position and cell size are cached from GridLayout and also pushed into
 * SpriteBlockRenderer, which shares this batch. Call updateLayout after the layout changes and
 * before render.
 */
package com.welsanix.mathpieces.game.renderer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.welsanix.mathpieces.assets.AssetManager;
import com.welsanix.mathpieces.game.model.Game;
import com.welsanix.mathpieces.game.model.grid.Field;
import com.welsanix.mathpieces.game.model.grid.Grid;

public class Renderer
{
    private final Camera camera;
    private final SpriteBatch batch;

    private final Game game;

    private final SpriteBlockRenderer spriteBlockRenderer;

    /**
     * These are copies of the GridLayout values, refreshed only by updateLayout, so drawing uses
     * stale values until it is called.
     */
    private float gridX;
    private float gridY;
    private float fieldSize;

    /**
     * Index 0 is used for edge shadows and index 1 for corner shadows; renderShadow rotates both
     * per side.
     */
    private final TextureRegion[] shadowsTextures;
    private TextureRegion backgroundTexture;
    private final TextureRegion equationBackgroundTexture;
    private final TextureRegion equationGridTexture;
    private final GridLayout gridLayout;
    /**
     * This is a horizontal shift in world units applied to everything except the background; zero
     * leaves the batch transform untouched.
     */
    private float xOffset;

    /**
     * These matrices are reused every frame, so applying the offset allocates nothing;
     * oldBatchTransform keeps the transform to restore afterwards.
     */
    private final Matrix3 localTransform = new Matrix3();
    private final Matrix4 batchTransform = new Matrix4();
    private final Matrix4 oldBatchTransform = new Matrix4();

    public Renderer(Game game, Camera camera, GridLayout gridLayout, AssetManager assetManager)
    {
        this.camera = camera;
        this.game = game;
        this.gridLayout = gridLayout;
        // The batch is created here and handed to SpriteBlockRenderer, so both draw inside the
        // single begin/end pair opened in render.
        batch = new SpriteBatch();
        spriteBlockRenderer = new SpriteBlockRenderer(game, batch, gridLayout, assetManager);
        shadowsTextures = new TextureRegion[2];
        equationBackgroundTexture = assetManager.getAtlas().findRegion("color-0");
        equationGridTexture = assetManager.getAtlas().findRegion("color-1");
        prepareAssets(assetManager);
    }

    private void prepareAssets(AssetManager assetManager)
    {
        TextureAtlas atlas = assetManager.getAtlas();
        for (int i = 0; i < 2; i++)
        {
            shadowsTextures[i] = atlas.findRegion("shadow-" + i);
        }
        backgroundTexture = assetManager.getAtlas().findRegion("background");
    }

    public void updateLayout()
    {
        gridX = gridLayout.getGridX();
        gridY = gridLayout.getGridY();
        fieldSize = gridLayout.getFieldSize();
        // The block renderer caches the same three values, so it must be refreshed together with
        // these.
        spriteBlockRenderer.updateLayout();
    }

    public GridLayout getGridLayout()
    {
        return gridLayout;
    }

    public void render()
    {
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // Draw order sets layering. The background stays unshifted, shadows lie under blocks, cell
        // borders go over resting blocks, and dragged or moving blocks stay above everything.
        renderBackground();
        applyOffset();
        renderEquationsBackground();
        renderShadow();
        spriteBlockRenderer.render();
        renderEquationsGrid();
        spriteBlockRenderer.renderDraggedOrMovedBlock();
        // The transform is restored before end so the offset does not carry into the next frame's
        // background.
        revertOffset();
        batch.end();
    }

    private void revertOffset()
    {
        // This mirrors the check in applyOffset, so xOffset must keep the same value between the
        // two calls within one frame.
        if (xOffset != 0)
        {
            batch.setTransformMatrix(oldBatchTransform);
        }
    }

    private void applyOffset()
    {
        if (xOffset != 0)
        {
            oldBatchTransform.set(batch.getTransformMatrix());
            // Builds a 2D translation and expands it to a 4x4 matrix, which replaces the batch
            // transform rather than combining with the saved one.
            localTransform.setToTranslation(xOffset, 0);
            batchTransform.set(localTransform);
            batch.setTransformMatrix(batchTransform);
        }
    }

    private void renderBackground()
    {
        // Fills a fixed 480 by 800 area from the origin before the offset is applied, so it never
        // shifts.
        batch.draw(backgroundTexture, 0, 0, 480, 800);
    }

    public void dispose()
    {
        batch.dispose();
    }

    public void setXOffset(float offset)
    {
        // Takes effect on the next render call.
        xOffset = offset;
    }

    private void renderEquationsBackground()
    {

        Grid grid = game.getGrid();
        int width = grid.width;
        int height = grid.height;
        batch.setColor(1, 1, 1, 1);
        for (int row = 0; row < height; ++row)
        {
            for (int col = 0; col < width; ++col)
            {
                Field field = grid.getField(col, row);
                // Only fields on an equation get the highlight; other cells leave the background
                // visible.
                if (field.onEquation)
                {
                    float x = gridX + col * fieldSize;
                    float y = gridY + row * fieldSize;
                    batch.draw(equationBackgroundTexture, x, y, fieldSize, fieldSize);
                }
            }
        }
        batch.setColor(1, 1, 1, 1);
    }

    private void renderEquationsGrid()
    {
        Grid grid = game.getGrid();
        int width = grid.width;
        int height = grid.height;
        batch.setColor(1, 1, 1, 1);
        for (int row = 0; row < height; ++row)
        {
            for (int col = 0; col < width; ++col)
            {
                Field field = grid.getField(col, row);
                if (field.onEquation)
                {
                    float x = gridX + col * fieldSize;
                    float y = gridY + row * fieldSize;
                    // Each edge is a 2-unit strip centred on the cell border, so neighbouring
                    // equation cells draw their shared edge in the same place. With fieldSize 92
                    // and x 102, the left strip spans 101 to 103.
                    batch.draw(equationGridTexture, x - 1, y, 2, fieldSize);
                    batch.draw(equationGridTexture, x + fieldSize - 1, y, 2, fieldSize);
                    batch.draw(equationGridTexture, x, y - 1, fieldSize, 2);
                    batch.draw(equationGridTexture, x, y + fieldSize - 1, fieldSize, 2);
                }
            }
        }
        batch.setColor(1, 1, 1, 1);
    }

    private void renderShadow()
    {
        Grid grid = game.getGrid();
        int width = grid.width;
        int height = grid.height;
        // Shadows draw at 40 percent opacity, and the colour is reset to opaque at the end so
        // later draws are not faded.
        batch.setColor(1, 1, 1, 0.4f);
        for (int row = 0; row < height; ++row)
        {
            for (int col = 0; col < width; ++col)
            {

                Field field = grid.getField(col, row);
                if (field.onEquation)
                {
                    Field topField = grid.getTopField(field);
                    Field rightField = grid.getRightField(field);
                    Field bottomField = grid.getBottomField(field);
                    Field leftField = grid.getLeftField(field);
                    // Diagonal neighbours are looked up through the top or bottom neighbour, and
                    // count as absent when that neighbour is null.
                    Field topRightField = topField != null ? grid.getRightField(topField) : null;
                    Field bottomRightField = bottomField != null ? grid.getRightField(bottomField) : null;
                    Field bottomLeftField = bottomField != null ? grid.getLeftField(bottomField) : null;
                    Field topLeftField = topField != null ? grid.getLeftField(topField) : null;
                    float x = gridX + col * fieldSize;
                    float y = gridY + row * fieldSize;
                    boolean topShadow = topField == null || !topField.onEquation;
                    boolean rightShadow = rightField == null || !rightField.onEquation;
                    boolean bottomShadow = bottomField == null || !bottomField.onEquation;
                    boolean leftShadow = leftField == null || !leftField.onEquation;
                    boolean topRightShadow = topRightField == null || !topRightField.onEquation;
                    boolean bottomRightShadow = bottomRightField == null || !bottomRightField.onEquation;
                    boolean bottomLeftShadow = bottomLeftField == null || !bottomLeftField.onEquation;
                    boolean topLeftShadow = topLeftField == null || !topLeftField.onEquation;

                    // Each edge shadow fills the neighbouring cell and is rotated about that
                    // cell's centre: 90 for top, 0 for right, 270 for bottom and 180 for left.
                    if (topShadow)
                        batch.draw(shadowsTextures[0], x, y + fieldSize, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 90);
                    if (rightShadow)
                        batch.draw(shadowsTextures[0], x + fieldSize, y, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 0);
                    if (bottomShadow)
                        batch.draw(shadowsTextures[0], x, y - fieldSize, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 270);
                    if (leftShadow)
                        batch.draw(shadowsTextures[0], x - fieldSize, y, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 180);
                    // A corner shadow appears only when both adjacent sides and the diagonal cell
                    // are all off the equation, so it is skipped wherever any equation cell
                    // touches that corner.
                    if (topShadow && rightShadow && topRightShadow)
                        batch.draw(shadowsTextures[1], x + fieldSize, y + fieldSize, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 0);
                    if (bottomShadow && rightShadow && bottomRightShadow)
                        batch.draw(shadowsTextures[1], x + fieldSize, y - fieldSize, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 270);
                    if (bottomShadow && leftShadow && bottomLeftShadow)
                        batch.draw(shadowsTextures[1], x - fieldSize, y - fieldSize, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 180);
                    if (topShadow && leftShadow && topLeftShadow)
                        batch.draw(shadowsTextures[1], x - fieldSize, y + fieldSize, fieldSize / 2, fieldSize / 2, fieldSize, fieldSize, 1, 1, 90);
                }
            }
        }
        batch.setColor(1, 1, 1, 1);
    }
}
