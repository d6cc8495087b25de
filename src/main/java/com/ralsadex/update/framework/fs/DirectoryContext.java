package com.ralsadex.update.framework.fs;

import android.content.Context;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The folders of one account under the app's files folder. They are created on construction, and
 * files older than a cache folder's expired time are deleted then.
 */
public abstract class DirectoryContext {

    private final File mRoot;
    private final Map<Integer, File> mPaths = new HashMap<>();

    public DirectoryContext(Context context, String account) {
        mRoot = new File(context.getFilesDir(), account);
        long now = System.currentTimeMillis();
        for (Directory dir : initDirectories()) {
            File file = toFile(dir);
            file.mkdirs();
            if (dir.isForCache()) {
                File[] files = file.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    if (now - files[i].lastModified() > dir.getExpiredTime()) {
                        files[i].delete();
                    }
                }
            }
            mPaths.put(dir.getType(), file);
        }
    }

    protected abstract Collection<Directory> initDirectories();

    /** The path of the folder of this type, or null when there is none. */
    public String getDirectoryPath(int type) {
        File file = mPaths.get(type);
        return file == null ? null : file.getAbsolutePath();
    }

    private File toFile(Directory dir) {
        return new File(dir.getParent() == null ? mRoot : toFile(dir.getParent()), dir.getName());
    }
}
