package com.evtenia.speed;

import android.util.Log;

/**
 * The SDK's log: a message is written when the level set through EvteNiaClient.setLogLevel lets it
 * through.
 */
public class PZLog {
    static volatile PZLogLevel level = PZLogLevel.pzlogDEBUG;

    public static void d(String tag, String msg) {
        if (level.compareTo(PZLogLevel.pzlogDEBUG) >= 0) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (level.compareTo(PZLogLevel.pzlogINFO) >= 0) Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (level.compareTo(PZLogLevel.pzlogERROR) >= 0) Log.e(tag, msg);
    }
}
