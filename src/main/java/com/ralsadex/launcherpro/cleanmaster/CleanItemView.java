package com.ralsadex.launcherpro.cleanmaster;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsadex.launcherpro.common.view.item.ItemView;

/** The clean widget's button; the widget runs the clean on its click. */
public class CleanItemView extends ItemView {

    public CleanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
