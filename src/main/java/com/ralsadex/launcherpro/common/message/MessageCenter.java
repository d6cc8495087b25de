package com.ralsadex.launcherpro.common.message;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's message bus: a command sent to a type reaches every registered handler of that
 * type, at once, on the sender's thread.
 */
public class MessageCenter {
    private static final MessageCenter instance = new MessageCenter();
    private final List<MessageHandler> handlers = new ArrayList<MessageHandler>();

    public static MessageCenter getInstance() {
        return instance;
    }

    public synchronized void register(MessageHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void unregister(MessageHandler handler) {
        handlers.remove(handler);
    }

    /**
     * @param from the sender's type, -1 for the activity
     * @param toType the type of the handlers to reach
     * @param msg handed on as given, may be null
     */
    public void send(int from, int toType, int cmd, Message msg) {
        List<MessageHandler> targets;
        synchronized (this) {
            // A copy, as a handler may register or unregister while it handles the command.
            targets = new ArrayList<MessageHandler>(handlers);
        }
        for (MessageHandler handler : targets) {
            if (handler.getType() == toType) {
                handler.handleMessage(from, cmd, msg);
            }
        }
    }

    /** Drops every handler, when the activity that holds them goes. */
    public synchronized void release() {
        handlers.clear();
    }
}
