// Stand-in for the nebengine engine library, which is not available here: turns frame deltas into
// fixed 1/60 s steps.
package com.welsanix.nebengine.controller;

public abstract class FixedDeltaController {
    private static final float STEP = 1f / 60f;
    private float accumulated;
    private boolean bugFixed;

    protected abstract void step(float dt);

    /**
     * Calls step once for every whole 1/60 s accumulated; the rest carries over to the next call.
     */
    public void update(float delta) {
        accumulated += delta;
        while (accumulated >= STEP) {
            accumulated -= STEP;
            step(STEP);
        }
    }

    public void setBugFixed(boolean bugFixed) {
        this.bugFixed = bugFixed;
    }
}
