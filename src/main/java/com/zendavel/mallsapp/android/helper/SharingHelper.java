/*
 * Sets up a share button: the share text is built once from up to three optional lines, and each
 * click opens the system chooser. If an image view is given, its bitmap is saved as a PNG and
 * attached through a FileProvider content URI. Failures print a stack trace, and nothing is
 * shared.
 */
package com.zendavel.mallsapp.android.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SharingHelper {

    /**
     * The first three lines set the bookmark icon and build the text; the chooser title is read
     * from titleLabel at click time.
     */
    public static void implementShareBtnDG(final Activity activity, View v, final ImageView bookmarkIcon, final TextView titleLabel,
                                           final BaseData baseData, String param1, String param2, String param3,
                                           final ImageView imageView) {
        bookmarkIcon.setImageResource(R.drawable.dgrayicon_bookmark);

        String shareSuffix = "\n";

        String finalShareString = "";
        // shareSuffix holds the separator for the next non-empty part, and it is empty until some
        // part has been added. For example, with param1 null, param2 "A" and param3 "B", the
        // result is "A\nB"; with "X", empty and "Y", it is "X\nY".
        if (param1 != null && !param1.isEmpty()) {
            finalShareString = finalShareString + param1;
            shareSuffix = "\n";
        } else {
            shareSuffix = "";
        }


        if (param2 != null && !param2.isEmpty()) {
            finalShareString = finalShareString + shareSuffix + param2;
            shareSuffix = "\n";
        }


        if (param3 != null && !param3.isEmpty()) {
            finalShareString = finalShareString + shareSuffix + param3;
        }

        // A final copy is needed so the anonymous listener can capture it.
        final String finalShareString1 = finalShareString;

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Uri bmpUri = null;
                    if (imageView != null) {
                        // The image view must hold a BitmapDrawable; any other drawable throws
                        // here, and the catch below stops the share.
                        bmpUri = getLocalBitmapUri(activity, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
                    }

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, finalShareString1);
                    // If saving the image failed, only the text is shared.
                    if (bmpUri != null) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    }
                    activity.startActivity(Intent.createChooser(shareIntent, titleLabel.getText().toString()));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    // Saves the bitmap as a PNG file and returns a shareable content URI for it
    public static Uri getLocalBitmapUri(Activity activity, Bitmap bmp) {
        // Each call writes a new file, named with the current time in milliseconds, into the app's
        // external pictures folder. PNG is lossless, so the quality argument has no effect. On an
        // IOException it returns null.
        Uri bmpUri = null;
        try {
            File file =  new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The authority must match a FileProvider declared in the app manifest, or
            // getUriForFile throws an IllegalArgumentException, which is not caught here.
            bmpUri = FileProvider.getUriForFile(activity,"com.timessquare.provider",file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
}
