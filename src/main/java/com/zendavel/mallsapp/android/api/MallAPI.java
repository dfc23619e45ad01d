/*
 * Creates a MallAPIService proxy from a Retrofit built anew on each getAPIService call, using
 * BaseAPI's builder and the shared base URL.
 */
package com.zendavel.mallsapp.android.api;

import android.content.Context;

import retrofit2.Retrofit;

public class MallAPI extends BaseAPI {

    public MallAPI(Context context) {
        super(context);
    }

    public MallAPIService getAPIService() {
        Retrofit retrofit = getRetrofitBuilder()
                .baseUrl(APIConstant.getBaseUrl())
                .build();

        return retrofit.create(MallAPIService.class);
    }
}
