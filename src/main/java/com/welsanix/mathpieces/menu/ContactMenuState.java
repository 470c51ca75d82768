/*
 * Offers two buttons, one that asks the platform to open a mail link and one that pops this
 * screen, stacked from the top of a 530-high table so the upper part of the background stays
 * clear.
 */
package com.welsanix.mathpieces.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.welsanix.mathpieces.application.Application;
import com.welsanix.mathpieces.application.StageState;
import com.welsanix.mathpieces.menu.actor.Background;

/**
 * Contact screen under the logo that the main menu leaves in place: writes an e-mail to the
 * studio.
 */
public class ContactMenuState extends StageState {
    private final TextButton emailButton;
    private final TextButton backButton;

    public ContactMenuState(Application application) {
        super(application);
        Table table = new Table();
        table.setBounds(0f, 0f, 480.0f, 530.0f);
        table.pad(8).top();
        emailButton = addButton(table, "E-mail us", 400.0f);
        table.row();
        backButton = addButton(table, "Back", 400.0f);

        stage.addActor(new Background(true, getAssetManager()));
        stage.addActor(table);
    }

    @Override
    protected void buttonClicked(Actor button) {
        if (button == emailButton) {
            getApplication().getSoundsPlayer().addSelect();
            // openURI hands the mailto link to the platform, so an installed mail app composes the
            // message; the select sound plays first.
            Gdx.net.openURI("mailto:contact@welsanix.com");
        }
        if (button == backButton) {
            beginPopState();
        }
    }
}
