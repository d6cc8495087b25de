package com.ralsadex.launcherpro.appdrawer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ralsadex.launcherpro.common.view.item.ItemView;

/** A cell of the app drawer: an app's title, icon, badge and unread count. */
public class DrawerItemView extends ItemView {

    public DrawerItemView(Context context) {
        super(context);
    }

    public DrawerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(ItemData data) {
        itemData = data;
    }

    @Override
    public ItemData getItemData() {
        return (ItemData) itemData;
    }

    public static class ItemData extends ItemView.ItemData {
        /** The item type of a cell that starts an app. */
        public static final int TYPE_APP = 1;
        private CharSequence title;
        private Intent intent;
        private Drawable icon;
        private Drawable badge;
        private int messageCount;

        public ItemData(int id) {
            super(id);
        }

        public void setTitle(CharSequence title) {
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public void setBadge(Drawable badge) {
            this.badge = badge;
        }

        /** TYPE_APP for a cell with an app's intent, else 0. */
        public int getItemType() {
            return intent != null ? TYPE_APP : 0;
        }

        /** The unread count shown on the cell. */
        public void setMessageCount(int messageCount) {
            this.messageCount = messageCount;
        }
    }
}
