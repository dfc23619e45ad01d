/*
 * Declares the venue HTTP endpoints for Retrofit, and each method returns an RxJava Observable
 * that sends its request when subscribed. Paths resolve against the Retrofit base URL. Typed
 * results are parsed into the model and Realm classes, while raw ResponseBody results are left for
 * the caller to read and close.
 */
package com.galvetro.sdk;

import com.galvetro.sdk.data.db.realm.Info;
import com.galvetro.sdk.data.model.Analytics;
import com.galvetro.sdk.data.model.Categories;
import com.galvetro.sdk.data.model.Levels;
import com.galvetro.sdk.data.model.Pois;
import com.galvetro.sdk.data.model.Sections;
import com.galvetro.sdk.data.model.SyncResponse;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

interface VenueApi {

    /**
     * encoded = true puts the venue code into the path as given, without percent-encoding.
     */
    @GET("api/venue/{venue_code}/info")
    Observable<Info> getVenueInfo(@Path(value="venue_code", encoded=true) String venueCode);

    /**
     * fromDate is sent as filter_delta and fromDateDt as filter_delta_dt; the primitive long is
     * always sent.
     */
    @GET("api/venue/{venue_code}/paths")
    Observable<ResponseBody> getVenuePaths(@Path(value = "venue_code", encoded = true) String venueCode,
                                           @Query("filter_delta") String fromDate,
                                           @Query("filter_delta_dt") long fromDateDt);

    @GET("api/venue/geo/{venue_code}.json")
    Observable<ResponseBody> getVenueGeoJson(@Path(value = "venue_code", encoded = true) String venueCode,
                                             @Query("geo_format") String geoFormat,
                                             @Query("style") String style,
                                             @Query("filter_delta") String fromDate,
                                             @Query("filter_delta_dt") long fromDateDt);

    @GET
    Observable<ResponseBody> fetchUrl(@Url String url);

    @GET("api/venue/{venue_code}/categories")
    Observable<Categories> getCategories(@Path(value = "venue_code", encoded = true) String venueCode,
                                         @Query("filter_delta") String fromDate,
                                         @Query("filter_delta_dt") long fromDateDt);

    /**
     * geo_format=lnglat is fixed in the template, and Retrofit appends the filter_delta values
     * after it.
     */
    @GET("api/venue/section/{venue_code}?geo_format=lnglat")
    Observable<Sections> getSections(@Path(value = "venue_code", encoded = true) String venueCode,
                                     @Query("filter_delta") String fromDate,
                                     @Query("filter_delta_dt") long fromDateDt);

    @GET("api/venue/{venue_code}/levels")
    Observable<Levels> getLevels(@Path(value = "venue_code", encoded = true) String venueCode,
                                 @Query("filter_delta") String fromDate,
                                 @Query("filter_delta_dt") long fromDateDt);

    @GET("api/venue/{venue_code}/pois")
    Observable<Pois> getPois(@Path(value = "venue_code", encoded = true) String venueCode,
                             @Query("filter_delta") String fromDate,
                             @Query("filter_delta_dt") long fromDateDt);

    /**
     * The Analytics object becomes the request body through the configured converter.
     */
    @POST("api/sync/app")
    Observable<SyncResponse> syncApp(@Body Analytics analytics);
}
