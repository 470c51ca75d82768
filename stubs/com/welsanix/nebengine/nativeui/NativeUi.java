// Stand-in for the nebengine engine library, which is not available here: what the game asks of
// the platform around it.
package com.welsanix.nebengine.nativeui;

public interface NativeUi {
    void hideLoadingTextView();

    void showAdConsentRevokeButton(long delayMillis);

    void hideAdConsentRevokeButton();

    void openGooglePlay(String packageName, String utmSource);

    void openGooglePlayMoreGames();

    boolean isPackageInstalled(String packageName);
}
