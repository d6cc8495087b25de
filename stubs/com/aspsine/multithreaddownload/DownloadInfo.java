/*
 * Stand-in for the outside download library com.aspsine.multithreaddownload: the record of an
 * unfinished download, kept by DownloadManager under its tag until the file is complete.
 */
package com.aspsine.multithreaddownload;

public class DownloadInfo {

    final DownloadRequest request;
    volatile boolean running;

    DownloadInfo(DownloadRequest request) {
        this.request = request;
    }
}
