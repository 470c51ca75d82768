// Stand-in for the nebengine engine library, which is not available here: one screen on the
// application's state stack, with empty hooks for subclasses.
package com.welsanix.nebengine.application;

import com.badlogic.gdx.InputAdapter;

/**
 * A screen. While it is on top it receives input, since the application adds it to its input
 * multiplexer.
 */
public class BaseState extends InputAdapter {
    private final BaseApplication application;
    /** Set by BaseApplication once initializeState has run. */
    boolean initialized;

    public BaseState(BaseApplication application) {
        this.application = application;
    }

    public BaseApplication getApplication() {
        return application;
    }

    public void initializeState() {
    }

    public void preActivateState() {
    }

    public void activateState() {
    }

    public void updateState(float deltaTime) {
    }

    public void postUpdateState(float deltaTime) {
    }

    public void renderState(float deltaTime) {
    }

    public void postRenderState(float deltaTime) {
    }

    public void dispose() {
    }

    public void pushState(BaseState state) {
        application.pushState(state);
    }

    public void popState() {
        application.popState();
    }
}
