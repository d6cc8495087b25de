/*
 * Carries the fields of one update statistics record. initLogData fills the apk and device fields
 * from a TipsInfo, Build and the default Locale, and callers set the outcome through the setters.
 * LogStatisticsManager.logEvent writes imei just before handing the record on, and a
 * LogStatisticsItem stores it as a column.
 */
package com.ralsadex.update.logstatistic;

import android.os.Build;

import com.ralsadex.update.TipsInfo;

import java.io.Serializable;
import java.util.Locale;

/**
 * One update SDK event about an apk: what was done (operType), how it ended (operResult, errorCode,
 * message) and the apk and device it concerns.
 */
public class LogStatisticsData implements Serializable {
    private String vname;
    private int vcode;
    private String pkgName;
    private String branch;
    private long id;
    /**
     * Package-private with no setter, so only code in this package, such as
     * LogStatisticsManager.logEvent, fills it.
     */
    String imei;
    private String country;
    private String model;
    private int operType;
    private int operResult;
    private int errorCode;
    private String message;

    /** Copies the apk's id, package and version, and the device's brand, model and country. */
    public void initLogData(TipsInfo info) {
        // Only the apk and device fields are set here; operType, operResult, errorCode and message
        // keep what they held, which is 0 or null for a new object, so a reused object carries its
        // last outcome.
        id = info.getId();
        pkgName = info.getPkgName();
        vname = info.getVname();
        vcode = info.getVcode();
        branch = Build.BRAND;
        model = Build.MODEL;
        country = Locale.getDefault().getCountry();
    }

    public String getVname() {
        return vname;
    }

    public int getVcode() {
        return vcode;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getBranch() {
        return branch;
    }

    public long getId() {
        return id;
    }

    /**
     * Replaces the id that initLogData copied from the TipsInfo.
     */
    public void setApkId(long id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public String getCountry() {
        return country;
    }

    public String getModel() {
        return model;
    }

    public int getOperType() {
        return operType;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public int getOperResult() {
        return operResult;
    }

    public void setOperResult(int operResult) {
        this.operResult = operResult;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
