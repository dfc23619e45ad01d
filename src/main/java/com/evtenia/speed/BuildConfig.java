package com.evtenia.speed;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.evtenia.speed";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "thin";
    public static final int VERSION_CODE = 943;
    public static final String VERSION_NAME = "3.2.43";
    public static final String GIT_SHA = "cf371dee";
    public static final String BUILD_TIME = "2018-07-16T13:20:59Z";
}
