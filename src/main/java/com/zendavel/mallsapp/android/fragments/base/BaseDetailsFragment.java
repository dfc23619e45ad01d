/*
 * Base fragment for detail screens: it returns layout ID zero and a null tag, and subclasses
 * override both.
 */
package com.zendavel.mallsapp.android.fragments.base;

import com.zendavel.mallsapp.android.base.BaseFragment;

public class BaseDetailsFragment extends BaseFragment {

    @Override
    public int getLayoutID() {
        return 0;
    }

    @Override
    protected String tag() {
        return null;
    }
}
