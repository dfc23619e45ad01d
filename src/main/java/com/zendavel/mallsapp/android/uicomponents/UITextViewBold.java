/*
 * A UITextView subclass that adds nothing. The three constructors forward their arguments, so any
 * bold look must come from the layout attributes.
 */
package com.zendavel.mallsapp.android.uicomponents;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text view for bold headings.
 */
public class UITextViewBold extends UITextView {

    public UITextViewBold(Context context) {
        super(context);
    }

    public UITextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
