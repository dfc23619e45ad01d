/*
 * Stand-in for com.budiyev.android.codescanner.CodeScannerView (the camera preview view of the code-scanner
 * library). There is no camera device here: it is a plain FrameLayout that a layout can hold.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {
    public CodeScannerView(Context context) { super(context); }

    public CodeScannerView(Context context, AttributeSet attrs) { super(context, attrs); }
}
