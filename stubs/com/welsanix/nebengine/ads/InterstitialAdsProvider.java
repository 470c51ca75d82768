// Stand-in for the nebengine engine library, which is not available here: a full-screen ad source.
package com.welsanix.nebengine.ads;

public interface InterstitialAdsProvider {
    boolean isLoading();

    boolean isLoaded();

    void load();

    void show();

    /** True once a shown interstitial was closed (spelled as the callers write it). */
    boolean isDissmised();
}
