/*
 * Shows one inbox message row: its subject, its sent time and an unread marker. setInboxItem
 * copies the fields straight into the bound views and toggles the marker from the read flag; every
 * constructor inflates and binds first, so the fields are set before it runs.
 */
package com.zendavel.mallsapp.android.uiwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.inboxes.Inbox;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class MemberInboxListItemCell extends LinearLayout {

    @BindView(R.id.title) UITextView title;
    @BindView(R.id.subtitle) UITextView subtitle;
    @BindView(R.id.ic_unread) ImageView icUnread;

    View view;

    public MemberInboxListItemCell(Context context) {
        super(context);
        init();
    }

    public MemberInboxListItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MemberInboxListItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init(){
        view = (ViewGroup) inflate(getContext(), R.layout.list_item_cell_member_inbox, this);

        ButterKnife.bind(this, view);
        view.requestLayout();
    }

    public void setInboxItem(Inbox inbox){
        title.setText(inbox.subject);
        // sentOn is shown as received, with no parsing or formatting.
        subtitle.setText(inbox.sentOn);

        if(inbox.read) {
            // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows line up
            // the same way.
            icUnread.setVisibility(INVISIBLE);
        } else {
            icUnread.setVisibility(VISIBLE);
        }
    }
}
