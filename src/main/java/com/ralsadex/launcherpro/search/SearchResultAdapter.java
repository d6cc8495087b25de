/*
 * Builds the mixed row list behind a search results ListView: apps, contacts, messages, app-center
 * and web entries, plus dividers, all in one items list that getView renders by each row's marker
 * class and type field. A full search starts with setAppResults, which clears items; setContacts,
 * setMessages, setMessagesLimited, addAppCenterItem and addSearchInWebItem then append their rows.
 * None of these notify, so the caller must call notifyDataSetChanged. Sections over their cap (10
 * apps, 3 contacts or messages) keep the full result in apps, contacts or messages, and the title
 * row's more and less links swap the section between the capped and full form in place. The update
 * and collapse methods rebuild one section where it stood and notify the list themselves.
 */
package com.ralsadex.launcherpro.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.launcherpro.search.data.SearchDivider;
import com.ralsadex.launcherpro.search.data.app.AppListItem;
import com.ralsadex.launcherpro.search.data.app.AppMarker;
import com.ralsadex.launcherpro.search.data.app.AppMoreItem;
import com.ralsadex.launcherpro.search.data.app.AppRow;
import com.ralsadex.launcherpro.search.data.app.AppTitleItemWithMore;
import com.ralsadex.launcherpro.search.data.app.SearchAppInfo;
import com.ralsadex.launcherpro.search.data.appcenter.AppCenterInfo;
import com.ralsadex.launcherpro.search.data.appcenter.AppCenterRow;
import com.ralsadex.launcherpro.search.data.contact.ContactIconCache;
import com.ralsadex.launcherpro.search.data.contact.ContactInfo;
import com.ralsadex.launcherpro.search.data.contact.ContactMarker;
import com.ralsadex.launcherpro.search.data.contact.ContactMoreItem;
import com.ralsadex.launcherpro.search.data.contact.ContactRow;
import com.ralsadex.launcherpro.search.data.contact.ContactTitleItem;
import com.ralsadex.launcherpro.search.data.message.MessageInfo;
import com.ralsadex.launcherpro.search.data.message.MessageMarker;
import com.ralsadex.launcherpro.search.data.message.MessageMoreItem;
import com.ralsadex.launcherpro.search.data.message.MessageRow;
import com.ralsadex.launcherpro.search.data.message.MessageTitleItem;
import com.ralsadex.launcherpro.search.data.web.SearchInWebInfo;
import com.ralsadex.launcherpro.search.data.web.WebRow;
import com.ralsadex.launcherpro.search.view.SearchAppCenterItemView;
import com.ralsadex.launcherpro.search.view.SearchAppView;
import com.ralsadex.launcherpro.search.view.SearchContactItemView;
import com.ralsadex.launcherpro.search.view.SearchInWebItemView;
import com.ralsadex.launcherpro.search.view.SearchMessageItemView;
import com.ralsadex.nativeads.events.EventTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    /**
     * Rows in display order, indexed by ListView position: section titles, AppListItem grids,
     * SearchDivider rows, and result objects such as ContactInfo, MessageInfo, AppCenterInfo and
     * SearchInWebInfo used directly as rows.
     */
    private List<Object> items = new ArrayList<Object>();

    /**
     * Full result sets read back by the more and less clicks. apps and contacts are replaced only
     * on their over-cap path, so a later short result leaves the older set here; messages is also
     * replaced by setMessages.
     */
    private List<SearchAppInfo> apps = new ArrayList<SearchAppInfo>();
    private List<ContactInfo> contacts = new ArrayList<ContactInfo>();
    private List<MessageInfo> messages = new ArrayList<MessageInfo>();
    private LayoutInflater inflater;
    private Context context;
    private ContactIconCache iconCache;

    public SearchResultAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        iconCache = new ContactIconCache(context, 24);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow a row once a section is rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Stays null when no branch handles the row's class or type, and that null is returned.
        View itemView = null;
        Object obj = items.get(position);
        // Dispatch is first on the row's marker class, then on its type field: 1 is a section
        // title, 2 an entry or app grid, 3 a more-results row.
        if (obj instanceof AppRow) {
            AppRow appRow = (AppRow) obj;
            switch (appRow.type) {
                case 1: // section title with more / less
                    itemView = inflater.inflate(R.layout.search_title_and_more, parent, false);
                    ((TextView) itemView.findViewById(R.id.title)).setText(R.string.search_title_apps);
                    TextView more = itemView.findViewById(R.id.more);
                    TextView less = itemView.findViewById(R.id.less);
                    AppTitleItemWithMore titleInfo = (AppTitleItemWithMore) obj;
                    // more is 1 for a section within its cap (no link), 2 for a capped section
                    // (the more link shows) and 3 for a fully shown section (the less link shows).
                    if (titleInfo.more == 2) {
                        more.setVisibility(View.VISIBLE);
                    } else if (titleInfo.more == 3) {
                        less.setVisibility(View.VISIBLE);
                    }
                    // The more link replaces the 10-app grid with every app held in apps, through
                    // collapseApps.
                    more.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            EventTracker.getInstance().trackEvent("launcher_search_more_app_click");
                            collapseApps();
                        }
                    });
                    less.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            EventTracker.getInstance().trackEvent("launcher_search_less_app_click");
                            // A copy is passed because updateAppResults clears apps before
                            // refilling it from its argument; passing apps itself would empty it
                            // first. This returns the section to its 10-app form.
                            updateAppResults(new ArrayList<SearchAppInfo>(apps));
                        }
                    });
                    itemView.setEnabled(false);
                    return itemView;
                case 2: // app list
                    // App grids, titles and more-results rows are inflated anew on each call
                    // rather than reusing convertView.
                    SearchAppView searchAppView = (SearchAppView) inflater.inflate(R.layout.search_app_view, parent,
                            false);
                    itemView = searchAppView;
                    AppListItem appListItem = (AppListItem) obj;
                    searchAppView.setApps(appListItem.list, false);
                    return itemView;
                case 3: // more results
                    itemView = inflater.inflate(R.layout.search_more_result, parent, false);
                    itemView.setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(R.id.search_more_result)).setText(context.getString(
                            R.string.search_more_result, ((AppMoreItem) obj).num));
                    itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            EventTracker.getInstance().trackEvent("launcher_search_more_app_click");
                            collapseApps();
                        }
                    });
                    return itemView;
            }
        } else if (obj instanceof ContactRow) {
            ContactRow contactRow = (ContactRow) obj;
            switch (contactRow.type) {
                case 1: // section title with more / less
                    itemView = inflater.inflate(R.layout.search_title_and_more, parent, false);
                    ((TextView) itemView.findViewById(R.id.title)).setText(R.string.search_title_contacts);
                    TextView more = itemView.findViewById(R.id.more);
                    TextView less = itemView.findViewById(R.id.less);
                    ContactTitleItem contactTitleItem = (ContactTitleItem) obj;
                    if (contactTitleItem.more == 2) {
                        more.setVisibility(View.VISIBLE);
                    } else if (contactTitleItem.more == 3) {
                        less.setVisibility(View.VISIBLE);
                    }
                    more.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            EventTracker.getInstance().trackEvent("launcher_search_more_contacts_click");
                            collapseContacts();
                        }
                    });
                    less.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            EventTracker.getInstance().trackEvent("launcher_search_less_contacts_click");
                            // Copy passed for the same reason as for apps: updateContacts clears
                            // contacts before refilling it.
                            updateContacts(new ArrayList<ContactInfo>(contacts));
                        }
                    });
                    itemView.setEnabled(false);
                    return itemView;
                case 2: // contact entry
                    ContactInfo contactInfo = (ContactInfo) obj;
                    SearchContactItemView searchContactItemView = null;
                    // Contact and message entries reuse convertView only when it is already the
                    // matching item view class.
                    if (convertView instanceof SearchContactItemView) {
                        searchContactItemView = (SearchContactItemView) convertView;
                        itemView = searchContactItemView;
                    } else {
                        searchContactItemView = (SearchContactItemView) inflater.inflate(
                                R.layout.search_contact_item, parent, false);
                        itemView = searchContactItemView;
                    }

                    // The tag lets code holding only the view get the row's ContactInfo back.
                    searchContactItemView.setTag(contactInfo);
                    searchContactItemView.setHeadIcon(iconCache.getHeadIcon(contactInfo));
                    searchContactItemView.setName(contactInfo);
                    hideDividerIfLast(position, obj, itemView);
                    return itemView;
                case 3: // more results
                    itemView = inflater.inflate(R.layout.search_more_result, parent, false);
                    itemView.setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(R.id.search_more_result)).setText(context.getString(
                            R.string.search_more_result, ((ContactMoreItem) obj).num));
                    itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            EventTracker.getInstance().trackEvent("launcher_search_more_contacts_click");
                            collapseContacts();
                        }
                    });
                    return itemView;
            }
        } else if (obj instanceof MessageMarker) {
            // MessageMarker rows are cast to MessageRow to read their type.
            MessageRow messageRow = (MessageRow) obj;
            switch (messageRow.type) {
                case 1: // section title with more / less
                    itemView = inflater.inflate(R.layout.search_title_and_more, parent, false);
                    ((TextView) itemView.findViewById(R.id.title)).setText(R.string.search_title_message);
                    TextView more = itemView.findViewById(R.id.more);
                    TextView less = itemView.findViewById(R.id.less);
                    MessageTitleItem messageTitleItem = (MessageTitleItem) obj;
                    if (messageTitleItem.more == 2) {
                        more.setVisibility(View.VISIBLE);
                    } else if (messageTitleItem.more == 3) {
                        less.setVisibility(View.VISIBLE);
                    }
                    more.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            EventTracker.getInstance().trackEvent("launcher_search_more_messages_click");
                            collapseMessages();
                        }
                    });
                    less.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            EventTracker.getInstance().trackEvent("launcher_search_less_messages_click");
                            // Copy passed because updateMessages clears messages before refilling
                            // it on its over-cap path.
                            updateMessages(new ArrayList<MessageInfo>(messages));
                        }
                    });
                    itemView.setEnabled(false);
                    return itemView;
                case 2: // message entry
                    MessageInfo messageInfo = (MessageInfo) obj;
                    SearchMessageItemView searchMessageItemView = null;
                    if (convertView instanceof SearchMessageItemView) {
                        searchMessageItemView = (SearchMessageItemView) convertView;
                        itemView = searchMessageItemView;
                    } else {
                        searchMessageItemView = (SearchMessageItemView) inflater.inflate(
                                R.layout.search_message_item, parent, false);
                        itemView = searchMessageItemView;
                    }

                    searchMessageItemView.setMessageInfo(messageInfo);
                    hideDividerIfLast(position, obj, itemView);
                    return itemView;
                case 3: // more results
                    itemView = inflater.inflate(R.layout.search_more_result, parent, false);
                    itemView.setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(R.id.search_more_result)).setText(context.getString(
                            R.string.search_more_result, ((MessageMoreItem) obj).num));
                    itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            collapseMessages();
                        }
                    });
                    return itemView;
            }
        } else if (obj instanceof AppCenterRow) {
            AppCenterRow appCenterRow = (AppCenterRow) obj;
            switch (appCenterRow.type) {
                case 1:
                    // App-center title uses the plain title layout, without more or less links,
                    // and the same apps title string.
                    itemView = inflater.inflate(R.layout.search_title, parent, false);
                    ((TextView) itemView.findViewById(R.id.title)).setText(R.string.search_title_apps);
                    return itemView;
                case 2:
                    SearchAppCenterItemView appCenterItem = (SearchAppCenterItemView) inflater.inflate(
                            R.layout.search_appcenter_item, parent, false);
                    itemView = appCenterItem;
                    AppCenterInfo appCenterInfo = (AppCenterInfo) obj;
                    appCenterItem.setAppCenterInfo(appCenterInfo);
                    ((ImageView) appCenterItem.findViewById(R.id.search_appcenter_item_head))
                            .setImageResource(R.drawable.ic_search_in_apps);
                    return itemView;
            }
        } else if (obj instanceof WebRow) {
            WebRow webRow = (WebRow) obj;
            switch (webRow.type) {
                case 2:
                    SearchInWebItemView searchInWebItemView = (SearchInWebItemView) inflater.inflate(
                            R.layout.search_in_web_item, parent, false);
                    itemView = searchInWebItemView;
                    searchInWebItemView.setSearchInWebInfo((SearchInWebInfo) obj);
                    return itemView;
            }
        } else if (obj instanceof SearchDivider) {
            itemView = inflater.inflate(R.layout.search_divide, parent, false);
            return itemView;
        }
        return itemView;
    }

    /**
     * Shows the row's bottom line, and hides it when it is the last row of the whole list. For
     * contact and message rows it also hides the line when the next row is not of the same marker
     * kind, i.e. at the end of that section.
     */
    private void hideDividerIfLast(int position, Object item, View view) {
        // Made visible first because a recycled convertView may still have the line hidden from an
        // earlier position.
        view.findViewById(R.id.line).setVisibility(View.VISIBLE);
        if (position + 1 == items.size()) {
            view.findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            Object next = items.get(position + 1);
            // E.g. items [ContactTitleItem, c1, c2, c3, SearchDivider]: c3 at position 3 is
            // followed by a divider, so its line is hidden, while c1 and c2 keep theirs.
            if (item instanceof ContactRow && !(next instanceof ContactRow)) {
                view.findViewById(R.id.line).setVisibility(View.GONE);
            } else if (item instanceof MessageRow && !(next instanceof MessageRow)) {
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }
        }
    }

    public void setAppResults(List<SearchAppInfo> appResults) {
        // Clearing makes this the first call of a new result list; the other set and add methods
        // append after the divider added here.
        items.clear();
        if (appResults != null && appResults.size() > 0) {
            AppTitleItemWithMore appTitleItem = new AppTitleItemWithMore();
            appTitleItem.type = 1;
            items.add(0, appTitleItem);
            // Over 10 apps, the full list is saved in apps and the grid shows the first 10: 14
            // results give a 10-app grid, an AppMoreItem with num 4, and more = 2. subList is a
            // view of appResults, so the grid shares the caller's list.
            if (appResults.size() > 10) {
                apps.clear();
                apps.addAll(appResults);
                AppMoreItem appMoreItem = new AppMoreItem();
                appMoreItem.num = appResults.size() - 10;
                List<SearchAppInfo> subList = appResults.subList(0, 10);
                AppListItem appListItem = new AppListItem();
                appListItem.list = subList;
                appListItem.type = 2;
                appListItem.circle = true;
                items.add(appListItem);
                appTitleItem.more = 2;
            } else {
                AppListItem appListItem = new AppListItem();
                appListItem.list = appResults;
                items.add(appListItem);
                appTitleItem.more = 1;
            }
            // SearchDivider is not an AppMarker, so updateAppResults and collapseApps leave it in
            // place after the grid.
            items.add(new SearchDivider());
        }
    }

    /**
     * Removes AppMarker rows, then inserts the title at index 0 and the grid at index 1, in
     * front of whatever rows remain. No divider is added here. The same 10-item cap and more
     * values apply as in setAppResults. Notifies the list.
     */
    public void updateAppResults(List<SearchAppInfo> appResults) {
        // Iterator.remove drops rows during the walk without a ConcurrentModificationException.
        Iterator<Object> it = this.items.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof AppMarker) {
                it.remove();
            }
        }

        // With null or empty results the app section is only removed, and the list is still
        // notified.
        if (appResults != null && appResults.size() > 0) {
            AppTitleItemWithMore appTitleItem = new AppTitleItemWithMore();
            appTitleItem.type = 1;
            items.add(0, appTitleItem);
            if (appResults.size() > 10) {
                apps.clear();
                apps.addAll(appResults);
                AppMoreItem appMoreItem = new AppMoreItem();
                appMoreItem.num = appResults.size() - 10;
                List<SearchAppInfo> subList = appResults.subList(0, 10);
                AppListItem appListItem = new AppListItem();
                appListItem.list = subList;
                appListItem.type = 2;
                appListItem.circle = true;
                items.add(1, appListItem);
                appTitleItem.more = 2;
            } else {
                AppListItem appListItem = new AppListItem();
                appListItem.list = appResults;
                items.add(1, appListItem);
                appTitleItem.more = 1;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Puts every stored app in one uncircled grid under a title with the "less" link (more = 3).
     * The divider left after the old grid stays after the new one. apps holds whatever the last
     * over-10 result set stored.
     */
    private void collapseApps() {
        Iterator<Object> iter = items.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof AppMarker) {
                iter.remove();
            }
        }
        AppTitleItemWithMore appTitleItem = new AppTitleItemWithMore();
        appTitleItem.type = 1;
        items.add(0, appTitleItem);
        AppListItem appListItem = new AppListItem();
        // The grid holds the apps field itself, so later changes to apps show in this grid as
        // well.
        appListItem.list = apps;
        appListItem.circle = false;
        items.add(1, appListItem);
        appTitleItem.more = 3;
        notifyDataSetChanged();
    }

    /**
     * Appends the contact section at the end without notifying; null or empty input adds nothing.
     * E.g. 5 contacts give a title with more = 2 and the first 3 as rows, all 5 saved in contacts,
     * a ContactMoreItem with num 2, then a divider.
     */
    public void setContacts(ArrayList<ContactInfo> contacts) {
        if (contacts != null) {
            int size = contacts.size();
            if (size > 0) {
                ContactTitleItem contactTitleItem = new ContactTitleItem();
                items.add(contactTitleItem);
                if (size > 3) {
                    this.contacts.clear();
                    this.contacts.addAll(contacts);
                    ContactMoreItem moreItem = new ContactMoreItem();
                    moreItem.num = size - 3;
                    List<ContactInfo> subList = contacts.subList(0, 3);
                    items.addAll(subList);
                    contactTitleItem.more = 2;
                } else {
                    items.addAll(contacts);
                    contactTitleItem.more = 1;
                }
                items.add(new SearchDivider());
            }
        }
    }

    /**
     * Removes every ContactMarker row and inserts the new section where the first of them stood.
     * If non-empty contacts come in while no such row exists, pos stays -1 and add(-1, ...) throws
     * IndexOutOfBoundsException.
     */
    public void updateContacts(ArrayList<ContactInfo> contacts) {
        // pos is found before anything is removed, and later removals sit after it, so it stays at
        // the start of the old section. E.g. [AppTitle, grid, divider, ContactTitleItem, c1, c2,
        // c3, divider]: pos is 3, four rows go, and the new title lands at 3, ahead of the kept
        // divider.
        int pos = -1;
        boolean first = true;
        Iterator<Object> iter = this.items.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof ContactMarker) {
                if (first) {
                    first = false;
                    pos = this.items.indexOf(obj);
                }
                iter.remove();
            }
        }
        // Null or empty input leaves the section removed but its divider still there.
        if (contacts != null) {
            int size = contacts.size();
            if (size > 0) {
                ContactTitleItem contactTitleItem = new ContactTitleItem();
                this.items.add(pos, contactTitleItem);
                if (size > 3) {
                    this.contacts.clear();
                    this.contacts.addAll(contacts);
                    ContactMoreItem moreItem = new ContactMoreItem();
                    moreItem.num = size - 3;
                    List<ContactInfo> subList = contacts.subList(0, 3);
                    this.items.addAll(pos + 1, subList);
                    contactTitleItem.more = 2;
                } else {
                    this.items.addAll(pos + 1, contacts);
                    contactTitleItem.more = 1;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the ContactMarker rows with a title using the "less" link plus every stored
     * contact. The same pos -1 precondition holds as in updateContacts.
     */
    private void collapseContacts() {
        int pos = -1;
        boolean first = true;
        Iterator<Object> iter = this.items.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof ContactMarker) {
                if (first) {
                    first = false;
                    pos = this.items.indexOf(obj);
                }
                iter.remove();
            }
        }
        ContactTitleItem contactTitleItem = new ContactTitleItem();
        contactTitleItem.type = 1;
        this.items.add(pos, contactTitleItem);
        // Shows whatever contacts holds from the last over-3 call.
        this.items.addAll(pos + 1, contacts);
        contactTitleItem.more = 3;
        notifyDataSetChanged();
    }

    /**
     * Appends every message under a title, with no cap, no more value and no divider, and saves
     * them all in messages, so collapseMessages later shows this same set.
     */
    public void setMessages(List<MessageInfo> messages) {
        if (messages != null && messages.size() > 0) {
            this.messages.clear();
            this.messages.addAll(messages);
            MessageTitleItem messageTitleItem = new MessageTitleItem();
            items.add(messageTitleItem);
            items.addAll(this.messages);
        }
    }

    /**
     * Works like setContacts for messages: appended at the end, capped at 3, the full set saved in
     * messages when longer, then a divider; no notify.
     */
    public void setMessagesLimited(List<MessageInfo> messages) {
        if (messages != null) {
            int size = messages.size();
            if (size > 0) {
                MessageTitleItem messageTitleItem = new MessageTitleItem();
                items.add(messageTitleItem);
                if (size > 3) {
                    this.messages.clear();
                    this.messages.addAll(messages);
                    MessageMoreItem moreItem = new MessageMoreItem();
                    moreItem.num = size - 3;
                    List<MessageInfo> subList = messages.subList(0, 3);
                    items.addAll(subList);
                    messageTitleItem.more = 2;
                } else {
                    items.addAll(messages);
                    messageTitleItem.more = 1;
                }
                items.add(new SearchDivider());
            }
        }
    }

    /**
     * Replaces the message rows in place with a new capped section, as updateContacts does for
     * contacts. A non-empty list needs an existing MessageMarker row; otherwise pos stays -1 and
     * add(-1, ...) throws IndexOutOfBoundsException.
     */
    public void updateMessages(List<MessageInfo> messages) {
        int pos = -1;
        boolean first = true;
        Iterator<Object> iter = this.items.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof MessageMarker) {
                if (first) {
                    first = false;
                    pos = this.items.indexOf(obj);
                }
                iter.remove();
            }
        }

        if (messages != null) {
            int size = messages.size();
            if (size > 0) {
                MessageTitleItem messageTitleItem = new MessageTitleItem();
                this.items.add(pos, messageTitleItem);
                if (size > 3) {
                    this.messages.clear();
                    this.messages.addAll(messages);
                    MessageMoreItem moreItem = new MessageMoreItem();
                    moreItem.num = size - 3;
                    List<MessageInfo> subList = messages.subList(0, 3);
                    this.items.addAll(pos + 1, subList);
                    messageTitleItem.more = 2;
                } else {
                    this.items.addAll(pos + 1, messages);
                    messageTitleItem.more = 1;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the message rows with a title carrying the less link (more = 3) and every message
     * in messages, in place. It needs at least one MessageMarker row, since pos otherwise stays -1
     * and add(-1, ...) throws.
     */
    public void collapseMessages() {
        int pos = -1;
        boolean first = true;
        Iterator<Object> iter = this.items.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof MessageMarker) {
                if (first) {
                    first = false;
                    pos = this.items.indexOf(obj);
                }
                iter.remove();
            }
        }

        MessageTitleItem messageTitleItem = new MessageTitleItem();
        messageTitleItem.type = 1;
        this.items.add(pos, messageTitleItem);
        this.items.addAll(pos + 1, this.messages);
        messageTitleItem.more = 3;
        notifyDataSetChanged();

    }

    /**
     * Appends an app-center row without notifying; getView draws it in its AppCenterRow branch,
     * which casts the row back to AppCenterInfo for type 2.
     */
    public void addAppCenterItem(AppCenterInfo appInfo) {
        items.add(appInfo);
    }

    /**
     * Appends a web-search row without notifying; getView's WebRow branch binds it for type 2.
     */
    public void addSearchInWebItem(SearchInWebInfo info) {
        items.add(info);
    }

    /**
     * Passes the callback to the icon cache built in the constructor.
     */
    public void setContactIconCallback(ContactIconCache.Callback callback) {
        iconCache.setCallback(callback);
    }

    /**
     * Sets one row's head image from the icon cache, so a caller can refresh a visible contact row
     * without rebuilding items.
     */
    public void setContactHeadIcon(View itemView, ContactInfo contactInfo) {
        ((ImageView) itemView.findViewById(R.id.search_contact_item_head))
                .setImageDrawable(iconCache.getHeadIcon(contactInfo));
    }
}
