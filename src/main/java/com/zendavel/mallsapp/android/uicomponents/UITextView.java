package com.zendavel.mallsapp.android.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view; its look (font, colour, size) comes from the layouts.
 */
public class UITextView extends TextView {

    public UITextView(Context context) {
        super(context);
    }

    public UITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
