/*
 * Stand-in for the outside download library com.aspsine.multithreaddownload: what to fetch, where
 * to put it, and over which network.
 */
package com.aspsine.multithreaddownload;

import java.io.File;

public class DownloadRequest {

    /** The network a download may use; without one any connection will do. */
    public enum NetStatus {
        Wifi
    }

    final String uri;
    final File folder;
    final CharSequence name;
    final NetStatus netStatus;

    private DownloadRequest(Builder builder) {
        uri = builder.uri;
        folder = builder.folder;
        name = builder.name;
        netStatus = builder.netStatus;
    }

    public static class Builder {
        private String uri;
        private File folder;
        private CharSequence name;
        private NetStatus netStatus;

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            this.folder = folder;
            return this;
        }

        public Builder setName(CharSequence name) {
            this.name = name;
            return this;
        }

        public Builder setNetStatus(NetStatus netStatus) {
            this.netStatus = netStatus;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
