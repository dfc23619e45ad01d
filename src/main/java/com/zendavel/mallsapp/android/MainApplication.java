/*
 * Sets up process-wide services when the app process starts: Google Analytics, the SDK configured
 * from string resources, the Firebase analytics helper, a Picasso image loader over an HTTP/1.1
 * OkHttp client, the Sugar ORM database, Stetho, member and foreground tracking, and the Facebook
 * SDK. The application context, the SDK handle, the analytics tracker and the current BaseActivity
 * are kept in static fields, so other classes can reach them without a Context. Push registration
 * runs only after a check that Google Play services are usable. openDeepLinkURL_TS uses the stored
 * context, so onCreate must have run before it is called.
 */
package com.zendavel.mallsapp.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.galvetro.sdk.SDK;
import com.galvetro.sdk.SDKConfig;
import com.facebook.FacebookSdk;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.orm.SchemaGenerator;
import com.orm.SugarApp;
import com.orm.SugarContext;
import com.orm.SugarDb;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.zendavel.mallsapp.android.base.BaseActivity;
import com.zendavel.mallsapp.android.helper.GAHelperFirebase;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.push.NHPushMessageFCMRegistration;

import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class MainApplication extends SugarApp {

    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    /**
     * Set once in onCreate and read by getContext and openDeepLinkURL_TS, so both see null before
     * the application has been created.
     */
    private static Context mContext;
    public static SDK sdk;
    /**
     * Plain static with no synchronization; it holds whichever BaseActivity last called
     * setNowActivity and keeps that reference until it is replaced.
     */
    private static BaseActivity nowActivity;

    /**
     * Request code given to the Play services error dialog, so the activity that shows it can
     * recognise the dialog's result.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public static BaseActivity getNowActivity() {
        return nowActivity;
    }

    public static void setNowActivity(BaseActivity nowActivity) {
        MainApplication.nowActivity = nowActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        sAnalytics = GoogleAnalytics.getInstance(this);

        // The returned handle is stored publicly for the rest of the app; every config value
        // except the mock-location mode comes from string resources, so the host, venue code or
        // client values are changed in resources, not code.
        MainApplication.sdk = SDK.initialize(this, new SDKConfig.Builder()
                .withBaseHostUrl(getString(R.string.base_host_url))
                .withVenueCode(getString(R.string.venue_code))
                .withCredentials(getString(R.string.client_u), getString(R.string.client_p), getString(R.string.basic_u), getString(R.string.basic_p))
                .withMockLocationMode(SDKConfig.MockLocationMode.Disabled)
                .build());

        GAHelperFirebase.initialize(this);
        // Limiting this client to HTTP/1.1 means every image Picasso downloads goes over HTTP/1.1,
        // never HTTP/2. setSingletonInstance must run before any other Picasso use, which is why
        // it sits in onCreate.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .build();
        Picasso.setSingletonInstance(new Picasso.Builder(this)
                .downloader(new OkHttp3Downloader(okHttpClient))
                .build());

        // Sugar has to be initialised before the schema generator creates its tables in the
        // database opened by SugarDb.
        SugarContext.init(getApplicationContext());
        new SchemaGenerator(this)
                .createDatabase(new SugarDb(this).getDB());

        Stetho.initializeWithDefaults(this);
        new OkHttpClient.Builder()
                .addNetworkInterceptor(new StethoInterceptor())
                .build();

        MemberManager.init(this);
        AppForeground.init(this);

        // Auto-init is enabled first, and fullyInitialize then starts the Facebook SDK right away.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
    }

    /**
     * Check Google play service availability
     * @param context Activity
     * @return boolean
     */
    private static boolean checkPlayServices(Activity context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS returns false. A dialog appears only when the user can
        // resolve the problem; otherwise the failure is silent.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(context, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }

        return true;
    }

    public static void registerWithNotificationHubs(Activity context){
        // The registration service starts only when Play services passed the check; otherwise
        // nothing is registered.
        if(checkPlayServices(context)) {
            Intent intent = new Intent(context, NHPushMessageFCMRegistration.class);
            context.startService(intent);
        }
    }
    @Override
    public void onTerminate() {
        // Tears down in the reverse of onCreate's order, foreground tracking before Sugar. Android
        // calls onTerminate only in emulated process environments, not on devices.
        AppForeground.terminate(this);
        SugarContext.terminate();
        super.onTerminate();
    }

    private void setLocale() {
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLocale();
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Creates the tracker from global_tracker on first call and returns the same one afterwards.
     * synchronized stops two threads from both seeing null and creating two trackers; the lock is
     * the instance while sTracker is static, which holds because the process has one Application.
     */
    synchronized public Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }

    /**
     * Opens the Constants.DEEPLINK_URL_TS URL as a VIEW intent from the application context, which
     * is why FLAG_ACTIVITY_NEW_TASK is needed. Any exception, such as no app handling the link, is
     * printed and swallowed.
     */
    public static void openDeepLinkURL_TS() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(Constants.DEEPLINK_URL_TS()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        } catch (Exception e) {
            // if app cant open deeplink
            e.printStackTrace();
        }
    }


}
