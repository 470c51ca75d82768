package com.welsanix.mathpieces.game.controller;

import com.welsanix.mathpieces.game.GameState;
import com.welsanix.mathpieces.game.model.Game;
import com.welsanix.mathpieces.game.renderer.GridLayout;
import com.welsanix.mathpieces.game.renderer.Renderer;
import com.welsanix.mathpieces.game.soundsplayer.SoundsPlayer;
import com.welsanix.nebengine.controller.FixedDeltaController;

/**
 * Drives the sub-controllers once per fixed step and handles pause and resume.
 */
public class GameController extends FixedDeltaController {

    private final GameState gameState;
    private final Game game;
    private final CheckController checkController;
    private final BlockController blockController;
    private final HintController hintController;
    private final ResetController resetController;

    private Game.State stateBeforePause;

    public GameController(GameState gameState, Game game, GridLayout gridLayout, Renderer renderer,
                          SoundsPlayer soundsPlayer) {
        this.gameState = gameState;
        this.game = game;
        checkController = new CheckController(game);
        blockController = new BlockController(game, gridLayout, checkController);
        hintController = new HintController(gameState, checkController);
        resetController = new ResetController(gameState, checkController);

        setBugFixed(true);
    }

    @Override
    protected void step(float dt) {
        // While paused nothing advances, and events stay set until the game is unpaused.
        if (game.isStatePaused()) {
            return;
        }
        // Order matters. A move that finishes here sets justMovedBlock, and the check reads it in
        // the same step. Events are cleared last, so each flag lasts exactly one step.
        blockController.step();
        checkController.step();
        updateGameState();
        game.events.clear();
    }

    public void startGame() {
        game.setState(Game.State.PLAYING);
        checkController.start();
    }

    public void pauseGame() {
        stateBeforePause = game.getState();
        game.setState(Game.State.PAUSED);
    }

    public void unpauseGame() {
        // Unpausing without an earlier pause leaves the state unchanged.
        if (stateBeforePause != null) {
            game.setState(stateBeforePause);
        }
        stateBeforePause = null;
    }

    private void updateGameState() {

    }

    public BlockController getBlockController() {
        return blockController;
    }

    public HintController getHintController() {
        return hintController;
    }

    public ResetController getResetController() {
        return resetController;
    }
}
