package com.zendavel.mallsapp.android.fragments.happenings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendavel.mallsapp.android.R;

/**
 * Footer under the event list: a loading indicator (list_loading) and a "no more" note
 * (list_no_more), which the fragment shows or hides.
 */
public class HappeningsListFragmentFooter extends LinearLayout {

    public HappeningsListFragmentFooter(Context context) {
        super(context);
        init();
    }

    public HappeningsListFragmentFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HappeningsListFragmentFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        inflate(getContext(), R.layout.fragment_happenings_list_footer, this);
    }
}
