package com.welsanix.mathpieces.application;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the demo of another game, which is not part of this project: it only names the
 * demo and the source that launched it (the "UTM_SOURCE" extra).
 */
public class DemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Game demo\nsource: " + getIntent().getStringExtra("UTM_SOURCE"));
        setContentView(textView);
    }
}
