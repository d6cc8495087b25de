/*
 * Row type of the operation log: one event id, its LogStatisticsData and a time. LogUploadTask
 * writes these rows and deletes each one by id once the server has accepted it.
 */
package com.ralsadex.update.logstatistic;

import com.ralsadex.framework.db.annotation.Column;
import com.ralsadex.framework.db.annotation.Id;
import com.ralsadex.framework.db.annotation.Table;

import java.io.Serializable;

/**
 * One logged update statistics event (ev: a LogStatisticsKey id), stored in "operLog_table" until
 * it is sent.
 */
@Table(version = 1)
public class LogStatisticsItem implements Serializable {

    /**
     * This is the key that LogUploadTask passes, as text, to deleteById after a successful send.
     */
    @Id(strategy = 3)
    private int id;
    @Column
    private int ev;
    @Column
    private LogStatisticsData data;
    /**
     * Set by the caller; nothing in this class fills it.
     */
    @Column
    private long time;

    public int getId() {
        return id;
    }

    public int getEv() {
        return ev;
    }

    public void setEv(int ev) {
        this.ev = ev;
    }

    public LogStatisticsData getData() {
        return data;
    }

    public void setData(LogStatisticsData data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
