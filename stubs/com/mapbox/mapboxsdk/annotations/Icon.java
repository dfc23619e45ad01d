/* Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.annotations.Icon: a named bitmap. */
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class Icon {
    private final Bitmap bitmap;

    Icon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
