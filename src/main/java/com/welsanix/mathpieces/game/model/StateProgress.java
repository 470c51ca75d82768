package com.welsanix.mathpieces.game.model;

/**
 * Progress of a timed game state, from 0 to 1.
 */
public class StateProgress {

    private float progress;

    public void inc(float amount) {
        progress = Math.min(1.0f, progress + amount);
    }

    public boolean isFull() {
        return progress >= 1.0f;
    }

    public void zero() {
        progress = 0.0f;
    }

    public float get() {
        return progress;
    }
}
