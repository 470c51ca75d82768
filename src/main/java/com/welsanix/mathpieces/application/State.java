/*
 * Base game state adding delayed transitions: beginPopState and moveToNextState schedule a pop or
 * a push 0.5 seconds later, counted down in postUpdateState with the frame delta. The pop fires
 * during the update step, while the push waits for postRenderState so the current frame still
 * draws. isChangingState reports whether either is pending.
 */
package com.welsanix.mathpieces.application;

import com.welsanix.mathpieces.assets.AssetManager;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.application.BaseState;

public abstract class State
        extends BaseState {
    private boolean popState;
    private float popStateIn;

    private State nextState;
    private float nextStateIn;

    public State(BaseApplication application) {
        super(application);
    }

    @Override
    public Application getApplication() {
        // The cast holds only while states run under the game's Application.
        return (Application) super.getApplication();
    }

    public void beginPopState() {
        this.popState = true;
        this.popStateIn = 0.5F;
    }

    @Override
    public void preActivateState()
    {
        // Clearing this when the state becomes active drops any push scheduled earlier.
        this.nextState = null;
        this.nextStateIn = 0.0F;
    }

    public void moveToNextState(State nextState) {
        this.nextState = nextState;
        this.nextStateIn = 0.5F;
    }

    @Override
    public void postUpdateState(float deltaTime) {
        if (nextState != null) {
            nextStateIn -= deltaTime;
        }
        if (popState) {
            popStateIn -= deltaTime;
            if (popStateIn <= 0.0F) {
                popState();
            }
        }
    }

    @Override
    public void postRenderState(float deltaTime) {
        // Both conditions are required: a scheduled state with its 0.5 second delay used up.
        if (nextState != null && nextStateIn <= 0.0F) {
            pushState(nextState);
        }
    }

    public boolean isChangingState() {
        return this.popState || this.nextState != null;
    }

    public AssetManager getAssetManager() {
        return getApplication().getAssetManager();
    }
}
