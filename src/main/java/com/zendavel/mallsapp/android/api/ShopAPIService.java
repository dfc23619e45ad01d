/*
 * Declares the Retrofit GET endpoints for a mall's shop lists and single-shop details, each
 * returning an unexecuted Call of BaseResponse. Several methods share a path and differ only in
 * which queries they send and how they are typed. DiningTypes holds the codes passed as isDining.
 */
package com.zendavel.mallsapp.android.api;

import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.shops.Shop;
import com.zendavel.mallsapp.android.api.models.shops.Shops;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ShopAPIService {

    class DiningTypes {
        public static final String DEFAULT = "0";
        public static final String ALL_SHOPS = "1";
        public static final String DINNING_SHOPS = "2";
        public static final String EXCLUDE_DINNING_SHOPS = "3";
    }

    /**
     * isNew is a primitive boolean, so Retrofit always sends isNew=true or isNew=false; it can
     * never be omitted the way a null String filter is.
     */
    @GET("api/malls/{mall}/shops")
    Call<BaseResponse<Shops>> getShops(
            @Path("mall") String mall,
            @Query("isDining") String isDining,
            @Query("isNew") boolean isNew,
            @Query("shopCategory") String shopCategory,
            @Query("shopSubCategory") String shopSubCategory,
            @Query("floor") String floor,
            @Query("AZfilter") String AZfilter
    );

    @GET("api/malls/{mall}/happyRewardShops")
    Call<BaseResponse<Shops>> getReceiptUploadShopList(
            @Path("mall") String mall,
            @Query("isDining") String isDining,
            @Query("isNew") boolean isNew,
            @Query("shopCategory") String shopCategory,
            @Query("shopSubCategory") String shopSubCategory,
            @Query("floor") String floor,
            @Query("AZfilter") String AZfilter,
            @Query("memberClub") String memberClub,
            @Query("memberNo") String memberNo,
            @Query("sessionKey") String sessionKey
    );

    /**
     * Same path as getShops, but isNew is a String here, so passing null leaves it out of the URL
     * altogether.
     */
    @GET("api/malls/{mall}/shops")
    Call<BaseResponse<Shops>> getShopsFullList(
            @Path("mall") String mall,
            @Query("isDining") String isDining,
            @Query("isNew") String isNew,
            @Query("shopCategory") String shopCategory,
            @Query("shopSubCategory") String shopSubCategory,
            @Query("floor") String floor,
            @Query("AZfilter") String AZfilter,
            @Query("isPromotional") String isPromotional,
            @Query("isFavouriteListOnly") String isFavouriteListOnly
    );

    /**
     * getShopDetail and getShopDetailByPoiNo share this path; one identifies the shop through
     * shopId, the other through the POINo query.
     */
    @GET("api/malls/{mall}/shopDetail")
    Call<BaseResponse<Shop.ShopDetail>> getShopDetail(
            @Path("mall") String mall,
            @Query("shopId") String shopId
    );

    @GET("api/malls/{mall}/shopDetail")
    Call<BaseResponse<Shop.ShopDetail>> getShopDetailByPoiNo(
            @Path("mall") String mall,
            @Query("POINo") String poiNo
    );
}
