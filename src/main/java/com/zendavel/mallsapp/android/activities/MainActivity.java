/*
 * Hosts the main screen, opening the settings page or the happenings list first, and applies deep
 * links. While alive it publishes itself in a static field and listens on EventBus, so a link
 * stored by DeepLinkListenerActivity is applied when the OnDeepLinkIncoming event arrives. When no
 * instance exists, consumeDeepLink starts the splash screen instead and leaves the link stored.
 */
package com.zendavel.mallsapp.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendavel.mallsapp.android.MainApplication;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.fragments.happenings.HappeningsListFragment;
import com.zendavel.mallsapp.android.fragments.settings.SettingsFragment;
import com.zendavel.mallsapp.android.push.NHPushMessageFCMService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMainActivity {

    /**
     * Set in onCreate and cleared in onDestroy; a non-null value means a live instance can take
     * links directly.
     */
    public static MainActivity mainActivityInstance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainActivityInstance = this;
        EventBus.getDefault().register(this);

        // The SETTINGS extra opens settings and skips deep-link handling and push setup; any other
        // start shows happenings and does both.
        if (getIntent().getStringExtra("FIRST_FRAGMENT") != null && getIntent().getStringExtra("FIRST_FRAGMENT").equals("SETTINGS")) {
            // The savedInstanceState check stops the restored fragment from being added a second
            // time after recreation.
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.content_main, new SettingsFragment()).disallowAddToBackStack().commit();
        } else {
            if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.content_main, HappeningsListFragment.newInstance(true)).disallowAddToBackStack().commit();

            // Handles a link that was stored before this activity existed.
            DeepLinkListenerActivity.consumeDeepLink(this,this);

            // Given an Activity so that the Play services check can show its resolution dialog.
            MainApplication.registerWithNotificationHubs(this);
            NHPushMessageFCMService.createChannelAndHandleNotifications(getApplicationContext());

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mainActivityInstance = null;
    }

    public static void consumeDeepLink(Context context){
        if (MainActivity.mainActivityInstance != null){
            DeepLinkListenerActivity.consumeDeepLink(context,MainActivity.mainActivityInstance);
        }
        else{
            context.startActivity(new Intent(context,SplashActivity.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object object) {
        // Subscribes to every posted Object, so it filters down to the OnDeepLinkIncoming string
        // and ignores all other events.
        if(object instanceof String){
            String objstr = (String)object;
            if(objstr != null){
                if(objstr.equals(DeepLinkListenerActivity.OnDeepLinkIncoming)){
                    DeepLinkListenerActivity.consumeDeepLink(this,this);
                }
            }
        }
    }

}
