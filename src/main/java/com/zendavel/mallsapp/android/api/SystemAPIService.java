/*
 * Declares three generic calls: a paginated list fetch, a single fetch whose name is placed in the
 * URL path, and a POST whose BaseRequest body is serialised to JSON by the Gson converter that
 * SystemAPI installs.
 */
package com.zendavel.mallsapp.android.api;

import com.zendavel.mallsapp.android.api.models.BaseDataItem;
import com.zendavel.mallsapp.android.api.models.BasePagination;
import com.zendavel.mallsapp.android.api.models.BasePaginationResponse;
import com.zendavel.mallsapp.android.api.models.BaseRequest;
import com.zendavel.mallsapp.android.api.models.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SystemAPIService {
    @GET("api/crud/get")
    Call<BasePaginationResponse<BasePagination<BaseDataItem>>> Base_Get();

    @GET("api/crud/get/{name}")
    Call<BaseResponse<BaseDataItem>> Base_GetOne(
            @Path("name") String name
    );

    @POST("api/pg/submit")
    Call<BaseResponse<BaseDataItem>> Base_POST(@Body BaseRequest request);
}
