package com.zendavel.mallsapp.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zendavel.mallsapp.android.MainApplication;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.dialog.PopupManager;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the API clients. Each client builds its service on getRetrofitBuilder(). A request that
 * cannot reach the server shows an error dialog on the current activity, unless the client was
 * made silent.
 */
public class BaseAPI {

    protected Context context;
    private boolean isSilent;

    public BaseAPI(Context context) {
        this.context = context;
    }

    /**
     * Returns this client, so that the call can be chained before getAPIService().
     */
    public BaseAPI setIsSilent(boolean isSilent) {
        this.isSilent = isSilent;
        return this;
    }

    protected Retrofit.Builder getRetrofitBuilder() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // A GET that names no member carries the signed-in member's session, so that the
                    // server can answer per member where the call has no member fields (favourites).
                    if ("GET".equals(request.method()) && request.url().queryParameter("memberNo") == null
                            && PreferenceUtil.isMemberLoggedIn(context)) {
                        request = request.newBuilder().url(request.url().newBuilder()
                                .addQueryParameter("memberNo", PreferenceUtil.getMemberID(context))
                                .addQueryParameter("sessionKey", PreferenceUtil.getMemberSessionKey(context))
                                .build()).build();
                    }
                    try {
                        return chain.proceed(request);
                    } catch (IOException e) {
                        if (!isSilent) {
                            showError();
                        }
                        throw e;
                    }
                })
                .build();
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create());
    }

    private void showError() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MainApplication.getNowActivity() != null && !MainApplication.getNowActivity().isFinishing()) {
                PopupManager.getInstance().showDialog(context.getString(R.string.api_error_message));
            }
        });
    }
}
