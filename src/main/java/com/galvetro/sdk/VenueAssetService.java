/*
 * Declares Retrofit endpoints for one venue's assets, each returned as an RxJava Observable: the
 * offline data archive as a raw body, its version file as a string map, and the venue config.
 */
package com.galvetro.sdk;

import com.galvetro.sdk.data.model.MappingConfigResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;

interface VenueAssetService {
  /**
   * With encoded set, the venue code goes into the path as given, without percent-encoding, so it
   * must already be URL-safe.
   */
  @GET("api/venue/generated_assets/{venue_code}/offline_data/current_data.zip")
  Observable<ResponseBody> downloadData(@Path(value = "venue_code", encoded = true) String venueCode);

  @GET("api/venue/generated_assets/{venue_code}/offline_data/version.json")
  Observable<Map<String, String>> getVersion(
      @Path(value = "venue_code", encoded = true) String venueCode);

  @GET("api/venue/{venue_code}/config")
  Observable<MappingConfigResponse> getConfig(
      @Path(value = "venue_code", encoded = true) String venueCode);
}
