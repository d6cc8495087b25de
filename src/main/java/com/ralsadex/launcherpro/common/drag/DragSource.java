package com.ralsadex.launcherpro.common.drag;

/** What items are dragged out of, handed to the drawer's list and grid. */
public interface DragSource {
}
