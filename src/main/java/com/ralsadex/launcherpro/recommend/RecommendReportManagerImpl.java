package com.ralsadex.launcherpro.recommend;

import com.ralsadex.analytics.EventReporter;
import com.ralsadex.mibc.recomendads.report.ReportManager;

/**
 * Hands the recommended-ads client's events to the launcher's analytics.
 */
public class RecommendReportManagerImpl implements ReportManager.ReportImpl {

    @Override
    public void onReport(String event, String value) {
        EventReporter.getInstance().logEvent(event, value);
    }
}
