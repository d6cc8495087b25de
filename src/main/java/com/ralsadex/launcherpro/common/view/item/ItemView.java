package com.ralsadex.launcherpro.common.view.item;

import android.content.Context;
import android.util.AttributeSet;

import com.graphics.engine.view.GLView;

/**
 * A GL cell showing one launcher item. Its data says what a click on it does; whoever listens to
 * the cell's clicks runs that action.
 */
public class ItemView extends GLView {
    protected ItemData itemData;

    public ItemView(Context context) {
        super(context);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemData getItemData() {
        return itemData;
    }

    public static class ItemData {
        private final int id;
        private Runnable clickAction;

        public ItemData(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setClickAction(Runnable clickAction) {
            this.clickAction = clickAction;
        }

        public Runnable getClickAction() {
            return clickAction;
        }
    }
}
