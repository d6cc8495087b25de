/*
 * Stand-in for the outside download library com.aspsine.multithreaddownload (the fork this project
 * calls, with NetStatus and onDownloadRetry): the listener a download reports to.
 */
package com.aspsine.multithreaddownload;

public interface CallBack {

    void onStarted();

    void onConnecting();

    void onConnected(long total, boolean isRangeSupport);

    void onProgress(long finished, long length, int progress);

    void onCompleted();

    void onDownloadPaused();

    void onDownloadCanceled();

    void onDownloadRetry();

    void onFailed(DownloadException e);
}
