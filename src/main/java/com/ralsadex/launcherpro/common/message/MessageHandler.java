package com.ralsadex.launcherpro.common.message;

import android.os.Message;

/**
 * A part of the launcher that takes commands over the MessageCenter bus. getType is the number
 * the bus addresses it by (2 is the drawer's fast search). By the bus's convention command 0
 * shows a layer and command 1 hides it.
 */
public interface MessageHandler {
    /**
     * @param who the type of the sender, -1 for the activity
     * @param msg may be null
     */
    boolean handleMessage(int who, int cmd, Message msg);

    int getType();
}
