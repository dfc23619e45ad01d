/*
 * A UITextView subclass with only constructors. They forward context, attributes and style
 * unchanged, so any light look must come from the layouts that use it.
 */
package com.zendavel.mallsapp.android.uicomponents;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text view for light, secondary text.
 */
public class UITextViewLight extends UITextView {

    public UITextViewLight(Context context) {
        super(context);
    }

    public UITextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITextViewLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
