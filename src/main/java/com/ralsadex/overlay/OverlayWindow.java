/*
 * Adds an inflated layout as a full-width window pinned to the top of the screen through
 * WindowManager, and removes it after a delay or on dismiss. showView inflates into rootView and
 * adds it. removeOverlay removes whatever rootView holds, clears the field, and notifies
 * dismissListener if one is set.
 */
package com.ralsadex.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A class can show a notification at the top of the screen.
 */
final class OverlayWindow {

    private WindowManager windowManager;

    private Context appContext;
    private View rootView;
    private View auxView;
    private TextView textView;

    private OnDismissListener dismissListener;

    public OverlayWindow(Context context) {
        // Using the application context keeps the window from holding a reference to a short-lived
        // Activity context.
        this.appContext = context.getApplicationContext();
        this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
    }

    public void showView(@LayoutRes int layout, int topMargin, int autoDismiss) {
        rootView = View.inflate(appContext, layout, null);

        // Uses TYPE_TOAST from KitKat on, and TYPE_APPLICATION_OVERLAY from O on, where apps may no
        // longer add toast windows. Below KitKat and from O on it needs SYSTEM_ALERT_WINDOW.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? WindowManager.LayoutParams.TYPE_TOAST
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Full width and content height. FLAG_NOT_FOCUSABLE leaves key input to the window below,
        // and FLAG_NOT_TOUCH_MODAL lets touches outside the overlay pass through to it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        // y shifts the window down from the top edge set by the gravity, measured in pixels.
        params.y = topMargin;

        windowManager.addView(rootView, params);

        if (autoDismiss > 0) {
            // Handler() binds to the calling thread's Looper, so showView must run on a thread
            // that has one, such as the main thread. autoDismiss is in milliseconds; zero or less
            // keeps the overlay until dismiss is called.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeOverlay();
                }
            }, autoDismiss);
        }
    }

    public void dismiss() {
        removeOverlay();
    }

    private void removeOverlay() {
        // Clearing rootView after removal makes a second call skip removeView, which throws for a
        // view that is no longer attached.
        if (windowManager != null && rootView != null) {
            windowManager.removeView(rootView);
            rootView = null;
        }

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
