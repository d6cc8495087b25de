package com.ralsadex.update.db;

import com.ralsadex.framework.db.annotation.Column;
import com.ralsadex.framework.db.annotation.Id;
import com.ralsadex.framework.db.annotation.Table;

import java.io.Serializable;

/**
 * A downloaded update waiting to be installed, stored in "t_update". Two are equal when they are
 * the same APK (same url).
 */
@Table(version = 1)
public class UpdateInfo implements Serializable {

    @Id
    private String id;
    @Column
    private String pkgName;
    @Column
    private String url;

    /** The APK's file name: the url's last segment. */
    public static String urlToName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public String getId() {
        return id;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UpdateInfo && url != null && url.equals(((UpdateInfo) o).url);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
