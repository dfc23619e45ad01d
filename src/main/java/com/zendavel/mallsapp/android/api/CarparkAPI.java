/*
 * Builds a Retrofit client from BaseAPI's configured builder and the shared base URL, then returns
 * a CarparkAPIService proxy; each getAPIService call builds a fresh client.
 */
package com.zendavel.mallsapp.android.api;

import android.content.Context;

import retrofit2.Retrofit;

public class CarparkAPI extends BaseAPI {

    public CarparkAPI(Context context) {
        super(context);
    }

    public CarparkAPIService getAPIService() {
        Retrofit retrofit = getRetrofitBuilder()
                .baseUrl(APIConstant.getBaseUrl())
                .build();

        return retrofit.create(CarparkAPIService.class);
    }
}
