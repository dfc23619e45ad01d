package com.zendavel.mallsapp.android.api;

import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.api.models.events.Events;
import com.zendavel.mallsapp.android.api.models.malls.CaseRequestCreate;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Events of a mall: happenings (type "1") and parking offers (type "2"), their details, the
 * member page's exclusive promotions, promotion messages, and feedback cases.
 */
public interface EventAPIService {

    @GET("api/malls/{mall}/events")
    Call<BaseResponse<Events>> getEvents(
            @Path("mall") String mall,
            @Query("memberClub") String memberClub,
            @Query("isNew") boolean isNew,
            @Query("isPromotional") boolean isPromotional,
            @Query("type") String type
    );

    /**
     * Same path as getEvents with every filter as text; "true" in isFeatured gives the banners,
     * in isFavouriteListOnly the member's favourites.
     */
    @GET("api/malls/{mall}/events")
    Call<BaseResponse<Events>> getEventsFullList(
            @Path("mall") String mall,
            @Query("memberClub") String memberClub,
            @Query("isNew") String isNew,
            @Query("isPromotional") String isPromotional,
            @Query("isFeatured") String isFeatured,
            @Query("isFavouriteListOnly") String isFavouriteListOnly,
            @Query("type") String type
    );

    @GET("api/malls/{mall}/eventDetail")
    Call<BaseResponse<Event.EventDetail>> getEventDetail(
            @Path("mall") String mall,
            @Query("memberClub") String memberClub,
            @Query("eventId") String eventId
    );

    /**
     * Exclusive promotions for a member's tier, shown on the member page.
     */
    @GET("api/malls/{mall}/vicPageEvents")
    Call<BaseResponse<Events>> getVICPageEvents(
            @Path("mall") String mall,
            @Query("lang") String lang,
            @Query("memberClub") String memberClub,
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey,
            @Query("memberTierId") String memberTierId,
            @Query("isFavouriteListOnly") boolean isFavouriteListOnly
    );

    /**
     * Promotion messages; the app shows those tagged "Banner".
     */
    @GET("api/malls/{mall}/promotionMessageEvents")
    Call<BaseResponse<Events>> promotionMessageEvent(
            @Path("mall") String mall
    );

    @POST("api/case/create")
    Call<BaseResponse<BaseResponse>> createCase(@Body CaseRequestCreate request);
}
