/*
 * A message result row. setMessageInfo fills the address, text and date views found after
 * inflation and keeps the message for the tap. The tap opens an sms: view intent addressed to the
 * message's address.
 */
package com.ralsadex.launcherpro.search.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.launcherpro.search.R;
import com.ralsadex.launcherpro.search.data.message.MessageInfo;

/**
 * A found message: address, text and date; a tap opens the conversation with that address.
 */
public class SearchMessageItemView extends LinearLayout implements View.OnClickListener {

    private TextView name;
    private TextView content;
    private TextView date;
    private MessageInfo message;

    public SearchMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        name = findViewById(R.id.search_message_item_name);
        content = findViewById(R.id.search_message_item_content);
        date = findViewById(R.id.search_message_item_date);
        setOnClickListener(this);
    }

    public void setMessageInfo(MessageInfo message) {
        this.message = message;
        name.setText(message.address);
        content.setText(message.body);
        // date is in ms; it is shown in the device's date format, without the time.
        date.setText(DateFormat.getDateFormat(getContext()).format(message.date));
    }

    @Override
    public void onClick(View v) {
        // The address becomes the scheme-specific part, as in sms:5551234, so the messaging app
        // opens the thread with that number; setMessageInfo must have run first.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", message.address, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
