// Stand-in for the nebengine AdMob interstitial provider, which is not available here: it loads at
// once and reports itself dismissed as soon as it is shown, no network is used.
package com.welsanix.nebengine.ads.admob;

import android.app.Activity;

import com.welsanix.nebengine.ads.InterstitialAdsProvider;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;

public class AdmobInterstitialAdsProvider implements InterstitialAdsProvider {
    private final AdmobAdsProvider banner;
    private boolean loaded;
    private boolean dismissed;

    public AdmobInterstitialAdsProvider(Activity activity, AdmobInitializer admobInitializer, AdmobConsent admobConsent,
                                        String adUnitId, AdmobAdsProvider banner) {
        this.banner = banner;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void load() {
        loaded = true;
        dismissed = false;
    }

    /**
     * Hides the banner while "showing"; the interstitial counts as dismissed at once.
     */
    @Override
    public void show() {
        if (!loaded) return;
        loaded = false;
        banner.hide();
        dismissed = true;
    }

    @Override
    public boolean isDissmised() {
        return dismissed;
    }
}
