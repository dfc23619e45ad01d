/*
 * Declares the Retrofit endpoints for system parameters, per-mall master data, transportation, and
 * the parking, promotion and exclusive offer lists and details, all as HTTP GETs. Retrofit builds
 * each URL from the annotations: a @Path value fills the {mall} segment, each @Query value becomes
 * a URL parameter, and a null query argument is left out of the URL. Every method returns an
 * unexecuted Call of BaseResponse. It runs only when execute or enqueue is called, and each Call
 * runs once, so a retry needs clone. The MallIds and MasterDataTypes constants supply the string
 * codes passed as the mall and masterData arguments.
 */
package com.zendavel.mallsapp.android.api;

import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemForceUpdateData;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.api.models.malls.MallResponseMasterData;
import com.zendavel.mallsapp.android.api.models.malls.Transportations;
import com.zendavel.mallsapp.android.api.models.rewards.ExclusiveOffer;
import com.zendavel.mallsapp.android.api.models.rewards.ParkingOffer;
import com.zendavel.mallsapp.android.api.models.rewards.PromotionOffer;
import com.zendavel.mallsapp.android.api.models.user.UserResponseExclusiveOffers;
import com.zendavel.mallsapp.android.api.models.user.UserResponseParkingOffers;
import com.zendavel.mallsapp.android.api.models.user.UserResponsePromotionOffers;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MallAPIService {

    /**
     * String codes sent as the mall argument, either in the {mall} path segment or as the mall
     * query parameter; they are strings because every mall parameter below is declared as String.
     */
    class MallIds {

        public static final String HARBOUR_CITY = "1";
        public static final String TIMES_SQUARE = "2";
        public static final String PLAZA_HOLLYWOOD = "3";
    }

    /**
     * Codes sent as the masterData query value, e.g. getMasterData("2", MasterDataTypes.FLOOR)
     * requests api/malls/2/masterData?masterData=2.
     */
    class MasterDataTypes {
        public static final String SHOP_CATEGORY = "1";
        public static final String FLOOR = "2";
        public static final String COUNTRY = "3";
        public static final String MALL = "4";
        public static final String TRANSPORTATION_TYPE = "5";
        public static final String EXCLUSIVE_OFFER_REFINE = "6";
        public static final String MEMBER_CLUB_INFO = "7";
        public static final String PAYMENT_TYPES = "8";
    }
    
    @GET("api/Wharf/ActiveSystemParam")
    Call<BaseResponse<List<ActiveSystemParam>>> activeSystemParam(
            @Query("language") String language
    );

    @GET("api/Wharf/ActiveSystemForceUpdate")
    Call<BaseResponse<List<ActiveSystemForceUpdateData>>> activeSystemForceUpdate(
            @Query("language") String language
    );

    /**
     * Three methods share this path and differ only in which query parameters they send; because
     * null queries are dropped, getMasterDataWithPaymentTypes with every argument but mall and
     * masterData set to null produces the same URL as this one.
     */
    @GET("api/malls/{mall}/masterData")
    Call<BaseResponse<MallResponseMasterData>> getMasterData(
            @Path("mall") String mall,
            @Query("masterData") String masterData
    );

    /**
     * The language goes out as lang here, whereas the two system calls above name it language, and
     * the member number and session key travel in the URL query.
     */
    @GET("api/malls/{mall}/masterData")
    Call<BaseResponse<MallResponseMasterData>> getMasterDataWithPaymentTypes(
            @Path("mall") String mall,
    		@Query("lang") String lang,
            @Query("masterData") String masterData,
            @Query("memberClub") String memberClub,
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey,
            @Query("source") String source
    );
    
    @GET("api/malls/{mall}/masterData")
    Call<BaseResponse<MallResponseMasterData>> getMasterDataWithMemberInfo(
            @Path("mall") String mall,
            @Query("memberClub") String memberClub,
            @Query("masterData") String masterData
    );


    @GET("api/malls/{mall}/transportation")
    Call<BaseResponse<Transportations>> getTransportations(
            @Path("mall") String mall,
            @Query("typeId") String type
    );

    /**
     * This list names its language parameter language, while the promotion list uses lang;
     * isFavouriteListOnly is a String, so the caller chooses the exact text the server receives.
     */
    @GET("api/malls/{mall}/parkingOfferList")
    Call<BaseResponse<UserResponseParkingOffers>> getParkingOfferList(
            @Path("mall") String mall,
            @Query("language") String language,
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey,
            @Query("isFavouriteListOnly") String isFavouriteListOnly
    );

    /**
     * Detail calls have no {mall} segment; the offer is chosen by offerId together with the member
     * credentials.
     */
    @GET("api/malls/parkingOfferDetail")
    Call<BaseResponse<ParkingOffer>> getParkingOfferDetail(
            @Query("lang") String lang,
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey,
            @Query("offerId") String offerId
    );

    @GET("api/malls/{mall}/promotionOfferList")
    Call<BaseResponse<UserResponsePromotionOffers>> getPromotionOfferList(
            @Path("mall") String mall,
            @Query("lang") String lang,
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey,
            @Query("isFavouriteListOnly") String isFavouriteListOnly
    );

    @GET("api/malls/promotionOfferDetail")
    Call<BaseResponse<PromotionOffer>> getPromotionOfferDetail(
            @Query("lang") String lang,
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey,
            @Query("offerId") String offerId
    );

    @GET("api/malls/exclusiveOfferList")
    Call<BaseResponse<UserResponseExclusiveOffers>> getExclusiveOfferList(
            @Query("mall") String mall,
            @Query("lang") String lang,
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey,
            @Query("type") String type,
            @Query("memberClub") String memberClubId,
            @Query("memberTier") String memberTierId
    );

    /**
     * Unlike the parking and promotion detail calls, this one also sends mall and identifies the
     * offer through exclusiveOfferId.
     */
    @GET("api/malls/exclusiveOffer")
    Call<BaseResponse<ExclusiveOffer>> getExclusiveOfferDetail(
            @Query("mall") String mall,
            @Query("lang") String lang,
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey,
            @Query("exclusiveOfferId") String exclusiveOfferId
    );

}
