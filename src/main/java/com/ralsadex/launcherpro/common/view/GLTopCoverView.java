package com.ralsadex.launcherpro.common.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.graphics.engine.view.GLFrameLayout;
import com.graphics.engine.view.GLView;
import com.ralsadex.launcherpro.common.message.MessageCenter;
import com.ralsadex.launcherpro.common.message.MessageHandler;
import com.ralsadex.launcherpro.guide.quickguide.QuickGuide;
import com.ralsadex.launcherpro.lifecycle.LauncherLifecycle;
import com.ralsadex.mibc.launcherpro.R;

/**
 * The GL root over the whole home screen (gl_top_cover): the guides and the previews. On the bus
 * as type 18, command 23 shows a quick-touch guide while the launcher is in the foreground: arg1
 * 1 the drawer's, 2 the setting switches'. The guide cover shows when asked and goes on a tap.
 */
public class GLTopCoverView extends GLFrameLayout implements MessageHandler {
    public static final int TYPE = 18;
    private static final int CMD_QUICK_GUIDE = 23;
    private static final String[] GUIDE_PREFS = {null, "FirstDrawerQuickTouch", "FirstSettingQuickTouch"};
    private GuideHolder guideHolder;

    /** The guides on the cover. */
    public static class GuideHolder {
        private final GLView guideCover;
        private final QuickGuide quickGuide;

        GuideHolder(GLView guideCover, QuickGuide quickGuide) {
            this.guideCover = guideCover;
            this.quickGuide = quickGuide;
        }

        public GLView getGuideCover() {
            return guideCover;
        }

        public QuickGuide getQuickGuide() {
            return quickGuide;
        }
    }

    public GLTopCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MessageCenter.getInstance().register(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        GLView guideCover = findViewById(R.id.guide_cover);
        guideCover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(GLView v) {
                v.setVisible(false);
            }
        });
        guideHolder = new GuideHolder(guideCover, (QuickGuide) findViewById(R.id.quick_guide));
    }

    public GuideHolder getGuideHolder() {
        return guideHolder;
    }

    public void showGuideCover() {
        guideHolder.getGuideCover().setVisible(true);
    }

    /** Measures and lays the cover's views out again in its bounds. */
    public void refresh() {
        measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
        invalidate();
    }

    @Override
    public boolean handleMessage(int who, int cmd, Message msg) {
        if (cmd == CMD_QUICK_GUIDE && msg != null && msg.arg1 > 0 && msg.arg1 < GUIDE_PREFS.length
                && !LauncherLifecycle.getInstance(getContext()).isInBackground()) {
            guideHolder.getQuickGuide().show(GUIDE_PREFS[msg.arg1]);
        }
        return true;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
