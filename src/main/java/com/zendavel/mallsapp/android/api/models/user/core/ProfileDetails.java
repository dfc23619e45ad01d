/*
 * Holds a member's profile, mostly as String fields, plus nested objects for spending, card, tier
 * buttons and shopping interests. Its helper methods only read fields and turn coded values into
 * display text using Context resources. memberClub chooses the point headers and the salutation
 * code chooses a title. The member language preference from PreferenceUtil decides between English
 * and Chinese names, and a Constants flag decides how much of memberSince to show. No helper
 * changes any field, so the helpers can be called in any order.
 */
package com.zendavel.mallsapp.android.api.models.user.core;

import android.content.Context;

import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;

public class ProfileDetails extends BaseData {


    /*FIELDS*/
    public String memberNo;
    public String memberTierId;
    public String memberTier;

    public String memberClub; // "3", "6" and "7" select the point balance header
    public String memberClubName;

    public String memberStatus;
    public String referralCode;
    public String firstName;
    public String lastName;
    public String chineseFirstName;
    public String chineseLastName;
    public String memberSince; //format: YYYY-MM-DD

    public String salutation;
    public String mobileNo;
    public String mobileNoVerified;
    public String emailAddress;
    public String emailVerified;

    public String addressLine1;
    public String addressLine2;
    public String district;
    public String districtId;
    public String otherArea;
    public String country;

    public String acceptPrivacyPolicy;
    public String acceptTAC;

    public String isHKID;
    public String hkidPassportNo;

    /**
     * SpendingSummary keeps each amount as a string, so callers parse it themselves before doing
     * any arithmetic.
     */
    public SpendingSummary spendingSummary;
    public String totalSpendingAmount;

    public String pointBalance;
    public String pointsOnHold;
    public String revaluationDate;

    public String cardImageUrl;

    public MemberCard memberCard;

    public ArrayList<MemberTierButtons> memberTierButtons;

    public String dayOfBirth;
    public String monthOfBirth;
    public String ageRange;
    public String gender;
    public String maritalStatus;
    public String education;
    public String occupation;
    public String otherOccupation;

    public String officeLocationId;
    public String officeLocation;

    public String optOut;
    public String agreeDirectMarketing;

    public PointBucket pointBuckets;

    public String preferredLanguage;
    public String refereeMobileNo;
    public String carDriverOwner;


    public MostInterestedShoppingItem mostInterestedShoppingItem;

    /**
     * These primitive booleans default to false when unset, unlike the String flags above, which
     * stay null.
     */
    public boolean pushNotiOnOff;
    public boolean locationOnOff;


    /*PUBLIC METHODS*/

    public String getPointBalanceHeader(Context context) {
        // A null memberClub, or any code other than "3", "6" or "7", falls through to the generic
        // point_balance string; for example, "6" yields tvic_point_balance.
        if (memberClub != null) {
            if (memberClub.equals("3")) {
                return context.getString(R.string.bvic_point_balance);
            } else if (memberClub.equals("6")) {
                return context.getString(R.string.tvic_point_balance);
            } else if (memberClub.equals("7")) {
                return context.getString(R.string.happy_reward_point_balance);
            }
        }

        return context.getString(R.string.point_balance);
    }

    /**
     * Resolves the shared my_points string for every memberClub value, null included.
     */
    public String getMyPointHeader(Context context) {
        if (memberClub != null) {

            if (memberClub.equals("3")) {
                return context.getString(R.string.my_points);
            }
        }

        return context.getString(R.string.my_points);
    }

    /**
     * Resolves the capitalised Points string for every memberClub value, null included.
     */
    public String getPointsHeader(Context context) {
        if (memberClub != null) {
            if (memberClub.equals("3")) {
                return context.getString(R.string.Points);
            }
        }

        return context.getString(R.string.Points);
    }

    /**
     * Resolves the lowercase points unit string for every memberClub value, null included.
     */
    public String getPointsUnit(Context context) {
        if (memberClub != null) {
            if (memberClub.equals("3")) {
                return context.getString(R.string.points);
            }
        }

        return context.getString(R.string.points);
    }


    /**
     * Resolves the point_expiry_date string for every memberClub value, null included.
     */
    public String getPointExpiryDateHeader(Context context) {
        if (memberClub != null) {
            if (memberClub.equals("3")) {
                return context.getString(R.string.point_expiry_date);
            }
        }

        return context.getString(R.string.point_expiry_date);
    }


    /**
     * In English mode the first and last names are joined with one space, and null parts become
     * empty, so a null firstName with lastName "Lee" gives " Lee". Otherwise the Chinese last name
     * comes before the first name with no space, so "X" and "Y" give "XY".
     */
    public String getFullNameRepresentation(Context context) {
        if (getNameIsEnglishOnly(context)) {
            return (firstName != null ? firstName : "") + " " + (lastName != null ? lastName : "");
        } else {
            return getLastName(context) + getFirstName(context);
        }
    }

    /**
     * Member language "1" means English. "2" or "3" means Chinese only when both Chinese names are
     * non-empty. Any other language code also counts as English.
     */
    public boolean getNameIsEnglishOnly(Context context) {
        if (PreferenceUtil.getMemberLanguage(context).equals("1")) {
            return true;
        } else if (PreferenceUtil.getMemberLanguage(context).equals("2") || PreferenceUtil.getMemberLanguage(context).equals("3")) {
            if (chineseLastName != null && !chineseLastName.isEmpty() && chineseFirstName != null && !chineseFirstName.isEmpty()) {
                return false;
            } else {
                return true;
            }
        }

        return true;
    }

    /**
     * In language "2" or "3" a non-empty Chinese first name wins. Otherwise the English first name
     * is used, and if that is null or empty the result is "" rather than null.
     */
    public String getFirstName(Context context) {
        if (PreferenceUtil.getMemberLanguage(context).equals("2") || PreferenceUtil.getMemberLanguage(context).equals("3")) {
            if (chineseFirstName != null && !chineseFirstName.isEmpty()) {
                return chineseFirstName;
            }
        }

        if (firstName != null && !firstName.isEmpty()) {
            return firstName;
        }

        return "";
    }

    /**
     * Mirrors getFirstName for the last name: a missing Chinese last name falls back to lastName
     * before yielding "".
     */
    public String getLastName(Context context) {
        if (PreferenceUtil.getMemberLanguage(context).equals("2") || PreferenceUtil.getMemberLanguage(context).equals("3")) {
            if (chineseLastName != null && !chineseLastName.isEmpty()) {
                return chineseLastName;
            }
        }

        if (lastName != null && !lastName.isEmpty()) {
            return lastName;
        }

        return "";
    }


    public String getMemberStatus() {
        return memberClubName;
    }

    /**
     * A null salutation gives an empty string, while an unknown non-null code such as "5" keeps
     * the Mr default.
     */
    public String getSalutationRepresentation(Context context) {

        //default
        String salutation = context.getString(R.string.mr);

        if (this.salutation != null) {

            if (this.salutation.equals("1")) {
                salutation = context.getString(R.string.mr);
            } else if (this.salutation.equals("2")) {
                salutation = context.getString(R.string.ms);
            } else if (this.salutation.equals("3")) {
                salutation = context.getString(R.string.mrs);
            } else if (this.salutation.equals("4")) {
                salutation = context.getString(R.string.dr);
            }

        } else {
            salutation = "";
        }

        return salutation;
    }


    //this is the string to accompany with the title like "Member since"
    public String getSinceRepresentation() {
        // The Constants flag chooses the format: when it is set only the year is shown, otherwise
        // the whole memberSince string. Both paths give " - " when memberSince is null or empty.
        if (Constants.VIC_CARD_SHOULD_SHOW_SINCE_YEAR_ONLY()) {
            return getSinceYearOnly();
        } else {
            if (memberSince != null && !memberSince.isEmpty()) {
                return memberSince;
            }
        }

        return " - ";
    }

    //short representation of the member_since date string, just the year part
    public String getSinceYearOnly() {
        if (memberSince != null && !memberSince.isEmpty()) {
            // For "2019-05-01" the first split element is "2019"; a value with no dash returns the
            // whole string.
            String[] dates = memberSince.split("-");
            String year = dates[0];

            return year;
        } else {
            return " - ";
        }
    }


    /**
     * Holds string figures for three years, each with a total and four quarterly values.
     */
    public static class SpendingSummary {
        public String currentYear;
        public String currentYearQ1;
        public String currentYearQ2;
        public String currentYearQ3;
        public String currentYearQ4;
        public String lastYear;
        public String lastYearQ1;
        public String lastYearQ2;
        public String lastYearQ3;
        public String lastYearQ4;
        public String yearBeforeLastYear;
        public String yearBeforeLastYearQ1;
        public String yearBeforeLastYearQ2;
        public String yearBeforeLastYearQ3;
        public String yearBeforeLastYearQ4;
    }

    /**
     * Data for one tier button: id, label, link and image strings, and a Boolean redDot that can
     * be null when absent.
     */
    public static class MemberTierButtons {

        public String id;
        public String buttonName;
        public Boolean redDot;
        public String link;
        public String image;
    }


    /**
     * Holds one String per shopping category, with each field named after its category.
     */
    public static class MostInterestedShoppingItem {

        public String audioVisualComputersElectronicsHomeAppliance;
        public String beautyProducts;
        public String childrensProducts;
        public String dining;
        public String entertainmentHob;
        public String fashion;
        public String giftsBooksStationery;
        public String homeFurnishingsLifestyle;
        public String leatherGoodsShoesBags;
        public String sportsWearEquipment;
        public String supermarket;
        public String telecommunication;
        public String travel;
        public String watchesJewelleryAccessories;

    }
}
