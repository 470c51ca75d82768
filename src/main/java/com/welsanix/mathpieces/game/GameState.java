/*
 * Builds one playable level: it loads the level into a Game grid, sets up the renderer and
 * GameController over a shared GridLayout and camera, and places the title, a row of Hint, Reset
 * and Back buttons and an installer panel on the stage. Touches are unprojected into the 480x800
 * world and handed to the block controller, while buttons go through the base class's click
 * handling. When the controller reports a solve, progress is saved and a one-second countdown in
 * updateState leads to finishLevel, which may wait on the installer panel and show an interstitial
 * before openNextLevel replaces this screen.
 */
package com.welsanix.mathpieces.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.welsanix.mathpieces.application.Application;
import com.welsanix.mathpieces.application.StageState;
import com.welsanix.mathpieces.game.controller.GameController;
import com.welsanix.mathpieces.game.model.Game;
import com.welsanix.mathpieces.game.renderer.GridLayout;
import com.welsanix.mathpieces.game.renderer.Renderer;
import com.welsanix.mathpieces.installer.BetweenLevelInstaller;
import com.welsanix.mathpieces.installer.InstallerPanel;
import com.welsanix.mathpieces.level.Level;
import com.welsanix.mathpieces.level.LevelLoader;
import com.welsanix.mathpieces.level.LevelPack;

/**
 * Plays one level of a pack. Once it is solved, the next level of the pack takes this screen's
 * place, so Back always returns to the pack list.
 */
public class GameState extends StageState {
    /**
     * Seconds between the solving move and leaving the level.
     */
    private static final float NEXT_LEVEL_DELAY = 1.0f;

    private final LevelPack levelPack;
    private final int levelNumber;
    private final Game game;
    private final OrthographicCamera camera = new OrthographicCamera();
    private final Vector3 touch = new Vector3();
    private final Renderer renderer;
    private final GameController gameController;
    private final InstallerPanel installerPanel;
    private final BetweenLevelInstaller betweenLevelInstaller;
    private final LifecycleListener lifecycleListener;
    private final TextButton hintButton;
    private final TextButton resetButton;
    private final TextButton backButton;

    /**
     * Above zero only while counting down after levelSolved, zero otherwise.
     */
    private float nextLevelIn;
    /**
     * Set when the installer panel held the next level back, cleared once the panel is hidden.
     */
    private boolean waitingForInstaller;

    public GameState(Application application, LevelPack levelPack, int levelNumber) {
        super(application);
        this.levelPack = levelPack;
        this.levelNumber = levelNumber;

        Level level = new LevelLoader().load(levelPack, levelNumber);
        game = new Game(level.getWidth(), level.getHeight());
        level.dataToGrid(game.grid);
        // The level's width and height size both the model grid and the layout, so renderer and
        // controller share one mapping from fields to screen positions.
        GridLayout gridLayout = new GridLayout();
        gridLayout.updateLayout(level.getWidth(), level.getHeight());
        // The camera spans the same 480x800 world as the stage, with y growing upward, so
        // unprojected touches match the layout's coordinates.
        camera.setToOrtho(false, 480.0f, 800.0f);
        renderer = new Renderer(game, camera, gridLayout, getAssetManager());
        renderer.updateLayout();
        gameController = new GameController(this, game, gridLayout, renderer, application.getSoundsPlayer());

        installerPanel = new InstallerPanel(application, "mathpieces_lvl");
        betweenLevelInstaller = new BetweenLevelInstaller(this, installerPanel);
        lifecycleListener = new LifecycleListener() {
            @Override
            public void pause() {
                gameController.pauseGame();
            }

            @Override
            public void resume() {
                gameController.unpauseGame();
            }

            @Override
            public void dispose() {
            }
        };
        // Pausing the app pauses the game and resuming unpauses it; dispose removes the listener
        // so a later pause no longer reaches this level's controller.
        Gdx.app.addLifecycleListener(lifecycleListener);

        Label title = new Label(levelPack.getDescription() + " - Level " + levelNumber,
                new Label.LabelStyle(getAssetManager().getUiSkin().getFont("large-font"), Color.WHITE));
        title.setBounds(0f, 730.0f, 480.0f, 60.0f);
        title.setAlignment(Align.center);

        // One row of buttons under the grid, which starts at y 160.
        Table table = new Table();
        table.setBounds(0f, 0f, 480.0f, 160.0f);
        // The hint label starts empty; initializeState writes the count once hints have been
        // refilled.
        hintButton = addButton(table, "", 145.0f);
        resetButton = addButton(table, "Reset", 145.0f);
        backButton = addButton(table, "Back", 145.0f);

        stage.addActor(title);
        stage.addActor(table);
        stage.addActor(installerPanel);
    }

    @Override
    public void initializeState() {
        // Hints are refilled before the game starts, and the button text is refreshed afterwards
        // so it shows the new count.
        gameController.getHintController().refillHints();
        gameController.startGame();
        getApplication().getInterstitialDisplayer().prepareInterstitial();
        updateHintButton();
    }

    @Override
    protected void buttonClicked(Actor button) {
        if (button == hintButton) {
            gameController.getHintController().applyHint();
            // Rewritten after each use so the shown count follows the hint controller.
            updateHintButton();
        }
        if (button == resetButton) {
            gameController.getResetController().reset();
        }
        if (button == backButton) {
            beginPopState();
        }
    }

    private void updateHintButton() {
        hintButton.setText("Hint (" + gameController.getHintController().getAvailableHints() + ")");
    }

    public Game getGame() {
        return game;
    }

    /**
     * Called by the GameController in the step that solved the level.
     */
    public void levelSolved() {
        getApplication().getProgressManager().setLevelSolved(levelPack, levelNumber);
        // This only arms the countdown; updateState leaves the level once it runs out.
        nextLevelIn = NEXT_LEVEL_DELAY;
    }

    /**
     * An installer panel shown here holds the next level back until it is closed.
     */
    private void finishLevel() {
        // When the installer asks, neither the interstitial nor the next level comes now;
        // updateState opens the level after the panel closes.
        if (betweenLevelInstaller.askedForInstall()) {
            waitingForInstaller = true;
            return;
        }
        if (getApplication().getInterstitialDisplayer().canShowInterstitial()) {
            getApplication().getInterstitialDisplayer().showInterstitial();
        }
        openNextLevel();
    }

    /**
     * Replaces this screen with the next level, or goes back to the pack list after the last
     * level in the pack's file.
     */
    private void openNextLevel() {
        // Checked before popState; a null load means level N+1 is not in the pack's file, so only
        // the pop happens and the screen below comes back.
        boolean hasNextLevel = new LevelLoader().load(levelPack, levelNumber + 1) != null;
        popState();
        if (hasNextLevel) {
            pushState(new GameState(getApplication(), levelPack, levelNumber + 1));
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen y grows downward, and unproject turns it into world coordinates with y upward, so
        // a touch at the bottom edge becomes world y 0.
        camera.unproject(touch.set(screenX, screenY, 0f));
        return gameController.getBlockController().touchDown(touch.x, touch.y);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        camera.unproject(touch.set(screenX, screenY, 0f));
        return gameController.getBlockController().touchDragged(touch.x, touch.y);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        camera.unproject(touch.set(screenX, screenY, 0f));
        return gameController.getBlockController().touchUp(touch.x, touch.y);
    }

    @Override
    public void updateState(float deltaTime) {
        super.updateState(deltaTime);
        gameController.update(deltaTime);
        // With 60 frames a second deltaTime is about 0.0167, so finishLevel runs on the frame
        // where about 60 steps use up the 1.0 seconds. It runs once, because nextLevelIn is then
        // no longer above zero.
        if (nextLevelIn > 0f) {
            nextLevelIn -= deltaTime;
            if (nextLevelIn <= 0f) {
                finishLevel();
            }
        } else if (waitingForInstaller && !installerPanel.isVisible()) {
            waitingForInstaller = false;
            openNextLevel();
        }
    }

    @Override
    public void renderState(float interpolation) {
        // The grid is drawn first, then the stage, so title, buttons and installer panel draw over
        // the blocks.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        renderer.render();
        stage.draw();
    }

    @Override
    public void dispose() {
        Gdx.app.removeLifecycleListener(lifecycleListener);
        renderer.dispose();
        super.dispose();
    }
}
