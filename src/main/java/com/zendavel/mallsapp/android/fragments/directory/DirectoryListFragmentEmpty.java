/*
 * Shows a fixed empty page for the directory list, with no data loaded. The view from the base
 * fragment has its empty_layout filled with the no-result title and the try-other-keywords
 * message, so the page looks the same each time.
 */
package com.zendavel.mallsapp.android.fragments.directory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.base.BaseFragment;
import com.zendavel.mallsapp.android.uiwidgets.UIEmptyScreen;

/**
 * Placeholder page of the directory: only the app's empty state ("no result").
 */
public class DirectoryListFragmentEmpty extends BaseFragment {

    public DirectoryListFragmentEmpty() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // empty_layout is looked up in the view the base class returned.
        RelativeLayout emptyLayout = view.findViewById(R.id.empty_layout);
        UIEmptyScreen.showEmptyScreen(getFragment(), emptyLayout, getString(R.string.no_result), getString(R.string.sorry_there_is_no_result_please_try_other_keywords));
        return view;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_directory_list_empty;
    }

    @Override
    protected String tag() {
        return "directory_list_empty";
    }
}
