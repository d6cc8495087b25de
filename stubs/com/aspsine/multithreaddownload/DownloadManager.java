/*
 * Stand-in for the outside download library com.aspsine.multithreaddownload: downloads one file at a
 * time over HTTP on its own thread into the request's folder, reports progress to the CallBack,
 * resumes an unfinished file with a Range request, and keeps to Wi-Fi when the request asks so.
 * The unfinished file is "<name>.part" and gets its name when complete.
 */
package com.aspsine.multithreaddownload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike the multithreaddownload library, which splits each file across several threads and keeps
 * their progress in a database, this stub runs every download on one shared thread over a single
 * connection, one file after another, and keeps progress only as the length of the ".part" file.
 */
public class DownloadManager {

    private static DownloadManager sInstance;

    private final Map<String, DownloadInfo> mInfos = new ConcurrentHashMap<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private Context mContext;

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    /** Gives the manager the context it checks the network with. */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The record of the download under this tag, or null when none is unfinished. */
    public DownloadInfo getDownloadInfo(String tag) {
        return mInfos.get(tag);
    }

    public boolean isRunning(String tag) {
        DownloadInfo info = mInfos.get(tag);
        return info != null && info.running;
    }

    public synchronized void download(final DownloadRequest request, final String tag, final CallBack callBack) {
        if (isRunning(tag)) {
            return;
        }
        final DownloadInfo info = new DownloadInfo(request);
        info.running = true;
        mInfos.put(tag, info);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(request, callBack);
                    mInfos.remove(tag);
                    callBack.onCompleted();
                } catch (DownloadException e) {
                    info.running = false;
                    callBack.onFailed(e);
                }
            }
        });
    }

    private void fetch(DownloadRequest request, CallBack callBack) throws DownloadException {
        // The stub has no pause, cancel or retry, so onDownloadPaused, onDownloadCanceled and
        // onDownloadRetry are never called here, while the library calls the first two when a
        // download is paused or canceled.
        callBack.onStarted();
        if (request.netStatus == DownloadRequest.NetStatus.Wifi && !isWifi()) {
            throw new DownloadException(DownloadException.EXCEPTION_NET_STATUS, "Wi-Fi is not connected", null);
        }
        request.folder.mkdirs();
        File part = new File(request.folder, request.name + ".part");
        HttpURLConnection conn = null;
        try {
            callBack.onConnecting();
            long offset = part.length();
            conn = (HttpURLConnection) new URL(request.uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                if (code == 416) {
                    part.delete(); // the unfinished file no longer fits: start over next time
                }
                throw new DownloadException(DownloadException.EXCEPTION_SERVER, "HTTP " + code, null);
            }
            boolean ranged = code == HttpURLConnection.HTTP_PARTIAL;
            if (!ranged) {
                offset = 0;
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : offset + length;
            callBack.onConnected(total, ranged);
            long finished = offset;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part, ranged)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    finished += read;
                    callBack.onProgress(finished, total, total > 0 ? (int) (finished * 100 / total) : 0);
                }
            }
            if (total > 0 && finished < total) {
                throw new IOException("connection closed at " + finished + " of " + total);
            }
            File target = new File(request.folder, request.name.toString());
            target.delete();
            if (!part.renameTo(target)) {
                throw new IOException("cannot rename " + part);
            }
        } catch (IOException e) {
            throw new DownloadException(DownloadException.EXCEPTION_IO, String.valueOf(e.getMessage()), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private boolean isWifi() {
        if (mContext == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
