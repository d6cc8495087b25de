/*
 * Declares a listener interface whose one method signals that a load has finished.
 */
package com.ralsadex.settings.network;

public class TimeStampCallBack {
    public interface LoadFinishedListener{
        public void onLoadFinished();
    }
}
