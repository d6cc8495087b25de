/*
 * Holds the status code that marks a successful server reply and the fixed addresses used by the
 * settings code: feedback, server timestamp, key-value service configuration and upgrade checks,
 * plus several web pages.
 */
package com.ralsadex.settings.network;

public class NetworkConstant {

    public static final int SUCCESS_STATUS = 0;

    public static final String FACEBOOKE_URL = "http://www.vendor.example/";
    public static final String BBS_URL = "http://www.vendor.example/";
    public static final String PRIVITEEXPERT_URL = "http://www.vendor.example/";

    public static final String SERVICE_URL = "http://www.vendor.example/";

    public static final String URL_FEEDBACK = "http://api.service.example/app-api/api/feedback";
    public static final String URL_TIMESTAMP = "http://api.service.example/app-api/api/timestamp";

    public static final String SERVICECONFIGURATION = "https://api.service.example/app-api/api/kvp";

    public static final String UPDATEURL = "https://api.service.example/app-api/api/upgrade";
}
