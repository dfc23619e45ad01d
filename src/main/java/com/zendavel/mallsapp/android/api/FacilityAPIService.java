/*
 * Describes the facilities request for Retrofit. FacilityAPI turns it into a working client
 * against the current base URL.
 */
package com.zendavel.mallsapp.android.api;

import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.facilities.Facilities;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit leaves a null forServiceFacilities out of the query string.
 */
public interface FacilityAPIService {

    /**
     * forServiceFacilities "true" gives the facilities listed under services and facilities.
     */
    @GET("api/malls/{mall}/facilities")
    Call<BaseResponse<Facilities>> getFacilities(
            @Path("mall") String mall,
            @Query("forServiceFacilities") String forServiceFacilities
    );
}
