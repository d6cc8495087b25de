/*
 * Displays a static layout beneath a title string, with TitleActivity supplying the frame.
 * findContentView and initContentView are empty and onCreate only defers to the superclass, so
 * nothing is wired up in code.
 */
package com.ralsadex.settings.web;

import android.os.Bundle;

import com.ralsadex.settings.R;
import com.ralsadex.settings.base.TitleActivity;

public class TermsServiceActivity extends TitleActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_terms_service;
    }

    @Override
    protected void findContentView() {
    }

    @Override
    protected void initContentView() {
    }

    @Override
    protected int getTitleText() {
        return R.string.setting_about_service;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
