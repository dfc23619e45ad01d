/*
 * Runs the startup checks behind the splash image and then replaces itself with MainActivity. Each
 * step starts an asynchronous request, and the next step is called only from that request's
 * callback, so the order holds and the screen waits on the network between steps. The steps handle
 * errors differently: the terms check loops on a retry dialog, the update check and session probe
 * carry on past failures, and a required update can hold startup at a dialog. There are no fields;
 * progress lives only in which callback runs next.
 */
package com.zendavel.mallsapp.android.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.MallAPI;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemForceUpdateData;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.api.models.malls.MallResponseMasterData;
import com.zendavel.mallsapp.android.api.models.user.UserResponseCoupons;
import com.zendavel.mallsapp.android.base.BaseActivity;
import com.zendavel.mallsapp.android.fragments.tncAlertFragment;
import com.zendavel.mallsapp.android.helper.CacheHelper;
import com.zendavel.mallsapp.android.helper.DateHelper;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.Date;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Startup chain: terms check, then proceed (system params and force-update check), verifyStoredSession,
 * loadMasterDataAndOpenMain, then MainActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The image is set before the first request so it shows while the checks run.
        randomImage();
        proceedTNCCheck();
    }

    /**
     * Refreshes the same caches as proceed but shows no dialogs and opens nothing: it clears them,
     * fetches and stores the active system params, then fetches master data and ignores the
     * result.
     */
    public static void proceedGlobal(Context ctx) {
        CacheHelper.clearAllCaches();
        CacheHelper.fetchAndCacheActiveSystemParams(false, true, ctx, new CacheHelper.CacheHelperResponse<List<ActiveSystemParam>>() {
            @Override
            public void onResponse(List<ActiveSystemParam> o) {
                CacheHelper.cacheSystemParamsList(ctx, o);

                CacheHelper.fetchAndCacheMasterData(ctx, new CacheHelper.CacheHelperResponse<MallResponseMasterData>() {
                    @Override
                    public void onResponse(MallResponseMasterData ret) {
                    }
                });
            }
        });
    }

    void proceedTNCCheck() {
        MallAPI mallAPI = new MallAPI(this);
        // The retry dialog below tells of a failure, so the API's own error pop-up is not shown.
        mallAPI.setIsSilent(true);
        // If this call fails, is unsuccessful or throws, a dialog is shown that retries the check.
        mallAPI.getAPIService().getMasterData(PreferenceUtil.getMallId(this), "4").enqueue(new Callback<BaseResponse<MallResponseMasterData>>() {
            @Override
            public void onResponse(Call<BaseResponse<MallResponseMasterData>> call, Response<BaseResponse<MallResponseMasterData>> response) {
                try {
                    if (response.isSuccessful() && response.body().isSuccess()) {
                        if (needUpdateTnc(response.body().data.mallInfo.tacLastUpdatedDate)) {
                            startActivity(OverlayActivity.newTnCOverlayIntentDialog(SplashActivity.this, response.body().data.mallInfo.tac, getString(R.string.btn_ok), getString(R.string.tnc_accept_string)));
                            // Startup goes on only through this callback; the splash has no other
                            // way forward while the terms overlay is up. When called, it caches
                            // the server's terms date, so needUpdateTnc returns false on later
                            // launches until that date moves forward, then continues with proceed.
                            tncAlertFragment.onClickBtnCallback = new tncAlertFragment.OnClickBtnCallback() {
                                @Override
                                public void onClick() {
                                    CacheHelper.cacheLastUpdateTime(SplashActivity.this, response.body().data.mallInfo.tacLastUpdatedDate);
                                    proceed();
                                }
                            };
                        } else {
                            proceed();
                        }
                    } else {
                        showTncRetry();
                    }
                } catch (Exception e) {
                    showTncRetry();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<MallResponseMasterData>> call, Throwable t) {
                showTncRetry();
            }
        });
    }

    /**
     * The network callback can arrive after the activity has closed, and a dialog cannot be shown
     * on a finished activity. The dialog cannot be cancelled and has one button, so the only way
     * on is to retry, which repeats the whole check with no limit.
     */
    private void showTncRetry() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.api_error_message).setCancelable(false)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        proceedTNCCheck();
                    }
                }).show();
    }

    /**
     * Returns true when the terms must be shown: when the server gives no date, when no date is
     * cached yet, or when the server date is later than the cached one. Both strings are parsed
     * with the same last-update format. For example, a server date one day after the cached date
     * gives compareTo > 0 and true; an equal or earlier server date falls through to false.
     */
    boolean needUpdateTnc(final String lastUpdatedDate){
        if(lastUpdatedDate.length() == 0)
            return true;

        Date dateLast = DateHelper.getDateTime(lastUpdatedDate, DateHelper.getDateFormatLastUpdateTime());
        String stored_lastUpdatedDate = CacheHelper.getCachedLastUpdateTime(this);
        if(stored_lastUpdatedDate.length() > 0){
            Date date = DateHelper.getDateTime(stored_lastUpdatedDate, DateHelper.getDateFormatLastUpdateTime());

            int iDate = dateLast.compareTo(date);
            if(iDate > 0){
                return true;
            }else if(iDate < 0){
            }
        }else{
            return true;
        }
        return false;
    }

    /**
     * Starts again from cleared caches, fetches and stores the active system params, and only
     * after that asks the server for the force-update rules.
     */
    void proceed() {
        CacheHelper.clearAllCaches();
        CacheHelper.fetchAndCacheActiveSystemParams(false, true, this, new CacheHelper.CacheHelperResponse<List<ActiveSystemParam>>() {

            @Override
            public void onResponse(List<ActiveSystemParam> o) {
                CacheHelper.cacheSystemParamsList(SplashActivity.this, o);

                // The stored language code is mapped 1 to en, 2 to zh and 3 to cn; any other value
                // is sent unchanged.
                String lang = PreferenceUtil.getMemberLanguage(SplashActivity.this);
                if (lang.equals("1"))
                    lang = "en";
                else if (lang.equals("2"))
                    lang = "zh";
                else if (lang.equals("3"))
                    lang = "cn";

                MallAPI api = new MallAPI(SplashActivity.this);
                api.setIsSilent(true);

                api.getAPIService().activeSystemForceUpdate(lang).enqueue(new Callback<BaseResponse<List<ActiveSystemForceUpdateData>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<ActiveSystemForceUpdateData>>> call, Response<BaseResponse<List<ActiveSystemForceUpdateData>>> response) {
                        // Starts true, so an unsuccessful response, a failed body or no matching
                        // rule all lead straight to verifyStoredSession. Only a rule that blocks
                        // the installed version clears it, and then the dialog's buttons decide
                        // what runs next.
                        boolean shouldProceed = true;

                        if (response.isSuccessful() && response.body().isSuccess() && response.body().data != null) {
                            for (ActiveSystemForceUpdateData updateData : response.body().data) {
                                // A rule applies only when it names the android platform, matches
                                // the stored mall id and has isActive "1"; any other entry is
                                // skipped.
                                if (updateData.platformName.equals("android") && updateData.mallId.equals(PreferenceUtil.getMallId(SplashActivity.this))) {
                                    if (updateData.isActive != null && updateData.isActive.equals("1")) {
                                        try {
                                            PackageInfo pInfo = SplashActivity.this.getPackageManager().getPackageInfo(SplashActivity.this.getPackageName(), 0);
                                            String currentVersionName = pInfo.versionName;
                                            int currentVersionCode = pInfo.versionCode;

                                            if (updateData.minVersionCode != null) {
                                                int minVersionCode = Integer.parseInt(updateData.minVersionCode);
                                                // For example, with installed versionCode 41 and
                                                // minVersionCode "42", 41 < 42 blocks startup and
                                                // shows a dialog; at 42 or above the rule does
                                                // nothing and the loop goes on.
                                                if (currentVersionCode < minVersionCode) {
                                                    shouldProceed = false;
                                                    // isSoftUpdate "1" adds a Skip button that continues
                                                    // to verifyStoredSession; any other value shows only
                                                    // Update, so startup never continues while the
                                                    // installed version is below the minimum.
                                                    if (updateData.isSoftUpdate != null && updateData.isSoftUpdate.equals("1")) {
                                                        new AlertDialog.Builder(SplashActivity.this).setTitle(updateData.messageTitle).setMessage(updateData.messageContent).setCancelable(false)
                                                                .setNegativeButton(
                                                                        R.string.skip,
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                verifyStoredSession();
                                                                            }
                                                                        })
                                                                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        String url = updateData.updateUrl;
                                                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                                                        i.setData(Uri.parse(url));
                                                                        startActivity(i);
                                                                        // After the update link opens, proceed reruns the
                                                                        // whole check from cleared caches, so the dialog
                                                                        // appears again if the installed version is still
                                                                        // below the minimum.
                                                                        proceed();
                                                                    }
                                                                }).show();
                                                    } else {
                                                        new AlertDialog.Builder(SplashActivity.this).setTitle(updateData.messageTitle).setMessage(updateData.messageContent).setCancelable(false)
                                                                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        String url = updateData.updateUrl;
                                                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                                                        i.setData(Uri.parse(url));
                                                                        startActivity(i);
                                                                        proceed();
                                                                    }
                                                                }).show();
                                                    }
                                                    // Stops at the first blocking rule, so at most one
                                                    // update dialog is shown even when several entries
                                                    // match.
                                                    break;
                                                }
                                            }
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                        if (shouldProceed) {
                            verifyStoredSession();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<ActiveSystemForceUpdateData>>> call, Throwable t) {
                        verifyStoredSession();
                    }
                });
            }

        });
    }

    /**
     * Uses the coupon list request, sent with the stored member id, session key, mall and club, as
     * a probe of whether the saved session still works; the coupon data itself is not used. Only
     * the HTTP status decides the outcome; the body's success flag is not read.
     */
    void verifyStoredSession() {
        UserAPI userAPI = new UserAPI(this);
        userAPI.setIsSilent(true);
        userAPI.getAPIService().getCoupons(PreferenceUtil.getMemberLanguage(this), PreferenceUtil.getMemberID(this), PreferenceUtil.getMemberSessionKey(this), PreferenceUtil.getMallId(this), PreferenceUtil.getMemberClub(this), "1", "false").enqueue(new Callback<BaseResponse<UserResponseCoupons>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserResponseCoupons>> call, Response<BaseResponse<UserResponseCoupons>> response) {
                // Both branches reach loadMasterDataAndOpenMain. An HTTP error or a network failure removes the
                // stored member, so startup continues signed out.
                if (response.isSuccessful()) {
                    loadMasterDataAndOpenMain();
                } else {
                    PreferenceUtil.removeMember(SplashActivity.this);
                    loadMasterDataAndOpenMain();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserResponseCoupons>> call, Throwable t) {
                PreferenceUtil.removeMember(SplashActivity.this);
                loadMasterDataAndOpenMain();
            }
        });
    }

    /**
     * Waits until master data is fetched and cached, then opens MainActivity 750 ms later. The
     * Handler uses the looper of the thread that runs this callback. finish removes the splash, so
     * Back from MainActivity does not return to it.
     */
    void loadMasterDataAndOpenMain() {
        CacheHelper.fetchAndCacheMasterData(this, new CacheHelper.CacheHelperResponse<MallResponseMasterData>() {

            @Override
            public void onResponse(MallResponseMasterData o) {
                Handler handler = new Handler();
                Runnable openMainActivity = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                };
                handler.postDelayed(openMainActivity, 750);
            }

        });
    }

    /**
     * The splash hosts no fragments and no sign-out button, so these BaseActivity hooks do nothing
     * here.
     */
    @Override
    public void setSignOutButton() {

    }

    @Override
    public void addFragment(Fragment fragment) {
    }

    @Override
    public void replaceFragment(Fragment fragment) {
    }

    @Override
    public void replaceFragmentWithoutBackStack(Fragment fragment) {
    }

    /**
     * length must equal the size of splashDrawable so that nextInt(length), which returns 0 to
     * length - 1, stays a valid index; with one drawable it always picks index 0.
     */
    private void randomImage() {
        Random r = new Random();
        int length = 1;
        int rnd = r.nextInt(length);

        int[] splashDrawable=new int[]
                {
                        R.drawable.splash_ts_1
                };
        ((ImageView) findViewById(R.id.splash_img)).setImageResource(splashDrawable[rnd]);
    }
}
