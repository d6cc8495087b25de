/*
 * Shows a fixed title bar above a content layout supplied by a subclass, either as its own
 * activity through onCreate or inside a host activity through attach. Both paths run setupLayout,
 * which sets the title layout as content, inflates the subclass layout into the stub and binds the
 * bar views. It then calls the subclass hooks initViews and configureTitle before applying the bar
 * color and title. findViewById, sendBroadcast and the back button all act on whichever activity
 * hosts the screen.
 */
package com.ralsadex.launcherpro.search.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.launcherpro.search.SearchResources;

/**
 * Base activity with a title bar and a back button above a content layout.
 */
public abstract class TitleActivity extends Activity {

    protected Activity activity;
    protected Context context;
    private LinearLayout titleLayout;
    private LinearLayout backLayout;
    private TextView titleView;
    private ImageView backIcon;
    protected static final int NO_RES = 0;

    /**
     * Builds the screen inside a host activity instead of this one.
     */
    public void attach(Activity activity, Context context, Bundle savedInstanceState) {
        this.activity = activity;
        this.context = context;
        setupLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        setupLayout();
    }

    /**
     * The order matters: the root must be set before any view lookup, the stub must be inflated
     * before initViews can find content views, and titleView must be bound before configureTitle
     * can call setTitleText.
     */
    private void setupLayout() {
        View rootView = LayoutInflater.from(context).inflate(SearchResources.LayoutRes.activity_title,null);
        activity.setContentView(rootView);
        inflateContent();
        bindViews();
        setupTitleBar();
    }

    private void inflateContent() {
        ViewStub stub = activity.findViewById(SearchResources.IdRes.viewstub_content);
        stub.setLayoutResource(getContentLayoutId());
        stub.inflate();
    }

    private void bindViews() {
        titleLayout = activity.findViewById(SearchResources.IdRes.title_layout);
        titleView = activity.findViewById(SearchResources.IdRes.tv_title);
        backLayout = activity.findViewById(SearchResources.IdRes.title_back);
        backIcon = activity.findViewById(SearchResources.IdRes.back_icon);
        initViews();
    }

    private void setupTitleBar() {
        // configureTitle runs before the resource title is applied, so a getTitleResId other than
        // NO_RES replaces any text that configureTitle set.
        configureTitle();
        // getTitleBarColor() must return a color resource id, not an ARGB value.
        titleLayout.setBackgroundColor(context.getResources().getColor(getTitleBarColor()));
        if (getTitleResId() != NO_RES) {
            titleView.setText(context.getResources().getText(getTitleResId()));
        }
        // The flag lets the window draw the system bar backgrounds; the constant exists only from
        // API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T extends View> T findViewById(int id) {
        // In attach mode the views live in the host's content, so lookups are sent there instead
        // of to this unused activity.
        return activity == this ? super.findViewById(id) : activity.findViewById(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendBroadcast(Intent intent) {
        if (activity == this) {
            super.sendBroadcast(intent);
        } else {
            activity.sendBroadcast(intent);
        }
    }

    protected void setTitleText(String text) {
        titleView.setText(text);
    }

    protected int getTitleResId() {
        return NO_RES;
    }

    protected int getTitleBarColor() {
        return SearchResources.ColorRes.primary;
    }

    protected abstract void initViews();

    protected abstract void configureTitle();

    protected abstract int getContentLayoutId();
}
