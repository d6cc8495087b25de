/*
 * A contact result row. Callers set the head icon and the name, and store the ContactInfo as the
 * view's tag. A tap builds a view intent for that contact's id in the contacts provider.
 */
package com.ralsadex.launcherpro.search.view;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.launcherpro.search.R;
import com.ralsadex.launcherpro.search.data.contact.ContactInfo;

/**
 * A found contact: head icon and name; a tap opens the contact. The row's tag is its ContactInfo.
 */
public class SearchContactItemView extends LinearLayout implements View.OnClickListener {

    private ImageView head;
    private TextView name;

    public SearchContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are found once the layout is inflated, so setHeadIcon and setName can only work
        // after this point.
        head = findViewById(R.id.search_contact_item_head);
        name = findViewById(R.id.search_contact_item_name);
        setOnClickListener(this);
    }

    public void setHeadIcon(Drawable icon) {
        head.setImageDrawable(icon);
    }

    public void setName(ContactInfo contact) {
        name.setText(contact.name);
    }

    @Override
    public void onClick(View v) {
        // The tag must already hold the row's ContactInfo; its id, appended to the contacts URI,
        // picks the contact to open.
        ContactInfo contact = (ContactInfo) getTag();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.id));
        // NEW_TASK lets the activity start from a context that isn't itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
