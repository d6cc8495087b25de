/*
 * Carries update status through the notification center; event starts as LOG, and the manager
 * shows tipsinfo for COMPLETE events.
 */
package com.ralsadex.update;

public class UpdateEvent {

    public static final int COMPLETE = 0x0333;
    public static final int FAIL = 0x0222;
    public static final int CHECKUPDATE = 0x0111;
    public static final int PROGRESS = 0x0777;
    public static final int LOG = 0x0999;

    public int event = LOG;
    public long finished;
    public int mProgress;
    public String mMassage;
    public long mTotal;
    public TipsInfo tipsinfo;
}
