// Stand-in for the nebengine engine library, which is not available here: told when the banner
// shows or hides.
package com.welsanix.nebengine.ads;

public interface AdVisibilityListener {
    void onAdShow();

    void onAdHide();
}
