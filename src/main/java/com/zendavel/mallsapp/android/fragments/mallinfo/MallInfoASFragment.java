package com.zendavel.mallsapp.android.fragments.mallinfo;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.masterData.mallInfo.MallInfo;

/**
 * The "AS" page of the privacy and terms group (the app's accessibility statement). Master data
 * has no field for it, so its text is the app's own.
 */
public class MallInfoASFragment extends MallInfoTandCFragment {

    public static MallInfoASFragment newInstance() {
        return new MallInfoASFragment();
    }

    @Override
    protected String pageTitle() {
        return getString(R.string.mallinfo_as);
    }

    @Override
    protected String pageHtml(MallInfo mallInfo) {
        return getString(R.string.mallinfo_as_html);
    }
}
