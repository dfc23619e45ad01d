/*
 * A UIEditText subclass that adds nothing. All three constructors forward their arguments to
 * UIEditText, so layouts can name this type on its own.
 */
package com.zendavel.mallsapp.android.uicomponents;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text field for light text.
 */
public class UIEditTextLight extends UIEditText {

    public UIEditTextLight(Context context) {
        super(context);
    }

    public UIEditTextLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIEditTextLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
