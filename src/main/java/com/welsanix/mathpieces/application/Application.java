/*
 * Game-wide libGDX application object. create builds the managers, then uses saved preferences and
 * level progress to disable or pause banners, loads assets, runs the installer and pushes the main
 * menu as the first state. Each frame, render lets the interstitial displayer track an open ad,
 * renders the states through the base class, then calls the sounds player. Managers stay null
 * until create runs, so their getters are only meaningful after it.
 */
package com.welsanix.mathpieces.application;

import com.welsanix.mathpieces.assets.AssetManager;
import com.welsanix.mathpieces.game.soundsplayer.SoundsPlayer;
import com.welsanix.mathpieces.installer.Installer;
import com.welsanix.mathpieces.level.LevelPack;
import com.welsanix.mathpieces.menu.MainMenuState;
import com.welsanix.mathpieces.preferences.PreferencesManager;
import com.welsanix.mathpieces.progress.ProgressManager;
import com.welsanix.mathpieces.rateasker.RateAsker;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.nativeui.NativeUi;

public class Application
        extends BaseApplication
{
    private AssetManager assetManager;
    private SoundsPlayer soundsPlayer;
    private PreferencesManager preferencesManager;
    private ProgressManager progressManager;
    private RateAsker rateAsker;
        private final InterstitialDisplayer interstitialDisplayer;
        private final Installer installer;
    private final DemoLauncher demoLauncher;

    public Application(NativeUi nativeUi, AdsProvider adsProvider, InterstitialAdsProvider interstitialAdsProvider, DemoLauncher demoLauncher) {
        super(nativeUi, adsProvider);
            // Displayer and installer get this object in the constructor, but preferences do not
            // exist yet; the displayer's init therefore waits for create.
            this.interstitialDisplayer = new InterstitialDisplayer(this, interstitialAdsProvider);
            this.installer = new Installer(this);
        this.demoLauncher = demoLauncher;
    }

        @Override
        public void create ()
        {
        super.create();
        preferencesManager = new PreferencesManager();
        progressManager = new ProgressManager();
        rateAsker = new RateAsker(this);

                // init reads the preferences manager, so it must follow its creation above.
                interstitialDisplayer.init();

        preferencesManager.rememberFirstRunDate();
        preferencesManager.increaseTimesRun();

        // Two separate checks: disableAds when the player has blocked ads, and pauseAds while
        // fewer than 3 levels are solved across all packs, e.g. with 2 solved the banners stay
        // paused.
        if (preferencesManager.getAdsBlocked()) {
            getAdsManager().disableAds();
        }

                if (progressManager.getSolvedLevels(LevelPack.getLevelPacks()) < 3) {
                    getAdsManager().pauseAds();
                }

        // Assets are initialized before the installer and sounds player, and the sounds player is
        // handed this manager directly.
        assetManager = new AssetManager();
        assetManager.init();

                installer.init();

        soundsPlayer = new SoundsPlayer(assetManager);

        // The main menu is pushed last, once every manager its code may reach through the
        // application exists.
        pushState(new MainMenuState(this));
    }

        @Override
        public void dispose ()
        {
        super.dispose();
        // Assets are cleared after the base class has disposed its states.
        assetManager.clear();
    }

        public PreferencesManager getPreferencesManager ()
        {
        return preferencesManager;
    }

    public ProgressManager getProgressManager()
    {
        return progressManager;
    }

    public RateAsker getRateAsker()
    {
        return rateAsker;
    }

    public SoundsPlayer getSoundsPlayer()
    {
        return soundsPlayer;
    }

        public AssetManager getAssetManager ()
        {
        return assetManager;
    }

        public InterstitialDisplayer getInterstitialDisplayer ()
        {
        return interstitialDisplayer;
    }

        @Override
        public void resume() {
        super.resume();
        assetManager.finishLoading();
    }

    @Override
    public void render ()
    {
                // Runs before super.render so a dismissed or timed-out interstitial unfreezes the
                // state before this frame's states update and draw.
                interstitialDisplayer.handleDisplaying();

        super.render();

        soundsPlayer.play();
    }

        public Installer getInstaller ()
        {
        return installer;
        }

    public DemoLauncher getDemoLauncher() {
        return demoLauncher;
    }
}
