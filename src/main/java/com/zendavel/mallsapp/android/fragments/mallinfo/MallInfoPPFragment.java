package com.zendavel.mallsapp.android.fragments.mallinfo;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.masterData.mallInfo.MallInfo;

/**
 * The mall's privacy policy, from the same master data as the terms page.
 */
public class MallInfoPPFragment extends MallInfoTandCFragment {

    public static MallInfoPPFragment newInstance() {
        return new MallInfoPPFragment();
    }

    @Override
    protected String pageTitle() {
        return getString(R.string.mallinfo_privacy_policy);
    }

    @Override
    protected String pageHtml(MallInfo mallInfo) {
        return mallInfo.privacyPolicy;
    }
}
