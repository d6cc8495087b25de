/*
 * Holds Android permission name strings as constants, grouped under the nested Permission class.
 */
package com.ralsadex.launcherpro;

public final class PermissionConstants {

    public static final class Permission {
        public static final String C2D_MESSAGE = "com.ralsadex.mibc.launcherpro.permission.C2D_MESSAGE";
        public static final String ACCESS_NETWORK_STATE = "android.permission.ACCESS_NETWORK_STATE";
    }
}
