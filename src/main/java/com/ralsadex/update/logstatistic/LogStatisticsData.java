package com.ralsadex.update.logstatistic;

import java.io.Serializable;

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
    private String imei;
    private String country;
    private String model;
    private int operType;
    private int operResult;
    private int errorCode;
    private String message;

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

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public int getOperResult() {
        return operResult;
    }

    public void setOperResult(int operResult) {
        this.operResult = operResult;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
