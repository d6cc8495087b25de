package com.mobvista.msdk.shell;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mobvista.msdk.out.g;

/**
 * Stand-in for the app-wall ad SDK's wall screen. It has no ads to list: it shows an empty wall,
 * or closes when the unit in the extra "unit_id" was never preloaded.
 */
public class MVActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!g.a().isPreloaded(getIntent().getStringExtra("unit_id"))) {
            finish();
            return;
        }
        TextView wall = new TextView(this);
        wall.setText("App wall");
        setContentView(wall);
    }
}
