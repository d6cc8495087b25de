package com.ralsadex.launcherpro.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;

    /**
     * A new toast replaces the one still showing, so repeated calls don't queue up.
     */
    public static void show(Context context, int resId, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), resId, duration);
        toast.show();
    }
}
