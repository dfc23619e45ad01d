/*
 * Binds a favourite toggle to an item's view: it draws the starting icon, then on each click adds
 * or removes the item as a favourite. The ImageView's Boolean tag holds the current state between
 * the first render and later clicks. With no member logged in, state is read from and written to
 * the local store in FavouriteOfflineHelper. Otherwise the favourite list is updated through the
 * user API, and the model flag is set on success. Each successful change updates the icon, tag and
 * content description, may show an overlay alert, and then runs the caller's callback.
 */
package com.zendavel.mallsapp.android.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.BaseMainActivity;
import com.zendavel.mallsapp.android.activities.OverlayActivity;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.api.models.rewards.PromotionOffer;
import com.zendavel.mallsapp.android.api.models.shops.Shop;
import com.zendavel.mallsapp.android.api.models.user.UserRequestUpdateFavouriteList;
import com.zendavel.mallsapp.android.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteHelper {

    //Callbacks
    public interface FavouriteHelperCallback {
        /**
         * Runs once after each successful add or remove, after the icon, tag and alert have been
         * handled; it is not run when the request fails or the server reports failure.
         */
        public void run();
    }

    /**
     * The context must be a BaseActivity for the alerts and a BaseMainActivity for the loading
     * indicator on the API path; a wrong type throws a ClassCastException, which is caught. v
     * receives the click, and iv shows the state. isDark picks the gray icon set over the white
     * one.
     */
    public static void implementFavouriteBtn(final Context context, View v, final ImageView iv, final TextView tv,
                                             final BaseData baseData, final boolean isEvent, final boolean isShop, final boolean isOffer, final boolean isDark, boolean isHideAlert,final FavouriteHelperCallback onSuccess) {
        // The constant overrides the caller's choice: when it returns true, alerts always show;
        // otherwise isHideAlert decides. For example, a false constant and isHideAlert true give
        // silent toggles.
        final boolean isSilent = Constants.SHOULD_ALWAYS_SHOW_ADDREMOVE_FAV_ALERT() ? false : isHideAlert;

        // The not-favourited look is set first, so if any lookup below throws, the view still
        // shows a consistent not-favourited state.
        if (isDark) {
            iv.setImageResource(R.drawable.dgrayicon_favourite);
        } else {
            iv.setImageResource(R.drawable.icon_favourite_white);
        }
        // The tag is the state the click handler reads; false means a click will add.
        iv.setTag(false);
        iv.setContentDescription(context.getString(R.string.add_this_to_my_favourites_list));

        // A failure here, such as baseData not matching the given flags, is swallowed and leaves
        // the default state set above.
        try {

            if (isEvent) {
                //Events
                Event event = (Event) baseData;

                // offlineShield always turns on offline-only mode, so isOfflineValid is true
                // exactly when no member is logged in.
                FavouriteOfflineHelper helperEvent = FavouriteOfflineHelper.offlineShield(false);
                //Offline mode handling
                if (helperEvent.isOfflineValid()) {

                    // In offline mode the local store replaces the flag that came with the model.
                    // All three kinds are stored under the same type value, so local rows are told
                    // apart only by id.
                    FavouriteOfflineHelper.FavouriteOfflineHelperResult resultEvent = helperEvent.getIsFavourite(event.getId(), "GENERIC");
                    event.isFavourite = resultEvent.isFavourited;
                }

                // When a member is logged in, the model's own flag is used unchanged.
                if (event.isFavourite) {
                    if (isDark) {
                        iv.setImageResource(R.drawable.icon_favourite_on);
                    } else {
                        iv.setImageResource(R.drawable.icon_favourite_white_on);
                    }
                    iv.setTag(true);
                    iv.setContentDescription(context.getString(R.string.remove_this_from_my_favourites_list));

                }


            } else if (isOffer) {
                //Offers
                PromotionOffer offer = (PromotionOffer) baseData;
                // Same local lookup as for events, written back through the offer's setter.
                FavouriteOfflineHelper helperOffer = FavouriteOfflineHelper.offlineShield(false);
                //Offline mode handling
                if (helperOffer.isOfflineValid()) {

                    FavouriteOfflineHelper.FavouriteOfflineHelperResult resultOffer = helperOffer.getIsFavourite(offer.getId(), "GENERIC");
                    offer.setIsFavourited(resultOffer.isFavourited);
                }

                if (offer.getIsFavourited()) {
                    if (isDark) {
                        iv.setImageResource(R.drawable.icon_favourite_on);
                    } else {
                        iv.setImageResource(R.drawable.icon_favourite_white_on);
                    }
                    iv.setTag(true);
                    iv.setContentDescription(context.getString(R.string.remove_this_from_my_favourites_list));
                }

            } else {
                //Shops
                Shop shop = (Shop) baseData;
                // Any data that is neither an event nor an offer is cast to Shop here; isShop is
                // not checked on this path.
                FavouriteOfflineHelper helperShop = FavouriteOfflineHelper.offlineShield(false);
                //Offline mode handling
                if (helperShop.isOfflineValid()) {

                    FavouriteOfflineHelper.FavouriteOfflineHelperResult resultShop = helperShop.getIsFavourite(shop.getId(), "GENERIC");
                    shop.isFavourite = resultShop.isFavourited;
                }

                if (shop.isFavourite) {
                    if (isDark) {
                        iv.setImageResource(R.drawable.icon_favourite_on);
                    } else {
                        iv.setImageResource(R.drawable.icon_favourite_white_on);
                    }
                    iv.setTag(true);
                    iv.setContentDescription(context.getString(R.string.remove_this_from_my_favourites_list));
                }

            }

        } catch (Exception ex) {

        }

        // The tag is read on each click rather than captured now, so repeated clicks alternate
        // between add and remove.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // A missing tag is treated as "currently favourited"
                    boolean isAdd = iv.getTag() != null && !(Boolean) iv.getTag();

                    // For example, a tag of false gives isAdd true; a tag of true gives a removal.
                    if (isAdd) {

                        // Login status is checked on every click, so logging in or out between
                        // clicks switches between the local store and the API.
                        FavouriteOfflineHelper helper = FavouriteOfflineHelper.offlineShield(false);
                        //Offline mode handling
                        if (helper.isOfflineValid()) {

                            // addFavourite always returns valid and favourited, so this block runs
                            // whenever it is reached. The model flag is not set on this path; the
                            // next render reads the local store instead.
                            FavouriteOfflineHelper.FavouriteOfflineHelperResult result = helper.addFavourite(baseData.getId(), "GENERIC");
                            if (result.isValid && result.isFavourited) {

                                //Fav icon
                                if (isDark) {
                                    iv.setImageResource(R.drawable.icon_favourite_on);
                                } else {
                                    iv.setImageResource(R.drawable.icon_favourite_white_on);
                                }
                                iv.setTag(true);
                                iv.setContentDescription(context.getString(R.string.remove_this_from_my_favourites_list));

                                //Popup alert
                                if (!isSilent) {
                                    ((BaseActivity) context).startActivity(OverlayActivity.newOverlayIntentDialog(context, context.getString(R.string.added_to_favourite_list), null, 0, null));
                                    ((BaseActivity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }

                                //Trigger callback
                                if (onSuccess != null) {
                                    // Runs after the view has changed, so the callback sees the
                                    // new tag.
                                    onSuccess.run();
                                }
                            }

                        } else {

                            //Request
                            UserRequestUpdateFavouriteList request = new UserRequestUpdateFavouriteList(context);
                            // Exactly one type call is made, in event, shop, offer order. If no
                            // flag is set, the request is built without a type call.
                            if (isEvent) {
                                request.typeEvent();
                            } else if (isShop) {
                                request.typeShop();
                            } else if (isOffer) {
                                request.typeOffer();
                            }
                            // The action and id are set after the type; an add request carries the
                            // item's id from the shared model.
                            request.actionAdd().recordID(baseData.getId());

                            //Start API calling
                            ((BaseMainActivity) context).showLoadingMaster();
                            // The call runs asynchronously, and Retrofit on Android delivers these
                            // callbacks on the main thread, so the views can be changed directly.
                            // The loading indicator is shown first and is hidden on every outcome
                            // below.
                            new UserAPI(context).getAPIService().updateFavouriteList(request)
                                    .enqueue(new Callback<BaseResponse<String>>() {
                                        @Override
                                        public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                                            try {

                                                ((BaseMainActivity) context).hideLoadingMaster();
                                                // Both an HTTP success and the body's own success
                                                // flag are required; otherwise the icon, tag and
                                                // model stay as they were, and there is no alert or
                                                // callback.
                                                if (response.isSuccessful() && response.body().isSuccess()) {

                                                    //Fav icon
                                                    if (isDark) {
                                                        iv.setImageResource(R.drawable.icon_favourite_on);
                                                    } else {
                                                        iv.setImageResource(R.drawable.icon_favourite_white_on);
                                                    }
                                                    iv.setTag(true);
                                                    // Keeps the model in step with the server, because a
                                                    // logged-in render reads this flag rather than the
                                                    // local store.
                                                    setModelFavourite(baseData, true);
                                                    iv.setContentDescription(context.getString(R.string.remove_this_from_my_favourites_list));

                                                    //Popup alert
                                                    if (!isSilent) {
                                                        ((BaseActivity) context).startActivity(OverlayActivity.newOverlayIntentDialog(context, context.getString(R.string.added_to_favourite_list), null, 0, null));
                                                        ((BaseActivity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                    }

                                                    //Trigger callback
                                                    if (onSuccess != null) {
                                                        onSuccess.run();
                                                    }

                                                }
                                            } catch (Exception ex) {

                                                // If anything in the success handling throws, the
                                                // loader is still hidden; a second failure here is
                                                // ignored.
                                                try {
                                                    ((BaseMainActivity) context).hideLoadingMaster();
                                                } catch (Exception ex2) {

                                                }
                                            }
                                        }

                                        // On a network failure only the loader is hidden; the view
                                        // keeps its old state and the user sees no message.
                                        @Override
                                        public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                                            try {
                                                ((BaseMainActivity) context).hideLoadingMaster();
                                            } catch (Exception ex) {

                                            }
                                        }
                                    });
                        }


                    } else {

                        // Removal mirrors the add path, with the same check for login status on
                        // each click.
                        FavouriteOfflineHelper helper = FavouriteOfflineHelper.offlineShield(false);
                        //Offline mode handling
                        if (helper.isOfflineValid()) {

                            FavouriteOfflineHelper.FavouriteOfflineHelperResult result = helper.removeFavourite(baseData.getId(), "GENERIC");
                            // removeFavourite always returns valid and not favourited, so this
                            // block runs whenever it is reached.
                            if (result.isValid && result.isFavourited == false) {

                                //Fav icon
                                if (isDark) {
                                    iv.setImageResource(R.drawable.dgrayicon_favourite);
                                } else {
                                    iv.setImageResource(R.drawable.icon_favourite_white);
                                }
                                iv.setTag(false);
                                iv.setContentDescription(context.getString(R.string.add_this_to_my_favourites_list));

                                //Popup alert
                                if (!isSilent) {
                                    ((BaseActivity) context).startActivity(OverlayActivity.newOverlayIntentDialog(context, context.getString(R.string.removed_from_favourite_list), null, 0, null));
                                    ((BaseActivity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }

                                //Trigger callback
                                if (onSuccess != null) {
                                    onSuccess.run();
                                }
                            }

                        } else {

                            //Request
                            UserRequestUpdateFavouriteList request = new UserRequestUpdateFavouriteList(context);
                            if (isEvent) {
                                request.typeEvent();
                            } else if (isShop) {
                                request.typeShop();
                            } else if (isOffer) {
                                request.typeOffer();
                            }
                            // A remove request carries the same id and type as the matching add.
                            request.actionRemove().recordID(baseData.getId());

                            //Start API calling
                            ((BaseMainActivity) context).showLoadingMaster();
                            // Same asynchronous pattern as the add call, and the loader is again
                            // hidden on every outcome.
                            new UserAPI(context).getAPIService().updateFavouriteList(request)
                                    .enqueue(new Callback<BaseResponse<String>>() {
                                        @Override
                                        public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                                            try {
                                                ((BaseMainActivity) context).hideLoadingMaster();
                                                if (response.isSuccessful() && response.body().isSuccess()) {
                                                    //Fav icon
                                                    if (isDark) {
                                                        iv.setImageResource(R.drawable.dgrayicon_favourite);
                                                    } else {
                                                        iv.setImageResource(R.drawable.icon_favourite_white);
                                                    }

                                                    iv.setTag(false);
                                                    // Clears the model flag, so a later logged-in render
                                                    // shows the item as not favourited.
                                                    setModelFavourite(baseData, false);
                                                    iv.setContentDescription(context.getString(R.string.add_this_to_my_favourites_list));


                                                    //Popup alert
                                                    if (!isSilent) {
                                                        ((BaseActivity) context).startActivity(OverlayActivity.newOverlayIntentDialog(context, context.getString(R.string.removed_from_favourite_list), null, 0, null));
                                                        ((BaseActivity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                    }

                                                    //Trigger callback
                                                    if (onSuccess != null) {
                                                        onSuccess.run();
                                                    }

                                                }
                                            } catch (Exception ex) {

                                                try {
                                                    ((BaseMainActivity) context).hideLoadingMaster();
                                                } catch (Exception ex2) {

                                                }
                                            }
                                        }

                                        // On a network failure the item stays favourited on
                                        // screen.
                                        @Override
                                        public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

                                            try {
                                                ((BaseMainActivity) context).hideLoadingMaster();
                                            } catch (Exception ex) {

                                            }

                                        }
                                    });
                        }


                    }
                } catch (Exception x) {
                    // Catches failures before the request is sent, such as a context that is not a
                    // BaseMainActivity; hiding the loader is tried in case it was already shown.
                    x.printStackTrace();
                    try {
                        ((BaseMainActivity) context).hideLoadingMaster();
                    } catch (Exception ex) {

                    }

                }
            }
        });

    }

    /**
     * Picks the model type with instanceof rather than the caller's flags; any other BaseData
     * subtype is left unchanged.
     */
    private static void setModelFavourite(BaseData baseData, boolean isFavourite) {
        if (baseData instanceof Event) {
            ((Event) baseData).isFavourite = isFavourite;
        } else if (baseData instanceof PromotionOffer) {
            ((PromotionOffer) baseData).setIsFavourited(isFavourite);
        } else if (baseData instanceof Shop) {
            ((Shop) baseData).isFavourite = isFavourite;
        }
    }
}
