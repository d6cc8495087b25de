package com.ralsadex.launcherpro.preview.addingtool.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.util.AttributeSet;

import com.ralsadex.launcherpro.appdrawer.view.DrawerItemView;
import com.ralsadex.launcherpro.appwidget.AppWidgetHelper;
import com.ralsadex.launcherpro.common.view.ItemGridView;
import com.ralsadex.launcherpro.preview.AddingPreview;
import com.ralsadex.launcherpro.workspace.view.Workspace;

/**
 * The adding tool's list of the installed widgets: a tap starts adding that widget to the
 * workspace. When the widget is bound, the adding tool closes.
 */
public class WidgetContentView extends ItemGridView {
    private static WidgetContentView current;
    private AddingPreview addingPreview;
    private Workspace workspace;

    public WidgetContentView(Context context, AttributeSet attrs) {
        super(context, attrs, 3, 2);
        current = this;
    }

    public void setAddingPreview(AddingPreview addingPreview, Workspace workspace) {
        this.addingPreview = addingPreview;
        this.workspace = workspace;
    }

    /** Called once the widget being added is bound to its provider. */
    public static void onWidgetBound() {
        if (current != null && current.addingPreview != null) {
            current.addingPreview.hide();
        }
    }

    /** Lists the installed widget providers again. */
    public void refresh() {
        removeAllViews();
        AppWidgetManager manager = AppWidgetManager.getInstance(getContext());
        int id = 0;
        for (final AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            DrawerItemView.ItemData data = new DrawerItemView.ItemData(id++);
            data.setTitle(info.loadLabel(getContext().getPackageManager()));
            data.setClickAction(new Runnable() {
                @Override
                public void run() {
                    AppWidgetHelper.addWidget(info.provider, workspace);
                }
            });
            addCell(createCell(data));
        }
        relayout();
    }
}
