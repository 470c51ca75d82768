package com.welsanix.mathpieces;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.welsanix.mathpieces.application.AndroidApplication;
import com.welsanix.mathpieces.application.Application;
import com.welsanix.mathpieces.game.GameState;
import com.welsanix.mathpieces.game.model.grid.Block;
import com.welsanix.mathpieces.game.model.grid.Field;
import com.welsanix.mathpieces.game.model.grid.Grid;
import com.welsanix.mathpieces.game.renderer.GridLayout;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the activity the way Android would and then plays the GL thread's part: create, resize
 * and one frame per render() call, with a GL stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AndroidApplication activity;
    protected Application app;
    /** Every matrix the GL stand-in was handed, as glUniformMatrix4fv got it. */
    protected final List<float[]> matrices = new ArrayList<>();

    protected void start() throws Exception {
        // Robolectric reads app assets only from an APK: the build packs src/main/assets into one.
        Object assets = RuntimeEnvironment.getApplication().getAssets();
        assets.getClass().getMethod("addAssetPath", String.class)
                .invoke(assets, new File("target/assets.apk").getAbsolutePath());
        activity = Robolectric.buildActivity(AndroidApplication.class).setup().get();
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int pname = (Integer) args[1];
                        if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) {
                            ((IntBuffer) args[2]).put(0, 1);
                        }
                    }
                    if (name.equals("glUniformMatrix4fv") && args[3] instanceof float[]) {
                        matrices.add(((float[]) args[3]).clone());
                    }
                    if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                        return 1;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) return 0;
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    return null;
                });
        app = (Application) activity.getApplicationListener();
        app.create();
        app.resize(480, 800);
        app.render();
    }

    protected void frames(int count) {
        for (int i = 0; i < count; i++) {
            app.render();
        }
    }

    /**
     * A tap at x, y of the 480x800 space, where y grows upward.
     */
    protected void tap(float x, float y) {
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown((int) x, (int) (800 - y), 0, 0);
        input.touchUp((int) x, (int) (800 - y), 0, 0);
    }

    protected void back() {
        Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
    }

    /**
     * The state on top: the application puts it first among the input processors.
     */
    protected Object top() {
        return ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().first();
    }

    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Marks the pack's first levels solved, as ProgressManager stores them.
     */
    protected static void solvedLevels(String pack, int count) {
        SharedPreferences.Editor editor = prefs("progress").edit();
        for (int i = 1; i <= count; i++) {
            editor.putBoolean(pack + "_" + i, true);
        }
        editor.commit();
    }

    protected Intent nextIntent() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Drags the block of one field onto another by touch, as a player would.
     */
    protected void drag(Grid grid, Field from, int col, int row) {
        GridLayout layout = new GridLayout();
        layout.updateLayout(grid.width, grid.height);
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown((int) layout.getFieldCenterX(from.col, from.row), (int) (800 - layout.getFieldCenterY(from.col, from.row)), 0, 0);
        int x = (int) layout.getFieldCenterX(col, row);
        int y = (int) (800 - layout.getFieldCenterY(col, row));
        input.touchDragged(x, y, 0);
        input.touchUp(x, y, 0, 0);
        frames(1);
    }

    /**
     * Moves every block that is off its destination there.
     */
    protected void solve(GameState state) {
        Grid grid = state.getGame().grid;
        for (Field field : grid.getFields()) {
            Block block = field.block;
            if (block != null && (block.destinationCol != field.col || block.destinationRow != field.row)) {
                drag(grid, field, block.destinationCol, block.destinationRow);
            }
        }
    }
}
