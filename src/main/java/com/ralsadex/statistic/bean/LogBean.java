/*
 * Top-level log record, stored as a database row through the annotated framework and turned into a
 * JSON string for sending. It ties the sdk, ex and us beans together with a list of UpBean
 * entries. Each nested bean serializes itself, so toJSON walks the whole tree in one pass.
 */
package com.ralsadex.statistic.bean;

import com.ralsadex.framework.db.annotation.Column;
import com.ralsadex.framework.db.annotation.Id;
import com.ralsadex.framework.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>Package: com.ralsadex.statistic.bean</p>
 * <p>Description: 日志最外级数据存储</p>
 *
 */
@Table(version = 4)
public class LogBean implements Serializable {
    @Id(strategy = 3)
    private int id;

    @Column
    private String appkey;
    @Column
    private long time;
    @Column
    private SdkBean sdk;
    @Column
    private List<UpBean> up = new ArrayList<UpBean>();
    @Column
    private UsBean us;
    @Column
    private ExBean ex;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public SdkBean getSdk() {
        return sdk;
    }

    public void setSdk(SdkBean sdk) {
        this.sdk = sdk;
    }

    public List<UpBean> getUp() {
        return up;
    }

    public void setUp(List<UpBean> up) {
        this.up = up;
    }


    public UsBean getUs() {
        return us;
    }

    public void setUs(UsBean us) {
        this.us = us;
    }

    public ExBean getEx() {
        return ex;
    }

    public void setEx(ExBean ex) {
        this.ex = ex;
    }

    /**
     * Returns text rather than a JSONObject. appkey and time are always put; ex, sdk and us only
     * when non-null. "up" is written only when the list holds at least one entry, so an empty list
     * gives no "up" key, and entries keep their list order. If any put throws, the error is
     * printed and the string of whatever was added so far is returned.
     */
    public String toJSON() {

        JSONObject obj = new JSONObject();
        try {
            obj.put("appkey", getAppkey());
            obj.put("time", getTime());
            if (ex != null) {
                obj.put("ex", ex.toJSON());
            }
            if (getSdk() != null) {
                obj.put("sdk", getSdk().toJSON());
            }
            if (getUp() != null && getUp().size() > 0) {
                JSONArray up = new JSONArray();
                for (int i = 0; i < getUp().size(); i++) {
                    up.put(getUp().get(i).toJSON());
                }
                obj.put("up", up);
            }
            if (getUs() != null) {
                obj.put("us", getUs().toJSON());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj.toString();

    }

}
