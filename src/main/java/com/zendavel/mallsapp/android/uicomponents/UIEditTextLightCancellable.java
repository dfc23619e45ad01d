/*
 * A UIEditTextLight subclass with no members beyond its constructors. Each constructor forwards
 * its arguments unchanged, so any clearing of the text must come from the layout or the caller.
 */
package com.zendavel.mallsapp.android.uicomponents;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Search field whose text can be cleared.
 */
public class UIEditTextLightCancellable extends UIEditTextLight {

    public UIEditTextLightCancellable(Context context) {
        super(context);
    }

    public UIEditTextLightCancellable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIEditTextLightCancellable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
