/*
 * Image view whose measured height follows the drawable's aspect ratio at the chosen width,
 * ignoring the height spec.
 */
package com.zendavel.mallsapp.android.uicomponents;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class UIAspectRatioImageView extends ImageView {

    public UIAspectRatioImageView(Context context) {
        super(context);
    }

    public UIAspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIAspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable drawable = getDrawable();
        // Intrinsic width must be positive because it is the divisor. Drawables with no intrinsic
        // size report -1.
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // A zero size can come from an UNSPECIFIED spec. The code then falls back to the
            // layout width, and if that is negative (MATCH_PARENT or WRAP_CONTENT), to the
            // drawable's own width.
            if (width <= 0) {
                width = getLayoutParams().width;
                if (width < 0) {
                    width = drawable.getIntrinsicWidth();
                }
            }
            // For example, width 300 with a 400x200 drawable gives 300*200/400 = 150. Multiplying
            // first limits integer truncation.
            setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
