package com.ralsadex.update.context;

import android.content.Context;

import com.ralsadex.update.db.BaseProvider;
import com.ralsadex.update.framework.fs.DirectoryContext;

/**
 * The update SDK's folders (ACDirectoryContext of the "updateSdk" account), set up (and their
 * expired cache files deleted) by init.
 */
public class ACContext {

    private static DirectoryContext sDirectoryContext;

    public static synchronized void init(Context context) {
        sDirectoryContext = new ACDirectoryContext(context.getApplicationContext(), BaseProvider.DB_ACCOUNT);
    }

    public static String getDirectoryPath(DirType type) {
        return sDirectoryContext.getDirectoryPath(type.value());
    }
}
