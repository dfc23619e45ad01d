package com.zendavel.mallsapp.android.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Spinner;

/**
 * A drop-down field: a frame holding the Spinner that callers fill and read through the public
 * spinner field.
 */
public class UISpinner extends FrameLayout {

    public Spinner spinner;

    public UISpinner(Context context) {
        this(context, null);
    }

    public UISpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UISpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        spinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        addView(spinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
