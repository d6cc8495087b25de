/*
 * Listens to drags and takes drops. It shows itself when any drag starts and hides when the drag
 * ends. On a drop it either starts the system uninstall screen for an app or asks the source
 * workspace to remove a widget.
 */
package com.ralsadex.launcherpro.deletezone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.graphics.engine.view.GLFrameLayout;
import com.ralsadex.launcherpro.common.drag.DragController;
import com.ralsadex.launcherpro.common.drag.DragSource;
import com.ralsadex.launcherpro.common.drag.DropTarget;
import com.ralsadex.launcherpro.data.model.AppItem;
import com.ralsadex.launcherpro.workspace.view.Workspace;

/**
 * The bar shown at the top while an item is dragged. An app dropped on it is offered for
 * uninstalling; a widget dropped on it leaves the workspace.
 */
public class DeleteZone extends GLFrameLayout implements DropTarget, DragController.DragListener {

    public DeleteZone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean acceptDrop(DragSource source, Object info) {
        // Only apps and workspace widget cells are accepted, so onDrop relies on getting one of
        // these two kinds.
        return info instanceof AppItem || info instanceof Workspace.WidgetCell;
    }

    @Override
    public void onDrop(DragSource source, Object info) {
        if (info instanceof AppItem) {
            // The uninstall intent names its target through a package: URI built from the app's
            // package name.
            Uri uri = Uri.fromParts("package", ((AppItem) info).getComponentName().getPackageName(), null);
            getContext().startActivity(new Intent(Intent.ACTION_DELETE, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // Anything that is not an app is handled as a widget cell, and its source is cast to
            // Workspace.
            Workspace.WidgetCell cell = (Workspace.WidgetCell) info;
            ((Workspace) source).removeAppWidget(cell.getAppWidgetId());
        }
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
        setVisible(true);
    }

    @Override
    public void onDragEnd() {
        setVisible(false);
    }
}
