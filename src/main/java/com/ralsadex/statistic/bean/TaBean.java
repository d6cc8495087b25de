/*
 * Holds five strings filled in through its setters and turns them into a JSON object whose keys
 * match the field names.
 */
package com.ralsadex.statistic.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 渠道信息对象: the id, imei, country, model and branch of the updated apk's record.
 */
public class TaBean implements Serializable {
    private String id;

    private String im;

    private String co;

    private String mo;

    private String br;

    public void setId(String id) {
        this.id = id;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public void setMo(String mo) {
        this.mo = mo;
    }

    public void setBr(String br) {
        this.br = br;
    }

    /**
     * A field that was never set stays null. org.json's put removes the key for a null value, so
     * that field is left out of the result rather than written as null.
     */
    public JSONObject toJSON() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("im", im);
            jo.put("co", co);
            jo.put("mo", mo);
            jo.put("br", br);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }
}
