/*
 * Keeps app-wide static caches of mall data (master data, events, banners, shops, dinings, all
 * shops, system parameters) and refreshes them through asynchronous Retrofit requests. Most fetch
 * methods first pass the current list to the callback if it is non-empty, then enqueue a request.
 * When the HTTP response succeeds and its body reports success, they clear and refill the same
 * list object and call back again. Failed calls and unsuccessful responses are dropped with no
 * callback, so a caller may get zero, one or two callbacks. Methods here only clear and refill the
 * list fields and never reassign them, so callers holding a list see each refresh. Separate
 * SharedPreferences helpers store system parameters and a last update time as Gson JSON.
 */
package com.zendavel.mallsapp.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendavel.mallsapp.android.api.EventAPI;
import com.zendavel.mallsapp.android.api.MallAPI;
import com.zendavel.mallsapp.android.api.ShopAPI;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.System.ActiveSystemParam;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.api.models.events.Events;
import com.zendavel.mallsapp.android.api.models.malls.MallResponseMasterData;
import com.zendavel.mallsapp.android.api.models.shops.Shop;
import com.zendavel.mallsapp.android.api.models.shops.Shops;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CacheHelper {
    /**
     * Counts as cached only when both shopCategories and floors are non-empty;
     * fetchAndCacheMasterData fills both.
     */
    public static MallResponseMasterData mallResponseMasterData = new MallResponseMasterData();

    public static List<Event> events = new ArrayList<>();

    public static List<Event> eventbanners = new ArrayList<>();

    public static List<Shop> shops = new ArrayList<>();

    /**
     * Holds the result of the latest shop query that had a filter set; it is emptied after each
     * successful unfiltered shop refresh.
     */
    public static List<Shop> filteredShops = new ArrayList<>();

    public static List<Shop> shopbanners = new ArrayList<>();

    public static List<Shop> dinings = new ArrayList<>();

    /**
     * Holds the result of the latest dining query that had a filter set; it is emptied after each
     * successful unfiltered dining refresh.
     */
    public static List<Shop> filteredDinings = new ArrayList<>();

    public static List<Shop> shopsAll = new ArrayList<>();

    public static List<ActiveSystemParam> activeSystemParams = new ArrayList<>();

    /**
     * Gets the cached or freshly fetched data; the object passed is the shared static list or
     * holder, not a copy.
     */
    public interface CacheHelperResponse<T> {
        void onResponse(T object);
    }

    /**
     * Chains two requests: categories first, then floors. The callback fires at once with the
     * cached holder when both lists are non-empty, and again only after both requests succeed. If
     * the categories call succeeds but the floors call fails, categories are replaced but no
     * callback follows.
     */
    public static void fetchAndCacheMasterData(final Context context, final CacheHelperResponse<MallResponseMasterData> response) {
        if (mallResponseMasterData.shopCategories.size() > 0 && mallResponseMasterData.floors.size() > 0) {
            response.onResponse(mallResponseMasterData);
        }

        new MallAPI(context).getAPIService().getMasterData(PreferenceUtil.getMallId(context), "1").enqueue(new Callback<BaseResponse<MallResponseMasterData>>() {
            @Override
            public void onResponse(Call<BaseResponse<MallResponseMasterData>> call, Response<BaseResponse<MallResponseMasterData>> _response) {
                if (!_response.isSuccessful())
                    return;

                if (!_response.body().isSuccess())
                    return;

                // Clearing and refilling in place keeps the holder's list instance, so references
                // taken earlier stay current.
                mallResponseMasterData.shopCategories.clear();
                mallResponseMasterData.shopCategories.addAll(_response.body().data.shopCategories);

                // Floors are fetched only after the shop categories have arrived
                new MallAPI(context).getAPIService().getMasterData(PreferenceUtil.getMallId(context), "2").enqueue(new Callback<BaseResponse<MallResponseMasterData>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<MallResponseMasterData>> call, Response<BaseResponse<MallResponseMasterData>> __response) {
                        if (!__response.isSuccessful())
                            return;

                        if (!__response.body().isSuccess())
                            return;

                        mallResponseMasterData.floors.clear();
                        mallResponseMasterData.floors.addAll(__response.body().data.floors);

                        // Hands over the shared static holder, now carrying both lists from this
                        // fetch.
                        response.onResponse(mallResponseMasterData);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<MallResponseMasterData>> call, Throwable t) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResponse<MallResponseMasterData>> call, Throwable t) {

            }
        });
    }

    /**
     * Always requests the events list and requests banners only when isFeatured is true. The two
     * requests are independent, so their callbacks may arrive in either order. isFeatured has no
     * effect on the events request.
     */
    public static void fetchAndCacheEventsAndBanners(final Context context, boolean isFeatured, final CacheHelperResponse<List<Event>> eventsResponse, final CacheHelperResponse<List<Event>> eventBannersResponse) {
        if (events.size() > 0) {
            eventsResponse.onResponse(events);
        }

        new EventAPI(context).getAPIService().getEvents(PreferenceUtil.getMallId(context), PreferenceUtil.getMemberClub(context), false, false, "1").enqueue(new Callback<BaseResponse<Events>>() {
            @Override
            public void onResponse(Call<BaseResponse<Events>> call, Response<BaseResponse<Events>> response) {
                if (!response.isSuccessful())
                    return;

                if (!response.body().isSuccess())
                    return;


                events.clear();
                events.addAll(response.body().data.events);

                eventsResponse.onResponse(events);
            }

            @Override
            public void onFailure(Call<BaseResponse<Events>> call, Throwable t) {
            }
        });

        // Follows the same pattern as events: the cached banners go out first if present, then the
        // network result replaces them.
        if (isFeatured) {
            if (eventbanners.size() > 0) {
                eventBannersResponse.onResponse(eventbanners);
            }

            new EventAPI(context).getAPIService().getEventsFullList(PreferenceUtil.getMallId(context), PreferenceUtil.getMemberClub(context), "false", "false", "true", "false", "1").enqueue(new Callback<BaseResponse<Events>>() {
                @Override
                public void onResponse(Call<BaseResponse<Events>> call, Response<BaseResponse<Events>> response) {
                    if (!response.isSuccessful())
                        return;

                    if (!response.body().isSuccess())
                        return;


                    eventbanners.clear();
                    eventbanners.addAll(response.body().data.events);

                    eventBannersResponse.onResponse(eventbanners);
                }

                @Override
                public void onFailure(Call<BaseResponse<Events>> call, Throwable t) {
                }
            });
        }
    }

    /**
     * With all four filters null, works on the dinings cache: it delivers the cached list,
     * refreshes it, and empties filteredDinings. Any non-null filter skips the cache, so nothing
     * is delivered at once and only the network result arrives, held in filteredDinings. For
     * example, keyword "cafe" with the other filters null takes the else branch.
     */
    public static void fetchAndCacheDining(final Context context, String filterCategoryId, String filterFloorId, String filterKeyword, String filterCondition, final CacheHelperResponse<List<Shop>> diningResponse) {
        if (filterCategoryId == null && filterFloorId == null && filterKeyword == null && filterCondition == null) {
            if (dinings.size() > 0) {
                diningResponse.onResponse(dinings);
            }

            new ShopAPI(context).getAPIService().getShops(PreferenceUtil.getMallId(context), "2", false, filterCategoryId, filterFloorId, filterKeyword, filterCondition).enqueue(new Callback<BaseResponse<Shops>>() {
                @Override
                public void onResponse(Call<BaseResponse<Shops>> call, Response<BaseResponse<Shops>> response) {
                    if (!response.isSuccessful())
                        return;

                    if (!response.body().isSuccess())
                        return;


                    dinings.clear();
                    dinings.addAll(response.body().data.shops);

                    diningResponse.onResponse(dinings);

                    // Runs after the callback, so a filtered result left from an earlier search is
                    // dropped once the full list is fresh.
                    filteredDinings.clear();
                }

                @Override
                public void onFailure(Call<BaseResponse<Shops>> call, Throwable t) {

                }
            });
        } else {
            new ShopAPI(context).getAPIService().getShops(PreferenceUtil.getMallId(context), "2", false, filterCategoryId, filterFloorId, filterKeyword, filterCondition).enqueue(new Callback<BaseResponse<Shops>>() {
                @Override
                public void onResponse(Call<BaseResponse<Shops>> call, Response<BaseResponse<Shops>> response) {
                    if (!response.isSuccessful())
                        return;

                    if (!response.body().isSuccess())
                        return;


                    filteredDinings.clear();
                    filteredDinings.addAll(response.body().data.shops);

                    diningResponse.onResponse(filteredDinings);
                }

                @Override
                public void onFailure(Call<BaseResponse<Shops>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Splits on the filters the same way fetchAndCacheDining does, using shops and filteredShops
     * instead. The banner request runs after either branch when isFeatured is true.
     */
    public static void fetchAndCacheShopsAndBanners(final Context context, String filterCategoryId, String filterFloorId, String filterKeyword, String filterCondition, boolean isFeatured, final CacheHelperResponse<List<Shop>> shopsResponse, final CacheHelperResponse<List<Shop>> shopBannersResponse) {
        if (filterCategoryId == null && filterFloorId == null && filterKeyword == null && filterCondition == null) {
            if (shops.size() > 0) {
                shopsResponse.onResponse(shops);
            }

            new ShopAPI(context).getAPIService().getShops(PreferenceUtil.getMallId(context), "3", false, filterCategoryId, filterFloorId, filterKeyword, filterCondition).enqueue(new Callback<BaseResponse<Shops>>() {
                @Override
                public void onResponse(Call<BaseResponse<Shops>> call, Response<BaseResponse<Shops>> response) {
                    if (!response.isSuccessful())
                        return;

                    if (!response.body().isSuccess())
                        return;


                    shops.clear();
                    shops.addAll(response.body().data.shops);

                    shopsResponse.onResponse(shops);

                    filteredShops.clear();
                }

                @Override
                public void onFailure(Call<BaseResponse<Shops>> call, Throwable t) {

                }
            });
        } else {
            new ShopAPI(context).getAPIService().getShops(PreferenceUtil.getMallId(context), "3", false, filterCategoryId, filterFloorId, filterKeyword, filterCondition).enqueue(new Callback<BaseResponse<Shops>>() {
                @Override
                public void onResponse(Call<BaseResponse<Shops>> call, Response<BaseResponse<Shops>> response) {
                    if (!response.isSuccessful())
                        return;

                    if (!response.body().isSuccess())
                        return;


                    filteredShops.clear();
                    filteredShops.addAll(response.body().data.shops);

                    shopsResponse.onResponse(filteredShops);
                }

                @Override
                public void onFailure(Call<BaseResponse<Shops>> call, Throwable t) {

                }
            });
        }


        // The banner request passes null for all filters, so user filters never change which
        // banners load.
        if (isFeatured) {
            if (shopbanners.size() > 0) {
                shopBannersResponse.onResponse(shopbanners);
            }

            new ShopAPI(context).getAPIService().getShopsFullList(PreferenceUtil.getMallId(context), "3", "true", null, null, null, null, "false", "false").enqueue(new Callback<BaseResponse<Shops>>() {
                @Override
                public void onResponse(Call<BaseResponse<Shops>> call, Response<BaseResponse<Shops>> response) {
                    if (!response.isSuccessful())
                        return;

                    if (!response.body().isSuccess())
                        return;


                    shopbanners.clear();
                    shopbanners.addAll(response.body().data.shops);

                    shopBannersResponse.onResponse(shopbanners);
                }

                @Override
                public void onFailure(Call<BaseResponse<Shops>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Caches the full shop list. It has no filter parameters and no filtered variant.
     */
    public static void fetchAndCacheShopsAll(final Context context, final CacheHelperResponse<List<Shop>> response) {
        if (shopsAll.size() > 0) {
            response.onResponse(shopsAll);
        }

        new ShopAPI(context).getAPIService().getShops(PreferenceUtil.getMallId(context), "1", false, null, null, null, null).enqueue(new Callback<BaseResponse<Shops>>() {
            @Override
            public void onResponse(Call<BaseResponse<Shops>> call, Response<BaseResponse<Shops>> _response) {
                if (!_response.isSuccessful())
                    return;

                if (!_response.body().isSuccess())
                    return;


                shopsAll.clear();
                shopsAll.addAll(_response.body().data.shops);

                response.onResponse(shopsAll);
            }

            @Override
            public void onFailure(Call<BaseResponse<Shops>> call, Throwable t) {

            }
        });
    }

    /**
     * Not cached: only the network callback fires, with the list taken straight from the response
     * body, and nothing is delivered beforehand.
     */
    public static void fetchReceiptUploadShopList(Context context, String filterKeyword, String filterCondition, String sorting, final CacheHelperResponse<List<Shop>> response) {
        new ShopAPI(context).getAPIService().getReceiptUploadShopList(PreferenceUtil.getMallId(context), "1", false, null, null, null, null, filterKeyword, filterCondition, sorting).enqueue(new Callback<BaseResponse<Shops>>() {
            @Override
            public void onResponse(Call<BaseResponse<Shops>> call, Response<BaseResponse<Shops>> _response) {
                if (!_response.isSuccessful())
                    return;

                if (!_response.body().isSuccess())
                    return;


                response.onResponse(_response.body().data.shops);
            }

            @Override
            public void onFailure(Call<BaseResponse<Shops>> call, Throwable t) {

            }
        });
    }

    /**
     * Example with a non-empty cache: isForceFetch false and isSilent true gives one callback with
     * the cached list, and the refresh then updates the cache without a callback. isForceFetch
     * true skips the cached delivery, so only the network result arrives. With an empty cache,
     * only the network callback fires whatever isSilent is.
     */
    public static void fetchAndCacheActiveSystemParams(boolean isSilent, boolean isForceFetch, final Context context, final CacheHelperResponse<List<ActiveSystemParam>> response) {
        // When true, the cached list has already been delivered and the fresh one is not passed on again
        boolean forceUpdate = false;

        if (!isForceFetch && activeSystemParams.size() > 0) {
            response.onResponse(activeSystemParams);

            if (isSilent)
                forceUpdate = true;
        }

        // Maps stored codes "1", "2" and "3" to "en", "zh" and "cn"; any other stored value is
        // sent unchanged.
        String language = PreferenceUtil.getMemberLanguage(context);

        if(language.equals("1")){
            language = "en";
        } else if (language.equals("2")) {
            language = "zh";
        } else if (language.equals("3")){
            language = "cn";
        }

        // The anonymous callback can capture only effectively final locals, hence this copy of
        // forceUpdate.
        final boolean finalForceUpdate = forceUpdate;
        ((MallAPI) new MallAPI(context).setIsSilent(true)).getAPIService().activeSystemParam(language).enqueue(new Callback<BaseResponse<List<ActiveSystemParam>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<ActiveSystemParam>>> call, Response<BaseResponse<List<ActiveSystemParam>>> _response) {
                if (!_response.isSuccessful())
                    return;

                if (!_response.body().isSuccess())
                    return;


                activeSystemParams.clear();
                activeSystemParams.addAll(_response.body().data);

                if (!finalForceUpdate) {
                    response.onResponse(activeSystemParams);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<ActiveSystemParam>>> call, Throwable t) {

            }
        });



    }

    /**
     * Empties in place the master data categories and floors and the event, banner, shop, filtered
     * shop, dining, all-shop and system-param lists. Values stored in SharedPreferences are left
     * untouched.
     */
    public static void clearAllCaches() {
        mallResponseMasterData.shopCategories.clear();
        mallResponseMasterData.floors.clear();

        events.clear();
        eventbanners.clear();

        shops.clear();
        shopbanners.clear();
        filteredShops.clear();

        dinings.clear();

        shopsAll.clear();

        activeSystemParams.clear();
    }

    /**
     * Overwrites any earlier list stored under the same key. commit writes synchronously before
     * returning.
     */
    public static void cacheSystemParamsList(Context context, List<ActiveSystemParam> systemparamsList){
        SharedPreferences sharedPreferences = context.getSharedPreferences("SystemParams", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json = new Gson().toJson(systemparamsList);
        editor.putString("SystemParamsList", json);
        editor.commit();
    }

    /**
     * Delegates the key lookup to ActiveSystemParam.getValueOfKey. When nothing has been stored
     * yet, Gson returns null for the null JSON string, so that null list is what gets passed.
     * Returns "" when no parameter is found or its value is null.
     */
    public static String getCachedSystemParamsWithKey(Context context, String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences("SystemParams", Context.MODE_PRIVATE);
        List<ActiveSystemParam> systemParams = new Gson().fromJson(sharedPreferences.getString("SystemParamsList", null), new TypeToken<List<ActiveSystemParam>>(){}.getType());
        ActiveSystemParam param = ActiveSystemParam.getValueOfKey(key, systemParams, context);
        if (param != null){
            try {
                if (param.paramValue != null){
                    return param.paramValue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Gson encodes the string as a JSON string literal, so abc is stored as "abc" with the quotes.
     * getCachedLastUpdateTime decodes it back.
     */
    public static void cacheLastUpdateTime(Context context, String lastUpdateTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tac_last_update", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json = new Gson().toJson(lastUpdateTime);
        editor.putString("tac_last_update_time", json);
        editor.commit();
    }

    /**
     * Returns "" when nothing is stored. Otherwise it decodes the stored JSON a second time, which
     * gives the same string as the first decode.
     */
    public static String getCachedLastUpdateTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tac_last_update", Context.MODE_PRIVATE);
        String lastUpdateTime = new Gson().fromJson(sharedPreferences.getString("tac_last_update_time", null), new TypeToken<String>(){}.getType());
        return lastUpdateTime != null ? new Gson().fromJson(sharedPreferences.getString("tac_last_update_time", null), new TypeToken<String>(){}.getType()) : "";
    }
}
