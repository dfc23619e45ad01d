package com.zendavel.mallsapp.android;

/**
 * The project's configuration: the default mall, feature flags, deep-link scheme and host, e-card
 * countdown and the other values the screens read. All are static methods, as the callers use them.
 */
public class Constants {

    private Constants() {
    }

    /* Mall and member club defaults */
    public static String VIC_DEFAULT_MALL_ID() { return "2"; }
    public static String VIC_DEFAULT_MEMBER_CLUB() { return "1"; }
    public static double GET_MALL_LATITUDE() { return 22.2783; }
    public static double GET_MALL_LONGITUDE() { return 114.1822; }
    public static int TITLE_IMAGE_LOGO() { return R.drawable.logo_ts_dark; }

    /* Feature flags */
    public static boolean DISABLE_VIC_BOTTOM() { return false; }
    public static boolean DISALLOW_COUPONS() { return false; }
    public static boolean DISALLOW_FORGOTPASSWORD_RESET_BY_EMAIL() { return false; }
    public static boolean DISALLOW_FORGOTPASSWORD_RESET_BY_PASSWORD() { return false; }
    public static boolean DROPDOWN_FILTER_SHOW_ATOZ() { return true; }
    public static boolean DIRECTORY_SHOP_LIST_DISPLAY_NEW_METHOD() { return false; }
    public static boolean DISABLE_GIFT_REDEMPTION_LOCATION_POI() { return false; }
    public static boolean DISABLE_MAP_ENABLE_NAVIGATION_BOTTOM_BUTTON() { return false; }
    public static boolean ENABLE_TOGGLE_MAP_BY_LOCATION() { return true; }
    public static boolean HIDE_PARKING() { return false; }
    public static boolean HIDE_PARKING_HEADER() { return false; }
    public static boolean IS_CARPARK_BANNER_IMAGE() { return false; }
    public static boolean SHOULD_ALWAYS_SHOW_ADDREMOVE_FAV_ALERT() { return false; }
    public static boolean SHOULD_DISABLE_DINING_MENU() { return false; }
    public static boolean VIC_CARD_SHOULD_HIDE_CLUB_NAME() { return false; }
    public static boolean VIC_CARD_SHOULD_SHOW_SINCE_YEAR_ONLY() { return true; }
    public static String DIRECTORY_API_FILTER_DINING_KEY() { return "DINING"; }
    public static int FEEDBACK_COMMENT_COUNT() { return 500; }

    /* Member sign-in: the password is hashed on the device before it is sent */
    public static boolean VIC_LOGIN_SHOULD_PARSE_PASSWORD_BY_SHA256() { return true; }
    public static boolean VIC_LOGIN_SHOULD_PARSE_PASSWORD_BY_SHA512() { return false; }
    public static String LOGIN_DEFAULT_EMAIL() { return ""; }
    public static String LOGIN_DEFAULT_HAPPYREWARD_EMAIL() { return ""; }
    public static String LOGIN_DEFAULT_PASSWORD() { return ""; }

    /* E-card: the QR code comes from the API and is valid for a countdown */
    public static boolean ECARD_USE_API() { return true; }
    public static boolean ECARD_COUNTDOWN() { return true; }
    public static long ECARD_COUNTDOWN_SECS() { return 60; }

    /* Deep links: scheme://host/<type>/<id> */
    public static String DEEPLINK_UNIVERSAL_BASE_SCHEMA() { return "mallsapp"; }
    public static String DEEPLINK_UNIVERSAL_BASE_URL() { return "open.mallsapp"; }
    public static String DEEPLINK_URL_TS() { return DEEPLINK_UNIVERSAL_BASE_SCHEMA() + "://" + DEEPLINK_UNIVERSAL_BASE_URL(); }

    /* Car park API request signature */
    public static String CARPARK_API_SECRETKEY() { return "carpark-local-key"; }

    /* Push notification hub (the hub client is a local stand-in) */
    public static String AZURE_NOTIFICATION_HUB_NAME() { return "mallsapp-hub"; }
    public static String AZURE_NOTIFICATION_HUB_LISTEN_CONNECTION_STRING() { return "Endpoint=sb://127.0.0.1/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=local"; }
}
