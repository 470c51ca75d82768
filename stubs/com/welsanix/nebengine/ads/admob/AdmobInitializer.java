// Stand-in for the nebengine AdMob initializer, which is not available here: there is no ads SDK
// to start, so initialize does nothing.
package com.welsanix.nebengine.ads.admob;

import android.app.Activity;

import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;

public class AdmobInitializer {

    public AdmobInitializer(Activity activity, AdmobConsent admobConsent) {
    }

    public void initialize() {
    }
}
