package com.zendavel.mallsapp.android.util;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zendavel.mallsapp.android.R;

/**
 * Loads a remote image into an ImageView with Picasso. A null URL, or one containing "/.jpg", sets
 * the placeholder directly; otherwise the placeholder shows while loading. Any exception thrown
 * while starting the load also falls back to the placeholder. The three methods differ only in
 * scale type and resize: plain crop, fit with centerCrop, or fit with centerInside.
 */
public class ImageUtil {

    public static void imageCenterAspectAdjustHeightServer(ImageView imageview, String strUrl) {
        imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);

        try {
            if (strUrl != null && !strUrl.contains("/.jpg")) {
                // Logging is switched on for the shared Picasso instance on each call.
                Picasso.get().setLoggingEnabled(true);
                // Without fit(), the image is not resized to the view, and the CENTER_CROP scale
                // type does the cropping.
                Picasso.get().load(strUrl)
                    .placeholder(R.drawable.placeholder)
                    .into(imageview);
            } else {
                imageview.setImageResource(R.drawable.placeholder);
            }

        } catch (Exception e){
            imageview.setImageResource(R.drawable.placeholder);
        }
    }

    public static void imageCenterAspectFillServer(ImageView imageview, String strUrl) {
        imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);

        try {
            if (strUrl != null && !strUrl.contains("/.jpg")) {
                Picasso.get().setLoggingEnabled(true);
                Picasso.get().load(strUrl)
                    .placeholder(R.drawable.placeholder)
                    .fit()
                    .centerCrop()
                    .into(imageview);
            } else {
                imageview.setImageResource(R.drawable.placeholder);
            }
        } catch (Exception e){
            imageview.setImageResource(R.drawable.placeholder);
        }
    }

    public static void imageCenterAspectFitServer(ImageView imageview, String strUrl) {
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);

        try {
            if (strUrl != null && !strUrl.contains("/.jpg")) {
                Picasso.get().setLoggingEnabled(true);
                // fit() waits for the view to be measured, then centerInside scales the whole
                // image within its bounds.
                Picasso.get().load(strUrl)
                    .placeholder(R.drawable.placeholder)
                    .fit()
                    .centerInside()
                    .into(imageview);
            } else {
                imageview.setImageResource(R.drawable.placeholder);
            }

        } catch (Exception e){
            imageview.setImageResource(R.drawable.placeholder);
        }
    }

}
