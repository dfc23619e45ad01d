/*
 * Models one mall system parameter as a key and a value, and finds one by key in a fetched list.
 * Callers pass one of the ASPR_ constants with the parameter list to getValueOfKey. That method
 * walks the list in order and returns the first entry whose paramKey equals the key exactly, or
 * null.
 */
package com.zendavel.mallsapp.android.api.models.System;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

/**
 * One system parameter of the mall API (api/Wharf/ActiveSystemParam): a key and its value in the
 * requested language. The ASPR_ constants are the keys the app reads.
 */
public class ActiveSystemParam implements Serializable {

    /**
     * Each constant's value is the exact text matched against paramKey. The comparison is
     * case-sensitive, so a value must match the server's spelling letter for letter or the lookup
     * returns null.
     */
    public static final String ASPR_bannerImage = "bannerImage";
    public static final String ASPR_carparkCharges = "carparkCharges";
    public static final String ASPR_deleteAccountRemarks = "deleteAccountRemarks";
    public static final String ASPR_enableFreeCarparkOffer = "enableFreeCarparkOffer";
    public static final String ASPR_happyRewardUploadImageMessage = "happyRewardUploadImageMessage";
    public static final String ASPR_happyRewardUploadImageTitle = "happyRewardUploadImageTitle";
    public static final String ASPR_hcWebUrl = "hcWebUrl";
    public static final String ASPR_memberItemHappyRewardWebviewEnable = "memberItemHappyRewardWebviewEnable";
    public static final String ASPR_memberItemOfficeClubWebviewEnable = "memberItemOfficeClubWebviewEnable";
    public static final String ASPR_memberMenuItemHappyRewardEnable = "memberMenuItemHappyRewardEnable";
    public static final String ASPR_memberMenuItemHappyRewardText = "memberMenuItemHappyRewardText";
    public static final String ASPR_memberMenuItemHappyRewardUrl = "memberMenuItemHappyRewardUrl";
    public static final String ASPR_memberMenuItemOfficeClubEnable = "memberMenuItemOfficeClubEnable";
    public static final String ASPR_memberMenuItemOfficeClubText = "memberMenuItemOfficeClubText";
    public static final String ASPR_memberMenuItemOfficeClubUrl = "memberMenuItemOfficeClubUrl";
    public static final String ASPR_memberMenuItemVicLoginText = "memberMenuItemVicLoginText";
    public static final String ASPR_memberMenuText = "memberMenuText";
    public static final String ASPR_permissionRequestMessageText = "permissionRequestMessageText";
    public static final String ASPR_permissionRequestMessageTitleText = "permissionRequestMessageTitleText";
    public static final String ASPR_phWebUrl = "phWebUrl";
    public static final String ASPR_receiptUploadNoticeSubtitle = "receiptUploadNoticeSubtitle";
    public static final String ASPR_receiptUploadNoticeTitle = "receiptUploadNoticeTitle";
    public static final String ASPR_receiptUploadSuceedText = "receiptUploadSuceedText";
    public static final String ASPR_receiptUploadTransText = "receiptUploadTransText";
    public static final String ASPR_receiptUploadTransTextBVIC = "receiptUploadTransTextBVIC";
    public static final String ASPR_reserveRewardConfirmationMsg = "reserveRewardConfirmationMsg";
    public static final String ASPR_reserveRewardSuccessMsg = "reserveRewardSuccessMsg";
    public static final String ASPR_successRedeemStaticImageUrl = "successRedeemStaticImageUrl";
    public static final String ASPR_textCreateAccount = "textCreateAccount";
    public static final String ASPR_tsWebUrl = "tsWebUrl";
    public static final String ASPR_urlCreateAccount = "urlCreateAccount";
    public static final String ASPR_urlHowToBecomeMember = "urlHowToBecomeMember";
    public static final String ASPR_urlHowToBecomeOfficeClueMember = "urlHowToBecomeOfficeClueMember";
    public static final String ASPR_vicSpecialButton1ImageUrl = "vicSpecialButton1ImageUrl";
    public static final String ASPR_vicSpecialButton1Url = "vicSpecialButton1Url";
    public static final String ASPR_vicSpecialButton2ImageUrl = "vicSpecialButton2ImageUrl";
    public static final String ASPR_vicSpecialButton2Url = "vicSpecialButton2Url";
    public static final String ASPR_webControlBarCreateAccountEnable = "webControlBarCreateAccountEnable";

    /**
     * Key the entry is matched on in getValueOfKey; a null paramKey never matches, since the
     * comparison is called on the key argument.
     */
    public String paramKey;
    /**
     * Value as text, for the requested language; callers read it from the returned entry.
     */
    public String paramValue;

    /**
     * The parameter with that key, or null when the list is null or has none.
     */
    public static ActiveSystemParam getValueOfKey(String key, List<ActiveSystemParam> params, Context context) {
        // A null key also gives null, besides a null list, so callers must handle null on both
        // paths.
        if (params == null || key == null) {
            return null;
        }
        // Linear scan in list order; with duplicate keys the earliest entry wins and later ones
        // are never seen.
        for (ActiveSystemParam param : params) {
            // Calling equals on the key rather than the entry's paramKey keeps a null paramKey
            // from throwing.
            if (key.equals(param.paramKey)) {
                return param;
            }
        }
        // Reached on an empty list or when no key matches.
        return null;
    }
}
