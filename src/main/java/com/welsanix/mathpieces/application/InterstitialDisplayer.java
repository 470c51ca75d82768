/*
 * Rate-limits interstitial ads on top of an InterstitialAdsProvider, using timestamps in whole
 * seconds. prepareInterstitial loads an ad only if none is loading or loaded, ads are not blocked,
 * 3 minutes passed since the last display and 1 minute since the last load; showInterstitial
 * freezes the application state and sets a persisted flag. handleDisplaying, called each frame,
 * unfreezes once the ad is dismissed or 5 seconds pass.
 */
package com.welsanix.mathpieces.application;

import com.badlogic.gdx.Gdx;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;

/**
 * Handles displaying interstitial ads.
 * Adds some additional logic (intervals between interstitials,
 * no interstitial after showing the interstitial).
 */
public class InterstitialDisplayer
{
    private final Application application;
    private final InterstitialAdsProvider interstitialAdsProvider;

    /**
     * Both times start at 0, so the first check passes at once, since now minus 0 far exceeds 180
     * and 60.
     */
    private long lastInterstitialLoadTime;
    private long lastInterstitialDisplayedTime;
    private boolean interstitialDisplayed;
    /**
     * Seconds left before close handling is forced; counts down by the frame delta.
     */
    private float interstitialTimeout;
    private boolean blockedInThisSession;

    public InterstitialDisplayer(Application application, InterstitialAdsProvider interstitialAdsProvider)
    {
        this.application = application;
        this.interstitialAdsProvider = interstitialAdsProvider;
        this.lastInterstitialDisplayedTime = 0;
        this.blockedInThisSession = false;
    }
    
    /**
     * Call in Application.create
     */
    public void init ()
    {
        checkIfInterstitialDestroyedActivity();
    }

    /**
     * Prepares new interstitial if should
     */
    public void prepareInterstitial()
    {
        if (blockedInThisSession) return;
        if (interstitialAdsProvider.isLoading() || interstitialAdsProvider.isLoaded()) {
            return;
        }
        
        if (!canPrepareNextInterstitial()) {
            return;
        }
        
        lastInterstitialLoadTime = System.currentTimeMillis() / 1000L;
        interstitialAdsProvider.load();
    }
    
    private void checkIfInterstitialDestroyedActivity()
    {
        // If interstitial was being displayed in last session, but not dismissed,
        // we need to block interstitials in this session
        if (!application.getPreferencesManager().getInterstitialDisplayed()) return;
        application.getPreferencesManager().setInterstitialDisplayed(false);
        // The persisted flag was still set, meaning the previous run ended while an ad was on
        // screen, so the rest of this run loads none.
        this.blockedInThisSession = true;
    }

    public boolean canShowInterstitial()
    {
        return interstitialAdsProvider.isLoaded();
    }

    public boolean showInterstitial ()
    {
        if (interstitialAdsProvider.isLoaded())
        {
            interstitialAdsProvider.show();

            interstitialDisplayed = true;
            lastInterstitialDisplayedTime = System.currentTimeMillis() / 1000L;
            interstitialTimeout = 5.0F;
            application.freezeState();
            // Persisting this lets init on the next launch detect that the process ended before
            // the ad closed.
            application.getPreferencesManager().setInterstitialDisplayed(true);
            return true;
        }

        return false;
    }

    private boolean canPrepareNextInterstitial()
    {
        if (application.getPreferencesManager().getAdsBlocked()) return false;
        
        // Example: displayed at 1000 s and loaded at 1100 s; at 1170 the display rule fails (170 <
        // 180), at 1200 both pass (200 >= 180, 100 >= 60).
        long now = System.currentTimeMillis() / 1000L;

        // At most one interstitial every 3 minutes.
        if (now - lastInterstitialDisplayedTime < 60 * 3) return false;

        // Load at most once per minute.
        return now - lastInterstitialLoadTime >= 60;
    }

    public void handleDisplaying()
    {
        if (!interstitialDisplayed) return;

        interstitialTimeout -= Gdx.graphics.getDeltaTime();

        // The timeout ends the wait even if dismissal is never reported; banners are then forced
        // visible and the persisted flag cleared.
        if (interstitialAdsProvider.isDissmised() || interstitialTimeout < 0.0F)
        {
            interstitialDisplayed = false;
            application.getAdsManager().showForced();
            application.unfreezeState();
            application.getPreferencesManager().setInterstitialDisplayed(false);
            application.interstitialClosed();
        }
    }
}
