/*
 * Integer codes used in statistics records: event kinds, operation outcomes and operation types.
 */
package com.ralsadex.update.logstatistic;

/**
 * 统计事件KEY
 */
public class LogStatisticsKey {

    public static final int LogEventID = 1;
    public static final int LogException = 2;//log 错误
    public static final int LogEventSelf = 3;

    public static final int operResult_Fail = 0;//失败
    public static final int operResult_Success = 1;//成功

    /**
     * Operation-type codes form a separate set from the event kinds above even though the values
     * overlap, e.g. 1 is both LogEventID and operType_Download.
     */
    public static final int operType_Download = 0x01;
    public static final int operType_NewInstall = 0x02;
    public static final int operType_Update = 0x03;//升级包安装

    public static final int opertype_tips = 0x04;
}
