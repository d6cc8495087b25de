package com.ralsadex.launcherpro.common.status.screen;

/**
 * The home screen's state that keys and gestures depend on: whether a transition is animating,
 * and whether the screen is being edited (the adding tool is open).
 */
public class ScreenStateManager {
    private static final ScreenStateManager instance = new ScreenStateManager();
    private volatile boolean animating;
    private volatile boolean editMode;

    public static ScreenStateManager getInstance() {
        return instance;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
