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

    public int getTitleId() {
        return titleId;
    }

    public String getTitle() {
        return title;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getCancelable() {
        return cancelable;
    }

    public int getNegativeVisible() {
        return negativeVisible;
    }

    public int getPositiveVisible() {
        return positiveVisible;
    }
}
