/*
 * Contract for recording either a statistics event or an error message, each keyed by an integer
 * ID.
 */
package com.ralsadex.update.logstatistic;

import android.content.Context;

public interface LogStatisticsEvent {

    public void logEvent(Context con, int eventID, LogStatisticsData eventItem) ;
    public void logException(Context con, int excptionID, String erroMessage) ;
}
