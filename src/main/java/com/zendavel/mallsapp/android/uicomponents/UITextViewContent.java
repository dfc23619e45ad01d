/*
 * A UITextView subclass with only constructors. Each passes its arguments to UITextView unchanged,
 * so its text styling comes entirely from layout attributes, not from code here.
 */
package com.zendavel.mallsapp.android.uicomponents;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text view for body content.
 */
public class UITextViewContent extends UITextView {

    public UITextViewContent(Context context) {
        super(context);
    }

    public UITextViewContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITextViewContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
