// Stand-in for the nebengine AdMob consent helper, which is not available here: no consent form
// exists, only the small "Ads" button that would let a player revoke consent.
package com.welsanix.nebengine.ads.admob.consent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Owns the consent revoke button. Show and hide may be called from any thread; the view changes
 * run on the main looper, in call order.
 */
public class AdmobConsent {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Button revokerButton;
    private final Runnable showButton = () -> revokerButton.setVisibility(View.VISIBLE);

    public AdmobConsent(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds the button, hidden, to the bottom-right corner of the layout.
     */
    public void addRevokerButton(RelativeLayout layout, int backgroundColor) {
        revokerButton = new Button(activity);
        revokerButton.setText("Ads");
        revokerButton.setBackgroundColor(backgroundColor);
        revokerButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(revokerButton, params);
    }

    /**
     * The real helper asks for consent here; there is no consent form in this stand-in.
     */
    public void update() {
    }

    public void showRevokerButton(long delayMillis) {
        handler.removeCallbacks(showButton);
        handler.postDelayed(showButton, delayMillis);
    }

    /**
     * Also cancels a show that is still waiting for its delay.
     */
    public void hideRevokerButton() {
        handler.removeCallbacks(showButton);
        handler.post(() -> revokerButton.setVisibility(View.GONE));
    }
}
