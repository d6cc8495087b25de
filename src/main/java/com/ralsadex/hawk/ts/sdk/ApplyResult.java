package com.ralsadex.hawk.ts.sdk;

/**
 * The outcome of ThemeApplier.apply.
 */
public class ApplyResult {

    public boolean success;

    /** The applied theme replaced the colour-catcher theme. */
    public boolean colorCatcher;

    @Override
    public String toString() {
        return "ApplyResult{success=" + success + ", colorCatcher=" + colorCatcher + "}";
    }
}
