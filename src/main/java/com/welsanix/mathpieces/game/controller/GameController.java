/*
 * Drives the game at a fixed step and owns the sub-controllers, which share one Game and its event
 * flags. Each step, unless the game is paused, block animation runs first, then pending checks,
 * then sounds and level progress are chosen from the events and the equation counts, and finally
 * the events are cleared. So a flag raised during one step lasts until the end of that step. Flags
 * raised by input handlers between steps last until the end of the next step. Pausing records the
 * previous state so that unpausing can restore it.
 */
package com.welsanix.mathpieces.game.controller;

import com.welsanix.mathpieces.game.GameState;
import com.welsanix.mathpieces.game.model.Game;
import com.welsanix.mathpieces.game.model.ProperEquation;
import com.welsanix.mathpieces.game.model.grid.Equation;
import com.welsanix.mathpieces.game.renderer.GridLayout;
import com.welsanix.mathpieces.game.renderer.Renderer;
import com.welsanix.mathpieces.game.soundsplayer.SoundsPlayer;
import com.welsanix.nebengine.controller.FixedDeltaController;

public class GameController extends FixedDeltaController {

    private final GameState gameState;
    private final Game game;
    private final CheckController checkController;
    private final BlockController blockController;
    private final HintController hintController;
    private final ResetController resetController;
    private final SoundsPlayer soundsPlayer;

    private Game.State stateBeforePause;
    /**
     * Counts from the previous step, compared against the current ones to choose a sound.
     */
    private int trueEquations;
    private int falseEquations;

    public GameController(GameState gameState, Game game, GridLayout gridLayout, Renderer renderer,
                          SoundsPlayer soundsPlayer) {
        this.gameState = gameState;
        this.game = game;
        this.soundsPlayer = soundsPlayer;
        checkController = new CheckController(game);
        blockController = new BlockController(game, gridLayout, checkController);
        hintController = new HintController(gameState, checkController);
        resetController = new ResetController(gameState, checkController);

        setBugFixed(true);
    }

    @Override
    protected void step(float dt) {
        // Events are not cleared while paused, so flags raised during a pause are still seen on
        // the first step after it.
        if (game.isStatePaused()) {
            return;
        }
        blockController.step();
        checkController.step();
        updateGameState();
        // Clearing comes last so updateGameState sees the flags the sub-controllers raised in this
        // step.
        game.events.clear();
    }

    public void startGame() {
        game.setState(Game.State.PLAYING);
        checkController.start();
    }

    public void pauseGame() {
        // Recording MOVING here lets an interrupted animation resume after unpausing.
        stateBeforePause = game.getState();
        game.setState(Game.State.PAUSED);
    }

    public void unpauseGame() {
        // Without a recorded state, for example when unpause is called without a pause, the state
        // is left as it is.
        if (stateBeforePause != null) {
            game.setState(stateBeforePause);
        }
        stateBeforePause = null;
    }

    /**
     * Counts are taken every step, so a move is compared with the grid as the previous step left
     * it, hints and resets included.
     */
    private void updateGameState() {
        int trueEquations = countEquations(ProperEquation.TRUE);
        int falseEquations = countEquations(ProperEquation.FALSE);
        // Solving takes precedence over the move sounds. Otherwise, going from 2 to 3 TRUE
        // equations plays the proper sound, no gain in TRUE but FALSE rising from 1 to 2 plays the
        // wrong sound, and anything else plays select.
        if (game.events.justSolved) {
            soundsPlayer.addLevelup();
            gameState.levelSolved();
        } else if (game.events.processedMovedBlock) {
            if (trueEquations > this.trueEquations) {
                soundsPlayer.addProper();
            } else if (falseEquations > this.falseEquations) {
                soundsPlayer.addWrong();
            } else {
                soundsPlayer.addSelect();
            }
        }
        this.trueEquations = trueEquations;
        this.falseEquations = falseEquations;
    }

    /**
     * Counts equations whose proper value is exactly the one given, so equations with any other
     * value are not counted.
     */
    private int countEquations(ProperEquation proper) {
        int count = 0;
        for (Equation equation : game.grid.equations) {
            if (equation.proper == proper) count++;
        }
        return count;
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
