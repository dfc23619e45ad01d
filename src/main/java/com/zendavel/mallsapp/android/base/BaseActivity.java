package com.zendavel.mallsapp.android.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zendavel.mallsapp.android.MainApplication;
import com.zendavel.mallsapp.android.dialog.PopupManager;

/**
 * Base of every activity of the app. Fragments navigate through the three fragment methods, and
 * call setSignOutButton when the member state may have changed. The resumed activity is the one
 * that app-wide dialogs are shown on.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.setNowActivity(this);
        PopupManager.getInstance().setActivity(this);
    }

    public abstract void setSignOutButton();

    public abstract void addFragment(Fragment fragment);

    public abstract void replaceFragment(Fragment fragment);

    public abstract void replaceFragmentWithoutBackStack(Fragment fragment);
}
