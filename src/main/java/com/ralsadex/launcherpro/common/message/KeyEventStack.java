package com.ralsadex.launcherpro.common.message;

import com.ralsadex.launcherpro.common.keyevent.KeyEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The layers open over the home screen, the last one shown on top. Back and menu go to the top
 * layer; home hides every open layer over the bus.
 */
public class KeyEventStack {
    private static final int CMD_HIDE = 1;
    private static final KeyEventStack instance = new KeyEventStack();
    private final List<KeyEventHandler> stack = new ArrayList<KeyEventHandler>();

    public static KeyEventStack getInstance() {
        return instance;
    }

    /** Puts the handler on top; one already in the stack moves there. */
    public synchronized void push(KeyEventHandler handler) {
        stack.remove(handler);
        stack.add(handler);
    }

    public synchronized void remove(KeyEventHandler handler) {
        stack.remove(handler);
    }

    /** Whether no layer is open over the home screen. */
    public synchronized boolean isEmpty() {
        return stack.isEmpty();
    }

    private synchronized KeyEventHandler top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** @return false when no layer is open */
    public boolean onBackPressed() {
        KeyEventHandler top = top();
        return top != null && top.onBackPressed();
    }

    /** @return false when no layer is open */
    public boolean onMenuPressed() {
        KeyEventHandler top = top();
        return top != null && top.onMenuKey();
    }

    /** Sends the hide command to each open layer, top first. */
    public void onHomePressed() {
        List<KeyEventHandler> open;
        synchronized (this) {
            open = new ArrayList<KeyEventHandler>(stack);
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            if (open.get(i) instanceof MessageHandler) {
                MessageCenter.getInstance().send(-1, ((MessageHandler) open.get(i)).getType(), CMD_HIDE, null);
            }
        }
    }

    public synchronized void release() {
        stack.clear();
    }
}
