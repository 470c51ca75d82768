/*
 * Draws a full-screen background image, and optionally the menu logo, as a group that takes no
 * touches, so other actors on the stage receive all input.
 */
package com.welsanix.mathpieces.menu.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.welsanix.mathpieces.assets.AssetManager;

public class Background extends Group {
    private final boolean showLogo;
    private final TextureRegion background;
    private final TextureRegion logo;

    public Background(boolean showLogo, AssetManager assetManager) {
        this.showLogo = showLogo;

        setPosition(0f, 0f);
        // Matches the menu stage's 480 by 800 virtual space, so the background image is stretched
        // to cover it.
        setSize(480.0f, 800.0f);

        background = assetManager.getAtlas().findRegion("background");
        logo = assetManager.getAtlas().findRegion("menu_logo");
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // Resetting to opaque white stops a tint left by an earlier draw from shading the
        // background.
        batch.setColor(1f, 1f, 1f, 1f);
        batch.draw(background, 0f, 0f, getWidth(), getHeight());
        if (showLogo) {
            // The logo is drawn at its region's own size, with its bottom edge at y 570.
            batch.draw(logo, 0f, 570.0f);
        }
    }

    @Override
    public void act(float deltaTime) {
        super.act(deltaTime);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return null;  // Return null so touch events are passed to the underlying actors
    }
}
