/*
 * Contract to query a feature's enabled and active state and activate it.
 */
package com.ralsadex.launcherpro.lockscreen.state;

public interface StateCallback {

    boolean isEnabled();

    boolean isActive();

    void activate();

}
