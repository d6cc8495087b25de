package com.ralsadex.launcherpro.common.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Message;

import com.graphics.engine.view.GLFrameLayout;
import com.ralsadex.launcherpro.common.keyevent.KeyEventHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageBusJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Layer> layers = new ArrayList<>();

    /** A layer as the launcher's are: a GL view on the bus that command 0 shows and 1 hides. */
    private class Layer extends GLFrameLayout implements MessageHandler, KeyEventHandler {
        final int type;
        final List<String> seen = new ArrayList<>();

        Layer(int type) {
            super(context);
            this.type = type;
            setVisible(false);
            MessageCenter.getInstance().register(this);
            ViewRegistry.getInstance().register(this);
            layers.add(this);
        }

        @Override
        public boolean handleMessage(int who, int cmd, Message msg) {
            seen.add(who + ":" + cmd + ":" + (msg == null ? "-" : msg.arg1));
            if (cmd == 0) {
                setVisible(true);
                KeyEventStack.getInstance().push(this);
            } else if (cmd == 1) {
                setVisible(false);
                KeyEventStack.getInstance().remove(this);
            }
            return true;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public boolean onBackPressed() {
            seen.add("back");
            return true;
        }

        @Override
        public boolean onMenuKey() {
            seen.add("menu");
            return true;
        }
    }

    @After
    public void release() {
        for (Layer layer : layers) {
            ViewRegistry.getInstance().unregister(layer);
        }
        MessageCenter.getInstance().release();
        KeyEventStack.getInstance().release();
    }

    @Test
    public void aCommandReachesTheHandlersOfItsTypeOnlyWhileRegistered() {
        Layer drawer = new Layer(2);
        Layer panel = new Layer(1);
        Message msg = new Message();
        msg.arg1 = 7;

        MessageCenter.getInstance().send(-1, 2, 18, msg);
        MessageCenter.getInstance().unregister(drawer);
        MessageCenter.getInstance().send(-1, 2, 18, msg);

        assertEquals(Arrays.asList("-1:18:7"), drawer.seen);
        assertTrue(panel.seen.isEmpty());
    }

    @Test
    public void layersShowByTypeAndKeysGoToTheTopLayer() {
        Layer panel = new Layer(1);
        Layer drawer = new Layer(2);
        ViewRegistry registry = ViewRegistry.getInstance();
        KeyEventStack keys = KeyEventStack.getInstance();

        registry.show(1);
        registry.show(2);
        assertTrue(registry.isShowing(1));
        assertTrue(registry.isShowing(2));
        keys.onBackPressed();
        keys.onMenuPressed();
        assertEquals(Arrays.asList("-1:0:-", "back", "menu"), drawer.seen);

        registry.hide(2);
        assertFalse(registry.isShowing(2));
        keys.onBackPressed();
        assertEquals(Arrays.asList("-1:0:-", "back"), panel.seen);

        // Home hides every open layer, and back then has no layer to go to.
        registry.show(2);
        keys.onHomePressed();
        assertFalse(registry.isShowing(1));
        assertFalse(registry.isShowing(2));
        assertFalse(keys.onBackPressed());
    }
}
