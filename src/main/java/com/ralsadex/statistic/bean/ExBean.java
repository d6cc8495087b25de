/*
 * Holds optional extra fields for a log record and writes only the ones that have been set into
 * JSON, which LogBean nests under "ex".
 */
package com.ralsadex.statistic.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 规定的额外扩展信息
 */
public class ExBean implements Serializable {
    private String m;

    private String c;

    private int vc;

    private String vm;

    private long t;

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public int getVc() {
        return vc;
    }

    public void setVc(int vc) {
        this.vc = vc;
    }

    public String getVm() {
        return vm;
    }

    public void setVm(String vm) {
        this.vm = vm;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    /**
     * Unset fields are skipped, and null strings and numeric zero both count as unset, so a vc of
     * 0 or a t of 0 never appears and a bean with nothing set yields an empty object {}. A failing
     * put is printed, and the partly filled object is still returned.
     */
    public JSONObject toJSON() {
        JSONObject jo = new JSONObject();
        try {
            if (m != null) {
                jo.put("m", m);
            }
            if (c != null) {
                jo.put("c", c);
            }
            if (vc != 0) {
                jo.put("vc", vc);
            }
            if (vm != null) {
                jo.put("vm", vm);
            }
            if (t != 0) {
                jo.put("t", t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }
}
