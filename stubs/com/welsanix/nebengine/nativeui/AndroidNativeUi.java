// Stand-in for the nebengine engine library, which is not available here: the Android side of
// NativeUi (store intents, package look-ups, the loading text and the consent button).
package com.welsanix.nebengine.nativeui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;

/**
 * Safe to call from the GL thread: view changes are posted to the UI thread.
 */
public class AndroidNativeUi implements NativeUi {
    private static final String PUBLISHER_ID = "Welsanix";

    private final Activity activity;
    private final LoadingTextViewDisplayer loadingTextViewDisplayer;
    private final AdmobConsent admobConsent;

    public AndroidNativeUi(Activity activity, LoadingTextViewDisplayer loadingTextViewDisplayer, AdmobConsent admobConsent) {
        this.activity = activity;
        this.loadingTextViewDisplayer = loadingTextViewDisplayer;
        this.admobConsent = admobConsent;
    }

    @Override
    public void hideLoadingTextView() {
        loadingTextViewDisplayer.hide();
    }

    @Override
    public void showAdConsentRevokeButton(long delayMillis) {
        admobConsent.showRevokerButton(delayMillis);
    }

    @Override
    public void hideAdConsentRevokeButton() {
        admobConsent.hideRevokerButton();
    }

    @Override
    public void openGooglePlay(String packageName, String utmSource) {
        openUri("market://details?id=" + packageName + "&referrer=utm_source%3D" + utmSource);
    }

    @Override
    public void openGooglePlayMoreGames() {
        openUri("market://dev?id=" + PUBLISHER_ID);
    }

    private void openUri(String uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
