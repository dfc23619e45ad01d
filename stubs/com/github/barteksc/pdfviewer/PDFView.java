/*
 * Stand-in for AndroidPdfViewer's PDFView (its renderer is native): the app only places it in the chat/terms layout
 * and hides it, so it is a plain empty view.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PDFView extends RelativeLayout {
    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }
}
