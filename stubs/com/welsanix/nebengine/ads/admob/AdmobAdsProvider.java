// Stand-in for the nebengine AdMob banner provider, which is not available here: the banner is a
// plain "Ad" text view, no network is used.
package com.welsanix.nebengine.ads.admob;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.welsanix.nebengine.ads.AdVisibilityListener;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;

/**
 * A 50dp high banner view, hidden at first. show and hide may be called from any thread.
 */
public class AdmobAdsProvider implements AdsProvider {
    private final Activity activity;
    private final AdVisibilityListener listener;
    private final TextView adView;

    /**
     * The initializer, consent, size, ad unit id and the last flag are taken as the real provider
     * takes them and ignored here.
     */
    public AdmobAdsProvider(Activity activity, AdmobInitializer admobInitializer, AdmobConsent admobConsent,
                            AdVisibilityListener listener, AdSize adSize, String adUnitId, boolean flag) {
        this.activity = activity;
        this.listener = listener;
        adView = new TextView(activity);
        adView.setText("Ad");
        adView.setGravity(Gravity.CENTER);
        adView.setHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        adView.setVisibility(View.GONE);
    }

    public View getAdView() {
        return adView;
    }

    @Override
    public void show() {
        activity.runOnUiThread(() -> {
            adView.setVisibility(View.VISIBLE);
            listener.onAdShow();
        });
    }

    @Override
    public void hide() {
        activity.runOnUiThread(() -> {
            adView.setVisibility(View.GONE);
            listener.onAdHide();
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
