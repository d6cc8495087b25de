package com.ralsadex.launcherpro.cleanmaster;

import android.content.Context;
import android.util.AttributeSet;

import com.graphics.engine.view.GLFrameLayout;
import com.graphics.engine.view.GLView;
import com.ralsadex.launcherpro.common.core.TaskExecutor;
import com.ralsadex.mibc.launcherpro.R;

/**
 * The clean widget on the workspace (widget_pro_clean). A click on its button runs the memory
 * clean on the worker, then tells the listener once; a click while a clean runs does nothing.
 */
public class ProCleanWidgetView extends GLFrameLayout {
    public interface OnCleanListener {
        void onCleanFinished();
    }

    private OnCleanListener listener;
    private boolean cleaning;

    public ProCleanWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.item_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(GLView v) {
                clean();
            }
        });
    }

    public void setOnCleanListener(OnCleanListener listener) {
        this.listener = listener;
    }

    private void clean() {
        if (cleaning) {
            return;
        }
        cleaning = true;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CleanMasterManager.getInstance().clean();
                TaskExecutor.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        cleaning = false;
                        if (listener != null) {
                            OnCleanListener once = listener;
                            listener = null;
                            once.onCleanFinished();
                        }
                    }
                });
            }
        });
    }
}
