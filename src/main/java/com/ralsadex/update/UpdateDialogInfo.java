package com.ralsadex.update;

/**
 * How the update dialog looks: layout, title, message, cancelable and button visibility. Zero ids,
 * empty texts and a null cancelable keep the defaults (see UpdateDialogBuilder.build).
 */
public class UpdateDialogInfo {

    private int contentView;
    private int titleId;
    private String title;
    private int messageId;
    private String message;
    private Boolean cancelable;
    private int negativeVisible;
    private int positiveVisible;

    public int getContentView() {
        return contentView;
    }

    public UpdateDialogInfo setContentView(int contentView) {
        this.contentView = contentView;
        return this;
    }

    public int getTitleId() {
        return titleId;
    }

    public UpdateDialogInfo setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public UpdateDialogInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getMessageId() {
        return messageId;
    }

    public UpdateDialogInfo setMessageId(int messageId) {
        this.messageId = messageId;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public UpdateDialogInfo setMessage(String message) {
        this.message = message;
        return this;
    }

    public Boolean getCancelable() {
        return cancelable;
    }

    public UpdateDialogInfo setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public int getNegativeVisible() {
        return negativeVisible;
    }

    public UpdateDialogInfo setNegativeVisible(int negativeVisible) {
        this.negativeVisible = negativeVisible;
        return this;
    }

    public int getPositiveVisible() {
        return positiveVisible;
    }

    public UpdateDialogInfo setPositiveVisible(int positiveVisible) {
        this.positiveVisible = positiveVisible;
        return this;
    }
}
