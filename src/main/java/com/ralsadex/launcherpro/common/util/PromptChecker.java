package com.ralsadex.launcherpro.common.util;

import android.app.role.RoleManager;
import android.content.Context;
import android.os.Build;

public class PromptChecker {

    /**
     * Prompts to make this the default home app are allowed only where the user can choose the
     * home app. From API 29 the system tells whether the home role is available to apps; before
     * that it always is.
     */
    public static boolean isPromptAllowed(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        RoleManager roleManager = context.getSystemService(RoleManager.class);
        return roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_HOME);
    }
}
