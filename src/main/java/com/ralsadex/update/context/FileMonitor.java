/*
 * Wraps FileObserver so that each event on the watched path is only logged at debug level with its
 * numeric event code; nothing else reacts to it.
 */
package com.ralsadex.update.context;

import android.os.FileObserver;

import com.ralsadex.update.framework.log.NLog;

public class FileMonitor extends FileObserver
{
    public FileMonitor(String path)
    {
        super(path);

    }

    public FileMonitor(String path, int mask)
    {
        super(path, mask);

    }

    @Override
    public void onEvent(int event, String path)
    {
        NLog.d("FileMonitor", "ON MONITOR: %d", event);
    }
}
