package com.zendavel.mallsapp.android.api;

import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.carpark.CarparkCarLocation;
import com.zendavel.mallsapp.android.api.models.carpark.CarparkResponse;
import com.zendavel.mallsapp.android.api.models.carpark.CarparkResponseCarParkList;
import com.zendavel.mallsapp.android.api.models.carpark.Vacancy;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The car park system. vacancy and carLocation answer without the BaseResponse envelope.
 */
public interface CarparkAPIService {

    /**
     * A null carParkId lists every car park of the mall.
     */
    @GET("api/carpark/carParks")
    Call<BaseResponse<CarparkResponseCarParkList>> getCarPark(
            @Query("lang") String lang,
            @Query("mall") String mall,
            @Query("carParkId") String carParkId
    );

    @GET("api/carpark/vacancy")
    Call<CarparkResponse<Vacancy>> vacancy(
            @Query("lang") String lang,
            @Query("mall") String mall
    );

    /**
     * dig is the upper-case MD5 of "carPlate&cardNo&pin&" plus the car park secret key.
     */
    @GET("api/carpark/carLocation")
    Call<CarparkCarLocation> carLocation(
            @Query("mallId") String mallId,
            @Query("carPlate") String carPlate,
            @Query("cardNo") String cardNo,
            @Query("pin") String pin,
            @Query("dig") String dig
    );
}
