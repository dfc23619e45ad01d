/*
 * Creates a SystemAPIService with a bare Retrofit builder and only a Gson converter, so nothing
 * that BaseAPI's getRetrofitBuilder adds applies here.
 */
package com.zendavel.mallsapp.android.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SystemAPI {

    public SystemAPIService getAPIService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(APIConstant.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(SystemAPIService.class);
    }
}
