/*
 * Server reply as read by fastjson: status, msg, an encoded and encrypted data string, and
 * compress. dataBody is not read from the reply; UpdateAssist fills it by decrypting data.
 */
package com.ralsadex.update;

public class UpdateInfo {

    public String status;
    public String msg;
    public String data;
    public DataBody dataBody;

    public int compress;

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                ", dataBody=" + dataBody +
                ", compress=" + compress +
                '}';
    }

    /**
     * Decrypted payload of a reply. versionCode is stored as the newest version, and description,
     * md5 and downloadUrl feed the update notification.
     */
    public static class DataBody {

        public String apkName;
        public double size;
        public int forceUpdate;
        public int versionCode;
        public String versionName;
        public String downloadUrl; // 下载地址
        public long publishTime;
        public String description;
        public String md5;

        @Override
        public String toString() {
            return "DataBody{" +
                    "apkName='" + apkName + '\'' +
                    ", size=" + size +
                    ", forceUpdate=" + forceUpdate +
                    ", versionCode=" + versionCode +
                    ", versionName='" + versionName + '\'' +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    ", publishTime=" + publishTime +
                    ", description='" + description + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }
    }
}
