package com.ralsadex.launcherpro.common.interaction.state;

/**
 * Whether the launcher is busy with an interaction (such as a drag) during which other views
 * ignore touches. The part running the interaction sets it.
 */
public class InteractionState {
    private static final InteractionState instance = new InteractionState();
    private volatile boolean busy;

    public static InteractionState getInstance() {
        return instance;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
