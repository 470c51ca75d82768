/*
 * Base for menu-like screens that each own one scene2d Stage, stretched to a fixed 480x800 world
 * so layouts can use constant coordinates. Subclasses build their widgets with addButton, which
 * wires every button to one shared listener that forwards clicks to buttonClicked. activateState
 * hands the stage to the application's input, and each update and render step runs the stage.
 * While the state is changing, both clicks and BACK are dropped, so a second tap cannot start
 * another transition.
 */
package com.welsanix.mathpieces.application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.nebengine.application.BaseApplication;

/**
 * Screen drawn by one Stage in the fixed 480x800 space of the main menu. BACK pops it unless it is
 * already changing state, and its buttons are ignored then too.
 */
public abstract class StageState extends State {
    protected final Stage stage;
    /**
     * Shared by every button from addButton, so the subclass tells buttons apart by comparing the
     * listener actor against its stored button fields.
     */
    private final ClickListener clickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            if (!isChangingState()) {
                buttonClicked(event.getListenerActor());
            }
        }
    };

    public StageState(BaseApplication application) {
        super(application);
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480.0f, 800.0f));
    }

    protected abstract void buttonClicked(Actor button);

    /**
     * Adds a skin TextButton 60 high to the table's current row.
     */
    protected TextButton addButton(Table table, String text, float width) {
        TextButton button = new TextButton(text, getAssetManager().getUiSkin().get(TextButton.TextButtonStyle.class));
        button.addListener(clickListener);
        // The padding is 0 top, 5 left, 15 bottom and 5 right, so each button takes width plus 10;
        // three 145-wide buttons fill 3 × 155 = 465 of the 480 width.
        table.add(button).pad(0f, 5.0f, 15.0f, 5.0f).width(width).height(60.0f);
        return button;
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
    }

    @Override
    public boolean keyDown(int keyCode) {
        // BACK returns true so the key counts as handled; other keys, and BACK while a change is
        // under way, go to the base class.
        if (keyCode == Input.Keys.BACK && !isChangingState()) {
            beginPopState();
            return true;
        }
        return super.keyDown(keyCode);
    }

    @Override
    public void updateState(float deltaTime) {
        stage.act(deltaTime);
    }

    @Override
    public void renderState(float interpolation) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
