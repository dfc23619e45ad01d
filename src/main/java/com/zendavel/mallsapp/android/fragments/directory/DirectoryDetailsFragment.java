/*
 * Shows a directory entry's detail screen with a header image loaded from a URL, a directory logo
 * drawable and a fixed title. The views are bound in onCreateView and released in onDestroyView.
 * The layout id and the tag come from the two overrides that the base class requires.
 */
package com.zendavel.mallsapp.android.fragments.directory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.base.BaseDetailsFragment;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.util.ImageUtil;

public class DirectoryDetailsFragment extends BaseDetailsFragment {
    Unbinder unbinder;

    @BindView(R.id.title_image)
    ImageView titleImage;
    @BindView(R.id.badge)
    UITextView badge;
    @BindView(R.id.title_image_wrapper)
    RelativeLayout titleImageWrapper;
    @BindView(R.id.logo)
    ImageView logo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must run before titleImage and logo are used below.
        unbinder = ButterKnife.bind(this, view);

        // Passes titleImage and a URL literal to ImageUtil, which puts the image into that view.
        ImageUtil.imageCenterAspectFillServer(titleImage, "http://asdasd");

        logo.setImageResource(R.drawable.logo_directory);
        setTitle("111SKIN");
        
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets all four view fields to null, so the fragment no longer refers to the
        // views after they are destroyed.
        unbinder.unbind();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_dinings_details;
    }

    @Override
    protected String tag() {
        return "directory_details";
    }

}
