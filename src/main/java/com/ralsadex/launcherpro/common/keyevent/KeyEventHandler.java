package com.ralsadex.launcherpro.common.keyevent;

/**
 * A layer over the home screen, held on the KeyEventStack while it is open. The top layer takes
 * back and menu, and says what the launcher's gestures may do while it is open.
 */
public interface KeyEventHandler {
    /** @return true if the key was used */
    boolean onBackPressed();

    /** @return true if the key was used */
    boolean onMenuKey();

    void showKeyboard();

    boolean canAcceptDrop();

    boolean canScrollUp();

    boolean canPageSwipe();

    boolean canDrag();
}
