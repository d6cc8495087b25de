/*
 * Holds the SDK's version name and package name; LogBean nests its JSON under "sdk".
 */
package com.ralsadex.statistic.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * <p>Package: com.ralsadex.statistic.bean</p>
 * <p>Description: SdkInfo</p>
 *
 */
public class SdkBean implements Serializable {

    /**
     * sdk版本号
     */
    private String vn;

    /**
     * sdk包名
     */
    private String pn;

    public String getVn() {
        return vn;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    /**
     * Both keys are put from the fields; with org.json a null value leaves its key out, so a bean
     * with nothing set gives {}.
     */
    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("vn", getVn());
            obj.put("pn", getPn());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;

    }

}
