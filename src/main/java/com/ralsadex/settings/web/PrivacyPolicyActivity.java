/*
 * Shows a fixed content layout under a title taken from string resources, with TitleActivity
 * providing the frame. Both view hooks do nothing, so all content comes from the layout resource
 * itself.
 */
package com.ralsadex.settings.web;

import android.os.Bundle;

import com.ralsadex.settings.R;
import com.ralsadex.settings.base.TitleActivity;

public class PrivacyPolicyActivity extends TitleActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void findContentView() {
    }

    @Override
    protected void initContentView() {
    }

    @Override
    protected int getTitleText() {
        return R.string.setting_about_private_expert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
