/*
 * Stand-in for the outside download library com.aspsine.multithreaddownload: why a download failed.
 */
package com.aspsine.multithreaddownload;

public class DownloadException extends Exception {

    public static final int EXCEPTION_IO = 1;
    public static final int EXCEPTION_SERVER = 2;
    public static final int EXCEPTION_NET_STATUS = 3;

    private final int errorCode;
    private final String errorMessage;

    public DownloadException(int errorCode, String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
