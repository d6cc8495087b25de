/*
 * Plain data holder for a timestamp reply: status, message and raw data text, with a nested
 * DataBody that carries the numeric timestamp.
 */
package com.ralsadex.settings.network;

public class TimeStampInfo {
    public DataBody dataBody;
    public String status;
    public String msg;
    public String data;

    /**
     * The text omits dataBody, so the timestamp shows only through DataBody's own toString.
     */
    @Override
    public String toString() {
        return "TimeStampInfo{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    public static class DataBody {
        public long timestamp;

        @Override
        public String toString() {
            return "DataBody{" +
                    "timestamp='" + timestamp + '\'' +
                    '}';
        }
    }
}
