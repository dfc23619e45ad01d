/*
 * Keeps favourites on the device while no member is logged in, as Sugar ORM rows keyed by an id
 * and a type string. Callers get an instance from offlineShield, check isOfflineValid, and then
 * read, add or remove rows, receiving a small result object each time. Writes are idempotent:
 * adding an existing pair or removing a missing one changes nothing.
 */
package com.zendavel.mallsapp.android.helper;

import com.orm.SugarRecord;
import com.zendavel.mallsapp.android.manager.MemberManager;

import java.util.List;

public class FavouriteOfflineHelper {

    /**
     * isValid is false only when toggleFavourite runs outside offline mode; every other method
     * returns true.
     */
    public static class FavouriteOfflineHelperResult {

        public FavouriteOfflineHelperResult(boolean isValid) {
            this.isValid = isValid;
        }

        public FavouriteOfflineHelperResult(boolean isValid, boolean isFavourited) {
            this.isValid = isValid;
            this.isFavourited = isFavourited;
        }

        public boolean isValid;
        public boolean isFavourited;

    }

    boolean isFav = false;
    boolean isOfflineOnly = false;

    /**
     * Always turns on offline-only mode; the flag passed in is stored only in the instance.
     */
    public static FavouriteOfflineHelper offlineShield(boolean isFav) {
        FavouriteOfflineHelper instance = new FavouriteOfflineHelper();
        instance.isFav = isFav;
        instance.isOfflineOnly = true;
        return instance;
    }

    /**
     * True only in offline-only mode with no member logged in.
     */
    public boolean isOfflineValid() {
        return isOfflineOnly && !MemberManager.getInstance().isMemberLoggedIn();
    }

    /**
     * Reads the current row first, then removes it if present or adds it if absent; outside
     * offline mode it returns an invalid result and does not touch the store.
     */
    public FavouriteOfflineHelperResult toggleFavourite(String id, String type) {
        if (isOfflineValid()) {
            FavouriteOfflineHelperResult result = getIsFavourite(id, type);
            if (result.isValid && result.isFavourited) {
                return removeFavourite(id, type);
            }
            return addFavourite(id, type);
        }
        return new FavouriteOfflineHelperResult(false);
    }

    public FavouriteOfflineHelperResult addFavourite(String id, String type) {
        upsert_tbl_favourites(id, type);
        return new FavouriteOfflineHelperResult(true, true);
    }

    public FavouriteOfflineHelperResult removeFavourite(String id, String type) {
        remove_tbl_favourites(id, type);
        return new FavouriteOfflineHelperResult(true, false);
    }

    public FavouriteOfflineHelperResult getIsFavourite(String id, String type) {
        return new FavouriteOfflineHelperResult(true, get_tbl_favourites(id, type) != null);
    }

    public List<Tfavourite> getAllFavouriteItemIds() {
        return Tfavourite.find(Tfavourite.class, "");
    }

    /**
     * If duplicate rows exist, the first one returned wins.
     */
    Tfavourite get_tbl_favourites(String uuid, String type) {
        Tfavourite rtn = null;
        List<Tfavourite> rs = Tfavourite.find(Tfavourite.class, "uuid = ? and type = ?", uuid, type);
        for (Tfavourite r : rs) {
            rtn = r;
            break;
        }
        return rtn;
    }

    /**
     * The existence check keeps each id and type pair to at most one row.
     */
    void upsert_tbl_favourites(String uuid, String type) {
        Tfavourite r = get_tbl_favourites(uuid, type);
        if (r == null) {
            new Tfavourite(uuid, type).save();
        }
    }

    void remove_tbl_favourites(String uuid, String type) {
        Tfavourite r = get_tbl_favourites(uuid, type);
        if (r != null) {
            r.delete();
        }
    }

    public static class Tfavourite extends SugarRecord {

        public String uuid;
        String type;

        /**
         * Sugar ORM needs a no-argument constructor to create objects when it loads rows.
         */
        public Tfavourite() {
        }

        public Tfavourite(String uuid, String type) {
            this.uuid = uuid;
            this.type = type;
        }


    }


}
