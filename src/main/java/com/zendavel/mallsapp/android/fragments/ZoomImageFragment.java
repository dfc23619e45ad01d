/*
 * Shows one image in a zoomable view, from either a local file or a URL. Each factory stores only
 * its own argument key. onCreateView checks imagePath first, decodes that file directly, and
 * otherwise hands the URL to ImageUtil.
 */
package com.zendavel.mallsapp.android.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jsibbold.zoomage.ZoomageView;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.util.ImageUtil;

/**
 * Full-screen pinch-to-zoom view of one image, given by URL or by a local file path.
 */
public class ZoomImageFragment extends BaseDetailsFragment {

    /**
     * The zoomable view that receives the image.
     */
    ZoomageView zoomImage;

    /**
     * Stores the URL under imageUrl; imagePath stays absent, so onCreateView takes the URL path.
     */
    public static ZoomImageFragment newInstance(String imageUrl) {
        ZoomImageFragment fragment = new ZoomImageFragment();
        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores a local path under imagePath, which onCreateView checks before the URL.
     */
    public static ZoomImageFragment ZoomImageFragmentFromImgPath(String imagePath) {
        ZoomImageFragment fragment = new ZoomImageFragment();
        Bundle args = new Bundle();
        args.putString("imagePath", imagePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // An empty title leaves the header free for the image.
        setTitle("");
        zoomImage = view.findViewById(R.id.zoom_image);

        String imagePath = getArguments().getString("imagePath");
        // The path wins whenever it is set, even if a URL were also present.
        if (imagePath != null) {
            // decodeFile returns null for a missing or unreadable file, which leaves the view
            // without an image.
            zoomImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        } else {
            ImageUtil.imageCenterAspectFitServer(zoomImage, getArguments().getString("imageUrl"));
        }
        return view;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_zoom_image;
    }

    @Override
    protected String tag() {
        return "zoom_image";
    }
}
