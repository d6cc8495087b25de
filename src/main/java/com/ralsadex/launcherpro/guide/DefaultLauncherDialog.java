/*
 * A title-less dialog built from dialog_default_launcher, with the Callback fixed at construction;
 * the cancelable flag decides both the back key and touches outside. When cancelable, closing it
 * that way calls neither Callback method from this class, so a caller that needs to know about a
 * cancel must listen for it separately.
 */
package com.ralsadex.launcherpro.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ralsadex.mibc.launcherpro.R;

/**
 * Asks the user to make this the default home app, with "Later" and "Set now". Either button
 * tells the callback and closes the dialog.
 */
public class DefaultLauncherDialog extends Dialog {

    public interface Callback {
        void onLater();

        void onSetNow();
    }

    private final Callback callback;

    public DefaultLauncherDialog(Context context, boolean cancelable, Callback callback) {
        super(context);
        this.callback = callback;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first; requesting it after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_default_launcher);
        findViewById(R.id.default_launcher_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it still sees the dialog showing.
                callback.onLater();
                dismiss();
            }
        });
        findViewById(R.id.default_launcher_set_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSetNow();
                dismiss();
            }
        });
    }
}
