/*
 * Declares the Retrofit endpoints for member accounts: login and logout, password and activation,
 * coupons, rewards, gifts, the e-card code, favourites, app preferences, push tags, verification,
 * inbox messages and profiles. Many GETs carry the member number, session key and club as query
 * parameters. Most POSTs send a request object serialised as the JSON body. Each method returns an
 * unexecuted Call of BaseResponse that runs once when it is executed or enqueued. ProfileTypes
 * supplies the integer type codes for the two profile calls.
 */
package com.zendavel.mallsapp.android.api;

import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.coupons.Coupon;
import com.zendavel.mallsapp.android.api.models.inboxes.Inbox;
import com.zendavel.mallsapp.android.api.models.rewards.Gift;
import com.zendavel.mallsapp.android.api.models.rewards.Reward;
import com.zendavel.mallsapp.android.api.models.rewards.rewardRedemption;
import com.zendavel.mallsapp.android.api.models.user.AppPreference;
import com.zendavel.mallsapp.android.api.models.user.MemberSuspendRequest;
import com.zendavel.mallsapp.android.api.models.user.UserRequestActivation;
import com.zendavel.mallsapp.android.api.models.user.UserRequestAppPreference;
import com.zendavel.mallsapp.android.api.models.user.UserRequestCreateMemberActivity;
import com.zendavel.mallsapp.android.api.models.user.UserRequestDeleteMobileAppAccount;
import com.zendavel.mallsapp.android.api.models.user.UserRequestLogin;
import com.zendavel.mallsapp.android.api.models.user.UserRequestLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.UserRequestLogout;
import com.zendavel.mallsapp.android.api.models.user.UserRequestProfileUpdate;
import com.zendavel.mallsapp.android.api.models.user.UserRequestRegisterPushTag;
import com.zendavel.mallsapp.android.api.models.user.UserRequestResetPassword;
import com.zendavel.mallsapp.android.api.models.user.UserRequestRewardGift;
import com.zendavel.mallsapp.android.api.models.user.UserRequestRewardRedemption;
import com.zendavel.mallsapp.android.api.models.user.UserRequestUpdateFavouriteList;
import com.zendavel.mallsapp.android.api.models.user.UserRequestUpdatePassword;
import com.zendavel.mallsapp.android.api.models.user.UserRequestVerificationCheckCode;
import com.zendavel.mallsapp.android.api.models.user.UserRequestVerificationEmail;
import com.zendavel.mallsapp.android.api.models.user.UserRequestVerificationMobile;
import com.zendavel.mallsapp.android.api.models.user.UserResponseCoupons;
import com.zendavel.mallsapp.android.api.models.user.UserResponseECardQRCode;
import com.zendavel.mallsapp.android.api.models.user.UserResponseGifts;
import com.zendavel.mallsapp.android.api.models.user.UserResponseInbox;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLogin;
import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.api.models.user.UserResponseProfileBundle;
import com.zendavel.mallsapp.android.api.models.user.UserResponseRewards;
import com.zendavel.mallsapp.android.api.models.user.UserResponseSalesTransaction;
import com.zendavel.mallsapp.android.api.models.user.UserResponseUseECoupon;
import com.zendavel.mallsapp.android.api.models.user.UserResponseUseECouponV2;
import com.zendavel.mallsapp.android.api.models.user.eCouponRequest;
import com.zendavel.mallsapp.android.api.models.user.eCouponRequestV2;
import com.zendavel.mallsapp.android.api.models.user.salesTransactionRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserAPIService {

    /**
     * Integer codes sent as the type query of vicGetProfile and vicGetProfileSpecific; because
     * type is an int there, it is always sent, e.g. vicGetProfile(ProfileTypes.POINT) requests
     * api/user/vic/profile?type=4.
     */
    class ProfileTypes {
        public static final int DETAILS = 1;
        public static final int MEMBER_CARD = 2;
        public static final int TRANSACTION_HISTORY = 3;
        public static final int POINT = 4;
        public static final int POINT_BUCKET = 5;
        public static final int REWARD_REDEPTION_HISTORY = 6;
    }

    //get e-card qr code
    @GET("api/user/getECardQRCode")
    Call<BaseResponse<UserResponseECardQRCode>> getECardQRCode(
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey,
            @Query("memberClub") String memberClub
    );

    /**
     * Looks up a coupon by couponId and language alone, with no member credentials in the query.
     */
    @GET("api/user/couponDetail")
    Call<BaseResponse<Coupon>> getCouponDetail(
            @Query("lang") String lang,
            @Query("couponId") String couponId
    );

    /**
     * isFavouriteListOnly is a String, so the caller supplies the literal text; a null value for
     * it or any other filter drops that parameter from the URL.
     */
    @GET("api/user/coupons")
    Call<BaseResponse<UserResponseCoupons>> getCoupons(
            @Query("lang") String lang,
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey,
            @Query("mall") String mall,
            @Query("memberClub") String memberClub,
            @Query("couponType") String couponType,
            @Query("isFavouriteListOnly") String isFavouriteListOnly
    );

    /**
     * The Java parameter is named memberTypeId but is sent under the query name memberTierId.
     */
    @GET("api/user/rewards")
    Call<BaseResponse<UserResponseRewards>> getRewards(
            @Query("lang") String lang,
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey,
            @Query("mall") String mall,
            @Query("memberClub") String memberClub,
            @Query("memberTierId") String memberTypeId
    );

    /**
     * getRewardDetailWithTier and getRewardDetail share this path; only this one sends
     * memberTierId, and the two take their arguments in a different order, so check positional
     * arguments when switching between them.
     */
    @GET("api/user/rewardDetail")
    Call<BaseResponse<Reward>> getRewardDetailWithTier(
            @Query("lang") String lang,
            @Query("rewardId") String rewardId,
            @Query("memberTierId") String memberTierId,
            @Query("sessionKey") String sessionKey,
            @Query("memberClub") String memberClub,
            @Query("memberNo") String memberNo
    );

    @GET("api/user/rewardDetail")
    Call<BaseResponse<Reward>> getRewardDetail(
            @Query("lang") String lang,
            @Query("rewardId") String rewardId,
            @Query("sessionKey") String sessionKey,
            @Query("memberClub") String memberClub,
            @Query("memberNo") String memberNo
    );

    /**
     * Two getGifts overloads hit the same path; this five-argument form sends no eCouponGroup or
     * shopId, which gives the same URL as the seven-argument form with both set to null.
     */
    @GET("api/malls/giftList")
    Call<BaseResponse<UserResponseGifts>> getGifts(
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey,
            @Query("mall") String mall,
            @Query("status") String status,
            @Query("memberClub") String memberClub
    );

    /**
     * Adds eCouponGroup and shopId to the gift list query; passing null for either leaves it out.
     */
    @GET("api/malls/giftList")
    Call<BaseResponse<UserResponseGifts>> getGifts(
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey,
            @Query("mall") String mall,
            @Query("status") String status,
            @Query("memberClub") String memberClub,
            @Query("eCouponGroup") String eCouponGroup,
            @Query("shopId") String shopId
    );

    /**
     * Gift detail takes giftId with the member credentials but no mall or language.
     */
    @GET("api/malls/giftDetail")
    Call<BaseResponse<Gift>> getGiftDetail(
            @Query("giftId") String giftId,
            @Query("sessionKey") String sessionKey,
            @Query("memberClub") String memberClub,
            @Query("memberNo") String memberNo
    );

    /**
     * Preferences are looked up by deviceId together with mall and member club rather than by
     * member number.
     */
    @GET("api/user/getAppPreference")
    Call<BaseResponse<AppPreference>> getAppPreference(
            @Query("mall") String mall,
            @Query("deviceId") String deviceId,
            @Query("memberClub") String memberClub
    );

    @POST("api/user/favouriteList/update")
    Call<BaseResponse<String>> updateFavouriteList(
            @Body UserRequestUpdateFavouriteList request
    );

    /**
     * useECoupon and useECouponV2 post to separate paths with separate request and response types,
     * so moving a caller between them means changing both the request class and the response
     * handling.
     */
    @POST("api/user/useECoupon")
    Call<BaseResponse<UserResponseUseECoupon>> useECoupon(
            @Body eCouponRequest request
    );


    @POST("api/user/useECouponV2")
    Call<BaseResponse<UserResponseUseECouponV2>> useECouponV2(
            @Body eCouponRequestV2 request
    );

    @POST("api/user/login")
    Call<BaseResponse<UserResponseLogin>> login(
            @Body UserRequestLogin login
    );

    /**
     * loginByMall has its own request, response type and path, so its result cannot be handled as
     * a UserResponseLogin.
     */
    @POST("api/user/loginByMall")
    Call<BaseResponse<UserResponseLoginByMall>> loginByMall(
            @Body UserRequestLoginByMall request
    );

    @POST("api/user/logout")
    Call<BaseResponse<BaseData>> logout(
            @Body UserRequestLogout request
    );

    @POST("api/user/activation")
    Call<BaseResponse<BaseData>> activation(
            @Body UserRequestActivation request
    );

    @POST("api/user/resetPassword")
    Call<BaseResponse<BaseData>> resetPassword(
            @Body UserRequestResetPassword request
    );

    @POST("api/user/updatePassword")
    Call<BaseResponse<BaseData>> updatePassword(
            @Body UserRequestUpdatePassword request
    );
    /**
     * Posts a UserRequestRewardGift under api/malls rather than api/user, and the payload that
     * comes back is a plain String.
     */
    @POST("api/malls/giftRedemption")
    Call<BaseResponse<String>> giftRedemption(
            @Body UserRequestRewardGift request
    );

    /**
     * GET and POST on api/malls/salesTransaction are separate calls: this one reads through query
     * parameters and names the language language rather than lang, while salesTransaction below
     * posts a salesTransactionRequest body.
     */
    @GET("api/malls/salesTransaction")
    Call<BaseResponse<UserResponseSalesTransaction>> getSalesTransaction(
            @Query("memberNo") String memberNo,
            @Query("memberClub") String memberClub,
            @Query("language") String language
    );

    /**
     * rewardRedemption posts under api/user while giftRedemption posts under api/malls, and here
     * the payload is a rewardRedemption object rather than a String.
     */
    @POST("api/user/rewardRedemption")
    Call<BaseResponse<rewardRedemption>> rewardRedemption(
            @Body UserRequestRewardRedemption request
    );

    @POST("api/malls/salesTransaction")
    Call<BaseResponse<String>> salesTransaction(
            @Body salesTransactionRequest request
    );

    /* Push Notification */

    @POST("api/push/registerPushTag")
    Call<BaseResponse<String>> registerPushTag(
            @Body UserRequestRegisterPushTag request,
            @Query("tag") String tag,
            @Query("platformId") String platformId,
            @Query("isActive") String isActive,
            @Query("mallId") String mallId,
            @Query("lang") String lang,
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey,
            @Query("memberClub") String memberClub
    );

    @POST("api/push/unregistersPushTag")
    Call<BaseResponse<String>> unRegistersPushTag(
            @Query("tag") String tag,
            @Query("mallId") String mallId
    );

    /**
     * The email, mobile and code verification calls are separate POSTs, each with its own request
     * type, and each returns a String payload inside BaseResponse.
     */
    @POST("api/user/vic/verification/email")
    Call<BaseResponse<String>> vicVerificationEmail(
            @Body UserRequestVerificationEmail request
    );

    @POST("api/user/vic/verification/mobile")
    Call<BaseResponse<String>> vicVerificationMobile(
            @Body UserRequestVerificationMobile request
    );

    @POST("api/user/vic/verification/code")
    Call<BaseResponse<String>> vicVerificationCheckCode(
            @Body UserRequestVerificationCheckCode request
    );

    @POST("api/user/vic/member/activity")
    Call<BaseResponse<String>> vicCreateMemberActivity(
            @Body UserRequestCreateMemberActivity request
    );

    /**
     * Lists messages for the member given by memberNo and sessionKey; vicGetMessageDetail then
     * needs only msgId and the language.
     */
    @GET("api/user/vic/messages")
    Call<BaseResponse<UserResponseInbox>> vicGetMessages(
            @Query("lang") String lang,
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey
    );

    @GET("api/user/vic/messageDetail")
    Call<BaseResponse<Inbox>> vicGetMessageDetail(
            @Query("lang") String lang,
            @Query("msgId") String msgId
    );

    /**
     * Sends only type, with no member number or session key in the query; vicGetProfileSpecific
     * hits the same path and adds memberNo, sessionKey and memberClub.
     */
    @GET("api/user/vic/profile")
    Call<BaseResponse<UserResponseProfileBundle>> vicGetProfile(
            @Query("type") int type
    );

    @GET("api/user/vic/profile")
    Call<BaseResponse<UserResponseProfileBundle>> vicGetProfileSpecific(
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey,
            @Query("memberClub") String memberClubId,
            @Query("type") int type
    );

    @POST("api/user/updateAppPreference")
    Call<BaseResponse<BaseResponse>> updateAppPreference(
            @Body UserRequestAppPreference request
    );

    @POST("api/user/memberSuspend")
    Call<BaseResponse<String>> memberSuspend(
            @Body MemberSuspendRequest request
    );

    @POST("api/user/vic/profile/update")
    Call<BaseResponse<String>> vicUpdateProfile(
            @Body UserRequestProfileUpdate request
    );

    /**
     * Redemption here is a GET, so memberNo, sessionKey and couponId all go in the URL query.
     */
    @GET("api/user/couponRedemption")
    Call<BaseResponse<String>> couponRedemption(
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey,
            @Query("couponId") String couponId
    );

    /**
     * The leading slash makes Retrofit resolve this path from the host root, which drops any path
     * segments of the base URL; every other path in this interface is resolved relative to the
     * base URL.
     */
    @POST("/api/user/deleteMobileAppAccount")
    Call<BaseResponse<String>> deleteMobileAppAccount(
            @Body UserRequestDeleteMobileAppAccount request
    );

}
