// Stand-in for the nebengine engine library, which is not available here: the application base
// that keeps a stack of states and drives the top one each frame.
package com.welsanix.nebengine.application;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.welsanix.nebengine.ads.AdsManager;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.nativeui.NativeUi;

import java.util.ArrayDeque;

/**
 * libGDX listener holding a stack of states. Only the top state is updated, rendered and gets
 * input.
 */
public abstract class BaseApplication implements ApplicationListener {
    private final NativeUi nativeUi;
    private final AdsManager adsManager;
    private final ArrayDeque<BaseState> states = new ArrayDeque<>();
    private final InputMultiplexer inputMultiplexer = new InputMultiplexer();
    private com.badlogic.gdx.Application application;
    private boolean frozen;
    private int clampedFrames;
    private int clampFps;

    public BaseApplication(NativeUi nativeUi, AdsProvider adsProvider) {
        this.nativeUi = nativeUi;
        this.adsManager = new AdsManager(adsProvider);
    }

    public NativeUi getNativeUi() {
        return nativeUi;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    public void setApplication(com.badlogic.gdx.Application application) {
        this.application = application;
    }

    @Override
    public void create() {
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        for (BaseState state : states) {
            state.dispose();
        }
    }

    /**
     * A state runs initializeState the first time it is pushed, then is activated.
     */
    public void pushState(BaseState state) {
        states.push(state);
        if (!state.initialized) {
            state.initialized = true;
            state.initializeState();
        }
        activate(state);
    }

    /**
     * Disposes the top state and activates the one below; with none left the app exits.
     */
    public void popState() {
        states.pop().dispose();
        if (states.isEmpty()) {
            application.exit();
        } else {
            activate(states.peek());
        }
    }

    private void activate(BaseState state) {
        inputMultiplexer.clear();
        inputMultiplexer.addProcessor(state);
        state.preActivateState();
        state.activateState();
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        if (clampedFrames > 0) {
            delta = Math.min(delta, 1f / clampFps);
            clampedFrames--;
        }
        if (states.isEmpty()) return;
        BaseState state = states.peek();
        if (!frozen) {
            state.updateState(delta);
            state.postUpdateState(delta);
        }
        // The update may have pushed or popped a state.
        if (states.isEmpty()) return;
        state = states.peek();
        state.renderState(delta);
        state.postRenderState(delta);
    }

    /**
     * For the next frames, no frame delta is longer than 1 / fps.
     */
    public void clampFpsForNextFrames(int frames, int fps) {
        this.clampedFrames = frames;
        this.clampFps = fps;
    }

    /**
     * While frozen the top state is rendered but not updated.
     */
    public void freezeState() {
        frozen = true;
    }

    public void unfreezeState() {
        frozen = false;
    }

    public void interstitialClosed() {
    }

    public void addInputProcessor(InputProcessor processor) {
        inputMultiplexer.addProcessor(processor);
    }
}
