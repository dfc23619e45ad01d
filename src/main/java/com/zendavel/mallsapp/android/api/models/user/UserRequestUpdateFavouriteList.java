/*
 * Request for adding or removing a favourite event, shop or offer. The constructor fills member
 * number, session key and member club from stored data, and the fluent methods set action, type
 * and record id, each returning this so a whole request is built in one chain. For example, new
 * UserRequestUpdateFavouriteList(ctx).actionAdd().recordID(shop) gives action "1", type "2" and
 * recordId from shop.getId().
 */
package com.zendavel.mallsapp.android.api.models.user;

import android.content.Context;

import com.zendavel.mallsapp.android.api.models.BaseRequestWithSession;
import com.zendavel.mallsapp.android.api.models.events.Event;
import com.zendavel.mallsapp.android.api.models.shops.Shop;
import com.zendavel.mallsapp.android.manager.MemberManager;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.io.Serializable;

public class UserRequestUpdateFavouriteList extends BaseRequestWithSession implements Serializable {

    public String action;      // 1 = add , 2 = remove
    public String type;        // 1 event, 2 shop, 3 offer
    public String recordId;

    public UserRequestUpdateFavouriteList(Context context) {
        super();
        this.memberNo = MemberManager.getInstance().getMemberID(context);
        this.sessionKey = MemberManager.getInstance().getSessionKey(context);
        this.memberClub = PreferenceUtil.getMemberClub(context);
    }

    /**
     * Re-reads the member id from MemberManager, overwriting the value taken in the constructor;
     * sessionKey below does the same for the session key.
     */
    public UserRequestUpdateFavouriteList memberNo(Context context) {
        this.memberNo = MemberManager.getInstance().getMemberID(context);
        return this;
    }
    public UserRequestUpdateFavouriteList sessionKey(Context context) {
        this.sessionKey = MemberManager.getInstance().getSessionKey(context);
        return this;
    }

    public UserRequestUpdateFavouriteList actionAdd() {
        this.action = "1";
        return this;
    }
    public UserRequestUpdateFavouriteList actionRemove() {
        this.action = "2";
        return this;
    }
    public UserRequestUpdateFavouriteList typeEvent() {
        this.type = "1";
        return this;
    }
    public UserRequestUpdateFavouriteList typeShop() {
        this.type = "2";
        return this;
    }
    public UserRequestUpdateFavouriteList typeOffer() {
        this.type = "3";
        return this;
    }
    /**
     * Sets only the id, leaving type as it was last set by typeEvent, typeShop or typeOffer.
     */
    public UserRequestUpdateFavouriteList recordID(String id) {
        this.recordId = id;
        return this;
    }
    /**
     * Sets type "1" and the event's id in one step. This overload and the Shop overload both
     * overwrite any type chosen earlier in the chain.
     */
    public UserRequestUpdateFavouriteList recordID(Event event) {
        return this.typeEvent().recordID(event.getId());
    }
    public UserRequestUpdateFavouriteList recordID(Shop shop) {
        return this.typeShop().recordID(shop.getId());
    }

}
