package com.ralsadex.launcherpro.search.data.message;

/**
 * A row of the message section: type 1 is the title, 2 a message, 3 the more-results row.
 */
public class MessageRow implements MessageMarker {
    public int type;
}
