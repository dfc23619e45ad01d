package com.zendavel.mallsapp.android.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UIAspectRatioImageView4to3  extends ImageView {

    public UIAspectRatioImageView4to3(Context context) {
        super(context);
    }

    public UIAspectRatioImageView4to3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIAspectRatioImageView4to3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The superclass measures first so the width honours the spec. Its height is then
		// replaced, e.g. width 1080 gives 810.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		//Get the width measured
		int width = getMeasuredWidth();

		//Set the height based on the 4:3 aspect ratio
		setMeasuredDimension(width, Math.round(width * 3.0f / 4.0f));
    }
}
