/*
 * Stand-in for the GL view engine's activity (com.graphics.engine), a renderer that can't be had
 * here: an Activity holding the GLContentView whose GL roots make the screen. Nothing is drawn.
 */
package com.graphics.engine;

import android.app.Activity;
import android.os.Bundle;

import com.graphics.engine.view.GLContentView;
import com.graphics.engine.view.GLView;

public class GLActivity extends Activity {
    private GLContentView surfaceView;

    /**
     * Runs Activity's onCreate (not this class's override). The two flags are options of the
     * renderer; as nothing is drawn they change nothing here.
     */
    protected void onCreate(Bundle savedInstanceState, boolean renderOption, boolean surfaceOption) {
        super.onCreate(savedInstanceState);
    }

    /** The flag is an option of the renderer; as nothing is drawn it changes nothing here. */
    public void setSurfaceView(GLContentView view, boolean surfaceOption) {
        surfaceView = view;
    }

    public void setContentGlView(GLView root) {
        surfaceView.setContentGlView(root);
    }

    public void addContentGlView(GLView view) {
        surfaceView.addContentGlView(view);
    }

    public GLView findGLViewById(int id) {
        return surfaceView.findGLViewById(id);
    }
}
