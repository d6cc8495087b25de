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

    default void showKeyboard() {
    }

    default boolean canAcceptDrop() {
        return false;
    }

    default boolean canScrollUp() {
        return false;
    }

    default boolean canPageSwipe() {
        return false;
    }

    default boolean canDrag() {
        return false;
    }
}
