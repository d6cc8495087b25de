package com.ralsadex.launcherpro.common.drag;

/** A GL view that a dragged item can be dropped on. */
public interface DropTarget {
    /** Whether the item dragged from the source may be dropped here now. */
    boolean acceptDrop(DragSource source, Object info);

    void onDrop(DragSource source, Object info);
}
