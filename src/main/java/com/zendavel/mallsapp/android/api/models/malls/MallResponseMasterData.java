/*
 * Groups a mall's master data in one response object. It holds lists of shop categories, floors,
 * countries, transportation types, exclusive offer types and payment types, plus the mall's own
 * information.
 */
package com.zendavel.mallsapp.android.api.models.malls;

import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.api.models.masterData.countries.Country;
import com.zendavel.mallsapp.android.api.models.masterData.exclusiveoffertype.ExclusiveOfferType;
import com.zendavel.mallsapp.android.api.models.masterData.floors.Floor;
import com.zendavel.mallsapp.android.api.models.masterData.mallInfo.MallInfo;
import com.zendavel.mallsapp.android.api.models.masterData.paymentTypes.PaymentType;
import com.zendavel.mallsapp.android.api.models.masterData.shopCategories.ShopCategory;
import com.zendavel.mallsapp.android.api.models.masterData.transportationTypes.TransportationType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MallResponseMasterData extends BaseData implements Serializable {

    /**
     * Each list starts empty, so a list that is never filled reads as an empty collection instead
     * of null. mallInfo and memberClubInfo have no default and stay null until set.
     */
    public List<ShopCategory> shopCategories = new ArrayList<>();
    public List<Floor> floors = new ArrayList<>();
    public List<Country> countries = new ArrayList<>();
    public List<TransportationType> transportationTypes = new ArrayList<>();

    public List<ExclusiveOfferType> exclusiveOfferTypes = new ArrayList<>();
    public List<PaymentType> paymentTypes = new ArrayList<>();
    public MallInfo mallInfo;

    /**
     * A raw Map with no key or value types, so every value read from it comes back as Object and
     * must be cast.
     */
    public Map memberClubInfo;
}
