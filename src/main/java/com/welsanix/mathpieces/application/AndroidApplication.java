/*
 * Android activity that hosts the libGDX game alongside ads. It builds the consent and initializer
 * objects, the banner and interstitial providers, and a full-screen RelativeLayout holding the
 * game view, a banner pinned bottom-left, a loading text view and a consent revoker button. The
 * game Application receives the native UI wrapper, both ad providers and this activity as its
 * DemoLauncher. Resume, pause and destroy reach the banner provider after the libGDX backend
 * handles them.
 */
package com.welsanix.mathpieces.application;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdSize;
import com.welsanix.nebengine.ads.AdVisibilityListener;
import com.welsanix.nebengine.ads.admob.AdmobAdsProvider;
import com.welsanix.nebengine.ads.admob.AdmobInitializer;
import com.welsanix.nebengine.ads.admob.AdmobInterstitialAdsProvider;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.nativeui.AndroidNativeUi;
import com.welsanix.nebengine.nativeui.LoadingTextViewDisplayer;
import com.welsanix.nebengine.nativeui.NativeUi;

public class AndroidApplication
        extends com.badlogic.gdx.backends.android.AndroidApplication
        implements AdVisibilityListener, DemoLauncher {

    private AdmobAdsProvider ads;
    private AdmobInitializer admobInitializer;

    private AdmobInterstitialAdsProvider interstitialAds;
    private LoadingTextViewDisplayer loadingTextViewDisplayer;
    private AdmobConsent admobConsent;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Consent and initializer come first because both ad providers and the native UI built
        // below take them as constructor arguments.
        admobConsent = new AdmobConsent(this);
        admobInitializer = new AdmobInitializer(this, admobConsent);

        // requestWindowFeature must run before any content is set, so it precedes super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        ads = new AdmobAdsProvider(this, admobInitializer, admobConsent, this, AdSize.SMART_BANNER, "ca-app-pub-0000000000000000/BANNER_AD_UNIT_ID", true);
        // The interstitial provider also receives the banner provider as its last argument,
        // linking the two ad formats.
        interstitialAds = new AdmobInterstitialAdsProvider(this, admobInitializer, admobConsent, "ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_ID", ads);

        // Children are stacked in the order they are added, so later ones draw on top: game view
        // first, then banner, then loading text and revoker button.
        RelativeLayout layout = createLayout();
        // Must exist before addGameView, which passes it into AndroidNativeUi; created later, that
        // constructor would receive null.
        loadingTextViewDisplayer = new LoadingTextViewDisplayer(layout, this);
        addGameView(layout);
        addAdsView(layout);

        loadingTextViewDisplayer.addView();
        admobConsent.addRevokerButton(layout, Color.argb(0xFF, 220, 220, 220));
        setContentView(layout);

        // Consent refresh and SDK initialization run last, once the whole view tree is attached to
        // the activity.
        admobConsent.update();
        admobInitializer.initialize();
    }

    /**
     * Besides creating the layout, this switches the window to full screen: FLAG_FULLSCREEN is set
     * using itself as the mask, and FLAG_FORCE_NOT_FULLSCREEN is cleared so it cannot override
     * that.
     */
    private RelativeLayout createLayout() {
        RelativeLayout layout = new RelativeLayout(this);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        return layout;
    }

    private void addGameView(RelativeLayout layout) {
        NativeUi nativeUi = new AndroidNativeUi(this, loadingTextViewDisplayer, admobConsent);
        // setApplication hands this activity to the engine base class; the refresh rate is set on
        // its ads manager before the view exists.
        BaseApplication application = new Application(nativeUi, ads, interstitialAds, this);
        application.setApplication(this);
        application.getAdsManager().setRefreshRate(60.0F);

        // initializeForView returns a View rather than taking over the content view, which lets
        // the game share the layout with the banner.
        View gameLayout = initializeForView(application, new AndroidApplicationConfiguration());
        layout.addView(gameLayout);
    }

    private void addAdsView(RelativeLayout layout) {
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Bottom plus left alignment puts the banner in the lower-left corner over the game, with
        // WRAP_CONTENT keeping it at the ad's own size.
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layout.addView(ads.getAdView(), relativeParams);
        // A transparent background lets the game show through wherever the ad view draws nothing.
        ads.getAdView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Banner resumes only after the backend has resumed the game.
        ads.resume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Banner pauses after the backend has paused the game.
        ads.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ads.destroy();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Neither banner visibility change needs a reaction in this activity.
     */
    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdHide() {

    }

    @Override
    public void launchDemo(String source) {
        // The game calls this through DemoLauncher; the source string travels to DemoActivity in
        // the "UTM_SOURCE" extra.
        Intent intent = new Intent(this, DemoActivity.class);
        intent.putExtra("UTM_SOURCE", source);
        startActivity(intent);
    }
}
