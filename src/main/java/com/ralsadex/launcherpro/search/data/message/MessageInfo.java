package com.ralsadex.launcherpro.search.data.message;

/**
 * A text message found by the search: its sender or recipient, text and time in ms.
 */
public class MessageInfo extends MessageRow {
    public String address;
    public String body;
    public long date;

    public MessageInfo(String address, String body, long date) {
        this.address = address;
        this.body = body;
        this.date = date;
        type = 2;
    }
}
