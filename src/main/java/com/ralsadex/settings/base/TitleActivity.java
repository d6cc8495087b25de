package com.ralsadex.settings.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.settings.R;

/**
 * Base of the settings screens: a title bar with a back button above the screen's own content
 * layout. The title is getTitleText() when it names a string, else the activity's title; later
 * setTitle calls show in the bar too.
 */
public abstract class TitleActivity extends Activity {

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_title);
        ViewGroup content = findViewById(R.id.setting_title_content);
        LayoutInflater.from(this).inflate(getContentLayoutId(), content, true);
        titleView = findViewById(R.id.setting_title_text);
        findViewById(R.id.setting_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getTitleText() != 0) {
            setTitle(getTitleText());
        }
        titleView.setText(getTitle());
        findContentView();
        initContentView();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** A string resource for the title, or 0 to keep the activity's title. */
    protected int getTitleText() {
        return 0;
    }

    protected abstract int getContentLayoutId();

    /** Looks up the content's views; runs before initContentView. */
    protected abstract void findContentView();

    protected abstract void initContentView();
}
