/*
 * A full-screen 480x800 scene2d group holding a 440x580 panel that promotes one game taken from
 * Installer. show() asks the installer for the next game and returns false if there is none.
 * Otherwise it picks the MathLink layout with a play button or the generic layout with an install
 * button, swaps in that game's image, slides the group in from above and hides ads. One shared
 * click listener handles all three buttons, and each of them closes the panel. Closing slides it
 * down, hides it and may show ads again. Game textures are looked up once, in the constructor.
 */
package com.welsanix.mathpieces.installer;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.welsanix.mathpieces.application.Application;
import com.welsanix.mathpieces.installer.Installer.Game;

import java.util.HashMap;

public class InstallerPanel extends Group {

    private final Application application;
    /**
     * Passed with the package name when the store page is opened.
     */
    private final String utmSource;
    private final ClickListener clickListener;

    private final Group panel;
    private final Image panelImage;
    private final Image panelImageMathLink;
    private Image gameImage;

    private final ImageButton installButton;
    private final ImageButton playButton;
    private final ImageButton closeButton;

    private final HashMap<String, TextureRegion> gameTextures = new HashMap<>();

    private Game game;

    /**
     * Set on each show() call and read when the close animation ends, to decide whether ads come
     * back.
     */
    private boolean showAdsAfterClose;

    public InstallerPanel(Application application, String utmSource) {
        this.application = application;
        this.utmSource = utmSource;
        clickListener = createClickListener();

        TextureAtlas atlas = application.getAssetManager().getAtlas();

        panel = new Group();
        panelImage = new Image(atlas.findRegion("installer-panel"));
        panelImage.setBounds(0, 0, 440, 580);
        panelImageMathLink = new Image(atlas.findRegion("installer-panel-mathlink"));
        panelImageMathLink.setBounds(0, 0, 440, 580);
        installButton = new ImageButton(new TextureRegionDrawable(atlas.findRegion("installer-button-install")));
        playButton = new ImageButton(new TextureRegionDrawable(atlas.findRegion("installer-button-play")));
        closeButton = new ImageButton(new TextureRegionDrawable(atlas.findRegion("installer-button-close")));

        addActor(panel);
        panel.addActor(panelImage);
        panel.addActor(panelImageMathLink);
        panel.addActor(installButton);
        panel.addActor(playButton);
        panel.addActor(closeButton);

        installButton.addListener(clickListener);
        playButton.addListener(clickListener);
        closeButton.addListener(clickListener);

        // The install and play buttons share one spot; show() makes exactly one of them visible.
        installButton.setBounds(30, 30, 180, 64);
        playButton.setBounds(30, 30, 180, 64);
        closeButton.setBounds(230, 30, 180, 64);

        // The panel is centred horizontally: (480 - 440) / 2 = 20.
        panel.setBounds(20, 100, 440, 580);
        setBounds(0, 0, 480, 800);

        panelImageMathLink.setVisible(false);
        playButton.setVisible(false);
        // Starts hidden; only show() makes it visible.
        setVisible(false);

        loadTextures();
    }

    private void loadTextures() {
        for (Game game : Game.values()) {
            String regionName = "installer-" + game.name;
            TextureAtlas.AtlasRegion region = application.getAssetManager().getAtlas().findRegion(regionName);
            // Every Game needs an "installer-<name>" region; a missing one fails here during
            // construction rather than later in show().
            if (region == null) throw new RuntimeException("No texture " + regionName);
            gameTextures.put(game.name, region);
        }
    }

    private void initImage() {
        TextureRegion region = gameTextures.get(game.name);

        // Removes the previous game's image so that repeated show() calls don't stack images.
        if (gameImage != null) panel.removeActor(gameImage);

        gameImage = new Image(region);

        // Added last, so it draws above the panel images and the buttons.
        panel.addActor(gameImage);
        gameImage.setBounds(45, 120, 350, 350);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // getListenerActor is the button the listener is attached to, not the innermost
                // actor hit, so the identity checks below match the buttons.
                Actor actor = event.getListenerActor();

                if (actor == installButton) {
                    close();
                    application.getNativeUi().openGooglePlay(game.getPackageName(), utmSource);
                    // Marking the game as asked after opening the store makes getGameToInstall
                    // skip it on later laps.
                    application.getInstaller().askedForInstall(game);
                }
                if (actor == playButton) {
                    close();
                    application.getInstaller().askedForInstall(game);
                    // The play button, shown only for MathLink, marks the game asked and launches
                    // the demo instead of opening the store.
                    application.getDemoLauncher().launchDemo("mp_ins");
                }
                if (actor == closeButton) {
                    // Close does not mark the game asked, so it can be offered again on a later
                    // lap.
                    close();
                }
            }
        };
    }

    public boolean show(boolean showAdsAfterClose) {
        // The game is replaced even when null, and the ads flag is stored before the null check.
        game = application.getInstaller().getGameToInstall();
        this.showAdsAfterClose = showAdsAfterClose;
        if (game == null) {
            return false;
        }

        if (game == Game.MathLink) {
            panelImageMathLink.setVisible(true);
            panelImage.setVisible(false);
            playButton.setVisible(true);
            installButton.setVisible(false);
        } else {
            panelImageMathLink.setVisible(false);
            panelImage.setVisible(true);
            playButton.setVisible(false);
            installButton.setVisible(true);
        }

        initImage();

        // Starts one screen height above and eases down to the origin in half a second.
        setY(800);
        addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.exp5Out));
        setVisible(true);
        // Ads stay hidden while the panel is up; close() brings them back only when
        // showAdsAfterClose is set.
        application.getAdsManager().hide();
        return true;
    }

    public void close() {
        // Slides one screen height down and hides once the move ends; the next show() resets the
        // position with setY(800).
        addAction(Actions.sequence(
                Actions.moveTo(0, -800, 0.5f, Interpolation.exp5Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(false);
                        if (showAdsAfterClose) application.getAdsManager().show();
                    }
                })
        ));
    }

}
