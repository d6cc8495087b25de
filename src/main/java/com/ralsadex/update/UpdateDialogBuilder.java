/*
 * Wraps one Dialog, styled loading_dialog and showing the dialog_default layout, behind chainable
 * setters. Each setter looks up its view in the current layout and quietly skips when that id is
 * absent, so a custom layout may leave out a title, message or button. build applies an
 * UpdateDialogInfo, treating zero ids, empty strings and a null cancelable flag as unset. The
 * package-private methods let the manager wire the buttons and show, dismiss or cancel the dialog.
 */
package com.ralsadex.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class UpdateDialogBuilder {

    private Dialog mDialog;

    public UpdateDialogBuilder(Context context) {
        mDialog = new Dialog(context, R.style.loading_dialog);
        mDialog.setContentView(R.layout.dialog_default);
    }

    /**
     * Replaces the whole layout, discarding anything earlier setters changed, which is why build
     * applies it first.
     */
    public UpdateDialogBuilder setContentView(int layout) {
        mDialog.setContentView(layout);
        return this;
    }

    /**
     * Returns the wrapped dialog itself, so changes made to it show up in this builder's dialog.
     */
    public Dialog create() {
        return mDialog;
    }

    /**
     * Both title setters also make the title view visible; without a title view in the layout they
     * do nothing.
     */
    public UpdateDialogBuilder setTitle(int resId) {

        TextView title = mDialog.findViewById(R.id.title);
        if (title != null) {
            title.setText(resId);
            title.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public UpdateDialogBuilder setTitle(String str) {

        TextView title = mDialog.findViewById(R.id.title);
        if (title != null) {
            title.setText(str);
            title.setVisibility(View.VISIBLE);
        }

        return this;
    }

    /**
     * Like the title, setting the message forces the message view visible, and a layout without it
     * is left unchanged.
     */
    public UpdateDialogBuilder setMessage(int resId) {
        TextView message = mDialog.findViewById(R.id.message);
        if (message != null) {
            message.setText(resId);
            message.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public UpdateDialogBuilder setMessage(String str) {
        TextView message = mDialog.findViewById(R.id.message);
        if (message != null) {
            message.setText(str);
            message.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public UpdateDialogBuilder setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Passes any View visibility constant, such as GONE, straight to the negative button.
     */
    public UpdateDialogBuilder setNegativeVisibility(int visibility) {
        View negative = mDialog.findViewById(R.id.negative);
        if (negative != null) {
            negative.setVisibility(visibility);
        }
        return this;
    }

    /**
     * A null listener is ignored and leaves the button as it is; a non-null one also makes the
     * button visible, overriding an earlier setNegativeVisibility.
     */
    UpdateDialogBuilder setNegativeClickListener(View.OnClickListener onClickListener) {
        View negative = mDialog.findViewById(R.id.negative);
        if (negative != null && onClickListener != null) {
            negative.setOnClickListener(onClickListener);
            negative.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public UpdateDialogBuilder setPositiveVisibility(int visibility) {
        View positive = mDialog.findViewById(R.id.positive);
        if (positive != null) {
            positive.setVisibility(visibility);
        }
        return this;
    }

    /**
     * Follows the same rules as the negative button: null is ignored, otherwise the button becomes
     * visible.
     */
    UpdateDialogBuilder setPositiveClickListener(View.OnClickListener onClickListener) {
        View positive = mDialog.findViewById(R.id.positive);
        if (positive != null && onClickListener != null) {
            positive.setOnClickListener(onClickListener);
            positive.setVisibility(View.VISIBLE);
        }
        return this;
    }

    void show() {
        mDialog.show();
    }

    boolean isShowing() {
        return mDialog.isShowing();
    }

    void dismiss() {
        mDialog.dismiss();
    }

    void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
    }

    void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    /**
     * Unlike dismiss, cancel also fires the OnCancelListener before closing the dialog.
     */
    void cancel() {
        mDialog.cancel();
    }

    /**
     * The string title is applied after the resource title, so it wins when both are set; for
     * example, titleId set plus title "Update" shows "Update". The message follows the same order.
     */
    static UpdateDialogBuilder build(Context context, UpdateDialogInfo updateDialogInfo) {
        UpdateDialogBuilder builder = new UpdateDialogBuilder(context);
        if (updateDialogInfo != null) {
            if (updateDialogInfo.getContentView() != 0) {
                builder.setContentView(updateDialogInfo.getContentView());
            }

            if (updateDialogInfo.getTitleId() != 0) {
                builder.setTitle(updateDialogInfo.getTitleId());
            }

            if (!TextUtils.isEmpty(updateDialogInfo.getTitle())) {
                builder.setTitle(updateDialogInfo.getTitle());
            }

            if (updateDialogInfo.getMessageId() != 0) {
                builder.setMessage(updateDialogInfo.getMessageId());
            }

            if (!TextUtils.isEmpty(updateDialogInfo.getMessage())) {
                builder.setMessage(updateDialogInfo.getMessage());
            }

            if (updateDialogInfo.getCancelable() != null) {
                builder.setCancelable(updateDialogInfo.getCancelable());
            }

            // Visibility 0 equals View.VISIBLE, the layout's default, so only INVISIBLE or GONE
            // values are applied here.
            if (updateDialogInfo.getNegativeVisible() != 0) {
                builder.setNegativeVisibility(updateDialogInfo.getNegativeVisible());
            }

            if (updateDialogInfo.getPositiveVisible() != 0) {
                builder.setPositiveVisibility(updateDialogInfo.getPositiveVisible());
            }
        }
        return builder;
    }
}
