/*
 * Builds and runs the main menu as an application State. A scene2d Stage, laid out in a fixed 480
 * by 800 space, holds a background, a logo, a table of buttons, an optional banner and an
 * installer panel. The constructor creates the widgets, and setupStage arranges them and attaches
 * one shared click listener. initializeState then decides whether to open the installer panel or
 * show ads, while activateState runs each time the menu becomes current. Leaving slides the table
 * (and, for Play, the logo) off the left edge, and activateState slides anything off-screen back
 * in; the showAds flag links these steps.
 */
package com.welsanix.mathpieces.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.mathpieces.application.State;
import com.welsanix.mathpieces.installer.Installer;
import com.welsanix.mathpieces.installer.InstallerPanel;
import com.welsanix.mathpieces.levelselector.LevelPackSelectState;
import com.welsanix.mathpieces.menu.actor.Background;
import com.welsanix.nebengine.application.BaseApplication;

public class MainMenuState extends State {
    private Table table;
    /**
     * Cleared when the banner row is added or the installer panel opens; while false,
     * activateState hides ads and initializeState shows none.
     */
    private boolean showAds = true;
    private final Stage stage;

    private final ClickListener clickListener;
    private final Image logo;
    private final TextButton playGameButton;
    private final ImageButton bannerMathLink;
    private final TextButton moreGamesButton;
    private final TextButton contactButton;
    private final TextButton exitGameButton;
    private InstallerPanel installerPanel;

    public MainMenuState(BaseApplication application) {
        super(application);
        // Stretch scaling maps this 480 by 800 virtual space onto any screen, ignoring aspect
        // ratio, so every position and size below is in these units.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480.0f, 800.0f));
        // One listener serves all five buttons; clicked tells them apart by comparing the listener
        // actor with each field, so it must exist before setupStage attaches it.
        clickListener = createClickListener();
        Skin skin = getAssetManager().getUiSkin();
        this.logo = new Image(getAssetManager().getAtlas().findRegion("menu_logo"));
        this.playGameButton = new TextButton("Play", skin.get(TextButton.TextButtonStyle.class));
        this.bannerMathLink = new ImageButton(new TextureRegionDrawable(skin.getAtlas().findRegion("banner-mathlink")));
        this.moreGamesButton = new TextButton("More Games", skin.get(TextButton.TextButtonStyle.class));
        this.contactButton = new TextButton("Contact", skin.get(TextButton.TextButtonStyle.class));
        this.exitGameButton = new TextButton("Exit", skin.get(TextButton.TextButtonStyle.class));
        this.installerPanel = new InstallerPanel(getApplication(), "mathpieces_mm");

        setupStage();
    }

    private void setupStage() {
        bannerMathLink.setBounds(
                40.0f,
                120.0f,
                400.0f,
                100.0f
        );
        logo.setPosition(0f, 540.0f);

        // The table covers the lower 530 units, leaving the band from 540 upward for the logo.
        table = new Table();
        table.setBounds(
                0f,
                0f,
                480.0f,
                530.0f
        );
        table.padLeft(8).padRight(8).padTop(8).padBottom(8).top().center();

        table.add(playGameButton).padBottom(15.0f).width(400.0f).height(60.0f);
        table.row();

        // The banner row is added only when the checked game is not reported installed and the run
        // count is above 3, e.g. from the fourth run on; it then takes the place of ads.
        if (!getApplication().getInstaller().isGameInstalled(Installer.Game.MathLink) && getApplication().getPreferencesManager().getTimesRun() > 3) {
            table.add(bannerMathLink).width(400f).height(100f).padBottom(15.0f);
            table.row();
            bannerMathLink.setVisible(true);
            showAds = false;
        }

        table.add(moreGamesButton).padBottom(15.0f).width(400.0f).height(60.0f);
        table.row();
        table.add(contactButton).padBottom(15.0f).width(400.0f).height(60.0f);
        table.row();
        // expandY gives this last row all leftover height and top() pins the button to its top, so
        // the rows stay packed under the top edge with or without the banner.
        table.add(exitGameButton).width(400.0f).height(60.0f).top().expandY();
        table.row();

        // Actors draw in the order added, so the installer panel ends up above everything else.
        stage.addActor(new Background(false, getAssetManager()));
        stage.addActor(logo);
        stage.addActor(table);
        stage.addActor(installerPanel);

        // The banner can only be clicked when it was added to the table, because otherwise it is
        // not on the stage.
        playGameButton.addListener(clickListener);
        bannerMathLink.addListener(clickListener);
        moreGamesButton.addListener(clickListener);
        contactButton.addListener(clickListener);
        exitGameButton.addListener(clickListener);
    }

    @Override
    public void initializeState() {
        getApplication().getNativeUi().hideLoadingTextView();
        getApplication().getSoundsPlayer().playSilent();

        // Every fifth run count opens the panel, e.g. 5, 10, 15, and a count of 0 also matches;
        // showAds is passed before being cleared.
        if (getApplication().getPreferencesManager().getTimesRun() % 5 == 0) {
            installerPanel.show(showAds);
            getApplication().getInstaller().setAskedInThisSession(true);
            showAds = false;
        }

        if (showAds) {
            getApplication().getAdsManager().show();
        }
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
        if (!showAds) {
            getApplication().getAdsManager().hide();
        }

        // A negative x means moveToNextState slid the table to -480, so returning to the menu
        // slides it back to 0 over half a second.
        if (table.getX() < 0f) {
            MoveToAction action = Actions.moveTo(
                    0f,
                    0f,
                    0.5f,
                    Interpolation.pow5Out
            );
            table.addAction(action);
        }

        // The logo slides back to y 540, where setupStage placed it.
        if (logo.getX() < 0f) {
            MoveToAction action = Actions.moveTo(
                    0f,
                    540.0f,
                    0.5f,
                    Interpolation.pow5Out
            );
            logo.addAction(action);
        }

        getApplication().getNativeUi().showAdConsentRevokeButton(500L);
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Back pops the menu like Exit but is ignored mid-transition; returning true marks the key
        // handled.
        if (keyCode == Input.Keys.BACK && !isChangingState()) {
            popState();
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

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final Actor actor = event.getListenerActor();

                // Ignoring clicks during a transition stops a second tap from starting another
                // state change.
                if (isChangingState()) {
                    return;
                }

                // Play slides table and logo away; Contact passes false, so only the table leaves.
                if (actor == playGameButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    moveToNextState(new LevelPackSelectState(getApplication()), true);
                }

                if (actor == moreGamesButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    getApplication().getNativeUi().openGooglePlayMoreGames();
                }

                if (actor == contactButton) {
                    getApplication().getSoundsPlayer().addSelect();
                    moveToNextState(new ContactMenuState(getApplication()), false);
                }

                // The banner launches a demo without the select sound and without leaving this
                // state.
                if (actor == bannerMathLink) {
                    getApplication().getDemoLauncher().launchDemo("mp_mmp");
                }

                if (actor == exitGameButton) {
                    popState();
                }
            }
        };
    }

    /**
     * Every transition out of the menu passes through here, so the consent button is hidden and
     * the frame clamp applied for any next state.
     */
    @Override
    public void moveToNextState(State nextState) {
        super.moveToNextState(nextState);
        getApplication().getNativeUi().hideAdConsentRevokeButton();
        getApplication().clampFpsForNextFrames(120, 60);
    }

    /**
     * The state change starts before the slide; -480 is exactly one stage width, which
     * activateState detects by the negative x.
     */
    public void moveToNextState(State nextState, boolean moveLogo) {
        moveToNextState(nextState);

        MoveToAction action = Actions.moveTo(
                -480.0f,
                0f,
                0.5f,
                Interpolation.pow5In
        );
        table.addAction(action);
        if (moveLogo) {
            MoveToAction action2 = Actions.moveTo(
                    -480.0f,
                    540.0f,
                    0.5f,
                    Interpolation.pow5In
            );
            logo.addAction(action2);
        }
    }

    @Override
    public void popState() {
        super.popState();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

}
