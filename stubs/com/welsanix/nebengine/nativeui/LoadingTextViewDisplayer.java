// Stand-in for the nebengine engine library, which is not available here: the "Loading..." text
// shown over the game view until the first screen is ready.
package com.welsanix.nebengine.nativeui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadingTextViewDisplayer {
    private final RelativeLayout layout;
    private final Activity activity;
    private TextView textView;

    public LoadingTextViewDisplayer(RelativeLayout layout, Activity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    /**
     * Adds the text centred in the layout. Call on the UI thread.
     */
    public void addView() {
        textView = new TextView(activity);
        textView.setText("Loading...");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(textView, params);
    }

    /**
     * Hides the text; may be called from any thread.
     */
    public void hide() {
        activity.runOnUiThread(() -> textView.setVisibility(View.GONE));
    }
}
