package com.ralsadex.update;

import com.ralsadex.framework.db.annotation.Column;
import com.ralsadex.framework.db.annotation.Id;
import com.ralsadex.framework.db.annotation.Table;
import com.ralsadex.update.context.ACContext;
import com.ralsadex.update.context.DirType;
import com.ralsadex.update.db.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;

/**
 * An update offered by the tips server: the APK (id, package, version, url) and how to offer it
 * (mode 1: download first, then ask; mode 2: ask, then download). Stored in "tips_update".
 */
@Table(version = 1)
public class TipsInfo implements Serializable {

    @Id
    private long id;
    @Column
    private String pkgName;
    @Column
    private String vname;
    @Column
    private int vcode;
    @Column
    private String url;
    @Column
    private int mode;

    /** Reads the "data" object of the server's answer. */
    public static TipsInfo fromJSONObject(JSONObject json) throws JSONException {
        TipsInfo info = new TipsInfo();
        info.id = json.getLong("id");
        info.pkgName = json.getString("pkg");
        info.vname = json.optString("vname");
        info.vcode = json.getInt("vcode");
        info.url = json.getString("url");
        info.mode = json.getInt("mode");
        return info;
    }

    public long getId() {
        return id;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getVname() {
        return vname;
    }

    public int getVcode() {
        return vcode;
    }

    public String getUrl() {
        return url;
    }

    public int getMode() {
        return mode;
    }

    /** Where TipsDownloadTask puts the APK: the app_self folder, under the URL's last segment. */
    public String getPath() {
        return ACContext.getDirectoryPath(DirType.app_self) + File.separator + UpdateInfo.urlToName(url);
    }

    @Override
    public String toString() {
        return "TipsInfo{id=" + id + ", pkgName='" + pkgName + "', vname='" + vname + "', vcode=" + vcode
                + ", url='" + url + "', mode=" + mode + '}';
    }
}
