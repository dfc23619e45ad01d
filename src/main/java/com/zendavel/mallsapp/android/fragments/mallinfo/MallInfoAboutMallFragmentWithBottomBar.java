package com.zendavel.mallsapp.android.fragments.mallinfo;

/**
 * The about-us page as a bottom-navigation tab: the same page, shown with the bottom bar.
 */
public class MallInfoAboutMallFragmentWithBottomBar extends MallInfoAboutMallFragment {

    public MallInfoAboutMallFragmentWithBottomBar() {
    }
}
