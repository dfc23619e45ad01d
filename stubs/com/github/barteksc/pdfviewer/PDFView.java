/*
 * Stand-in for com.github.barteksc.pdfviewer.PDFView (a native PDF renderer view). The app only binds it and hides
 * it, so it is a plain RelativeLayout.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PDFView extends RelativeLayout {
    public PDFView(Context context, AttributeSet attrs) { super(context, attrs); }
}
