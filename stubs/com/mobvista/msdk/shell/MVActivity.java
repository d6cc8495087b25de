package com.mobvista.msdk.shell;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the app-wall ad SDK's wall screen. It has no ads to list: it shows an empty wall.
 */
public class MVActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView wall = new TextView(this);
        wall.setText("App wall");
        setContentView(wall);
    }
}
