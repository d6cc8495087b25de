package com.ralsadex.launcherpro.search.data.message;

/**
 * The "N more" row of the message section.
 */
public class MessageMoreItem extends MessageRow {
    public int num;

    public MessageMoreItem() {
        type = 3;
    }
}
