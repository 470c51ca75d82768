/*
 * Holds one puzzle's grid, its event flags and a state that starts as PAUSED; controllers switch
 * that state with setState and can time a state through the shared StateProgress.
 */
package com.welsanix.mathpieces.game.model;

import com.welsanix.mathpieces.game.model.grid.Grid;

/**
 * One puzzle being played: its grid, the state the controllers switch between and the events of
 * the current step.
 */
public class Game {

    public enum State {
        PLAYING,
        MOVING,
        PAUSED,
        SOLVED
    }

    public final Grid grid;
    public final Events events = new Events();

    private final StateProgress stateProgress = new StateProgress();
    /**
     * Starts PAUSED; the model itself never changes it, only setState does.
     */
    private State state = State.PAUSED;

    public Game(int width, int height) {
        grid = new Grid(width, height);
    }

    public Grid getGrid() {
        return grid;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean isStatePlaying() {
        return state == State.PLAYING;
    }

    public boolean isStateMoving() {
        return state == State.MOVING;
    }

    public boolean isStatePaused() {
        return state == State.PAUSED;
    }

    public StateProgress getStateProgress() {
        return stateProgress;
    }
}
