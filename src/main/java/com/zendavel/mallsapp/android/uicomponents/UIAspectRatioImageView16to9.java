/*
 * Image view that keeps the width chosen by normal measurement and sets the height to nine
 * sixteenths of it.
 */
package com.zendavel.mallsapp.android.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UIAspectRatioImageView16to9  extends ImageView {

    public UIAspectRatioImageView16to9(Context context) {
        super(context);
    }

    public UIAspectRatioImageView16to9(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIAspectRatioImageView16to9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Calls super first so that getMeasuredWidth has a value. For example, width 1080 gives
		// 607.5, which rounds to 608.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		//Get the width measured
		int width = getMeasuredWidth();

		//Set the height based on the 16:9 aspect ratio
		setMeasuredDimension(width, Math.round(width * 9.0f / 16.0f));
    }
}
