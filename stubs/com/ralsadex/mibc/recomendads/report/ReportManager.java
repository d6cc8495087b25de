/*
 * Stand-in for the recommended-ads client of the maker's ad service (com.ralsadex.mibc.recomendads),
 * which can't be had: hands the client's own events (each request it makes) to the app's report
 * implementation, and drops them while none is set.
 */
package com.ralsadex.mibc.recomendads.report;

public class ReportManager {

    /** What the app gives the client to report its events through. */
    public interface ReportImpl {
        void onReport(String event, String value);
    }

    private static final ReportManager INSTANCE = new ReportManager();

    private ReportImpl reportImpl;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void setReportImpl(ReportImpl impl) {
        reportImpl = impl;
    }

    public void report(String event, String value) {
        ReportImpl impl = reportImpl;
        if (impl != null) {
            impl.onReport(event, value);
        }
    }
}
