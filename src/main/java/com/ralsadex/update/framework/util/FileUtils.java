package com.ralsadex.update.framework.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /** Deletes the file at path; false when there is none or it can't be deleted. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
