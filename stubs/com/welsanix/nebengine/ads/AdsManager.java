// Stand-in for the nebengine engine library, which is not available here: the game's switch for
// the banner ad.
package com.welsanix.nebengine.ads;

/**
 * Shows and hides the banner of an AdsProvider. Disabled ads never show again; paused ads show
 * only through showForced.
 */
public class AdsManager {
    private final AdsProvider provider;
    private float refreshRate;
    private boolean disabled;
    private boolean paused;

    public AdsManager(AdsProvider provider) {
        this.provider = provider;
    }

    public void setRefreshRate(float refreshRate) {
        this.refreshRate = refreshRate;
    }

    public void disableAds() {
        disabled = true;
        provider.hide();
    }

    public void pauseAds() {
        paused = true;
        provider.hide();
    }

    public void show() {
        if (!disabled && !paused) provider.show();
    }

    public void showForced() {
        if (!disabled) provider.show();
    }

    public void hide() {
        provider.hide();
    }
}
