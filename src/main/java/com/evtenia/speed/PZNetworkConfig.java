/*
 * Holds integer HTTP tuning values keyed by ConfigParam ordinal, validates them, applies them to
 * the platform HTTP stack and saves them in the "netcfg" shared preferences. Values arrive through
 * putParam or loadConfig. applyConfig first checks isValid, then sets the connection-limit system
 * property, installs, resizes or deletes the response cache, and saves the values. Stored keys
 * combine the key prefix and version with the parameter ordinal, so setKeyPrefix and setVersion
 * must be called before loading or applying to reach the intended entries; values saved under
 * another prefix or version are not read back.
 */
package com.evtenia.speed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.HttpResponseCache;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class PZNetworkConfig {
    final static private String LOG_TAG = "libpz";

    private String keyPrefix;

    private int version;

    /**
     * Keys are ConfigParam ordinals from 0 up to, but not including, PARAMS_COUNT.
     */
    private Map<Integer, Integer> params = new HashMap<Integer, Integer>();

    // concat the keyPrefix and the version
    private String buildKeyPrefix() {
        Writer out = new StringWriter();
        try {
            if (keyPrefix == null || keyPrefix.isEmpty()) {
                out.write(version + ";");
            } else {
                out.write(keyPrefix + ";" + version + ";");
            }
        } catch (Exception e) {
        }
        return out.toString();
    }


    private void persistConfig(Context context) {
        PZLog.d(LOG_TAG, "persistConfig");
        String prefix = buildKeyPrefix();
        SharedPreferences.Editor editor = context.getSharedPreferences("netcfg", Activity.MODE_PRIVATE).edit();

        for (Map.Entry<Integer, Integer> pair : params.entrySet()) {
            editor.putInt(prefix + pair.getKey(), pair.getValue());
        }

        // commit writes synchronously on the calling thread, and applyConfig calls this while
        // holding this object's lock.
        editor.commit();
    }

    protected void setVersion(int newVersion) {
        version = newVersion;
    }

    protected synchronized void putParam(int key, int value) {
        PZLog.d(LOG_TAG, "addKeyValue k=" + key + " value=" + value);
        if (params.containsKey(key)) {
            params.remove(Integer.valueOf(key));
        }
        params.put(key, value);
    }

    protected synchronized void applyConfig(Context context) {
        PZLog.d(LOG_TAG, "apply config to HttpUrlConnection");

        // checking that params are valid (you never know!)
        if (isValid()) {
            PZLog.d(LOG_TAG, "set http.maxConnections to " + getConcurrency());
            // Sets a process-wide system property read by the platform HTTP stack; isValid has
            // already confined the value to 1 through 128.
            System.setProperty("http.maxConnections", getConcurrency() + "");
            PZLog.d(LOG_TAG, "set max cache size to " + getCacheSizeInBytes());

            if (getCacheSizeInBytes() > 0) {
                HttpResponseCache installedCache = HttpResponseCache.getInstalled();
                // Reinstalls the cache only when none exists or its maximum size differs, so
                // repeated applies with the same size keep the existing cache.
                if (installedCache == null || (installedCache.maxSize() != getCacheSizeInBytes())) {
                    try {
                        File httpCacheDir = new File(context.getCacheDir(), "http");
                        HttpResponseCache.install(httpCacheDir, getCacheSizeInBytes());

                        PZLog.d(LOG_TAG, "set local cache size to " + getCacheSizeInBytes());

                    } catch (IOException e) {
                        PZLog.e(LOG_TAG, "HTTP response cache installation failed:" + e);
                    }
                }
            } else {
                // A size of zero turns caching off by deleting any installed cache together with
                // its stored responses.
                HttpResponseCache installedCache = HttpResponseCache.getInstalled();
                if (installedCache != null) {
                    try {
                        installedCache.delete();
                    } catch (IOException e) {
                        PZLog.e(LOG_TAG, "HTTP response cache delete failed:" + e);
                    }
                }
            }
            // Saving happens only after validation, so an invalid config is neither applied nor
            // written.
            persistConfig(context);
        }
    }

    protected void setKeyPrefix(String newKeyPrefix) {
        keyPrefix = newKeyPrefix;
    }

    // return true if success
    protected synchronized boolean loadConfig(Context context) {
        // Values are read into a separate map so that a failed load leaves the current params
        // untouched.
        Map<Integer, Integer> newParams = new HashMap<Integer, Integer>();
        String prefix = buildKeyPrefix();
        SharedPreferences prefs = context.getSharedPreferences("netcfg", Activity.MODE_PRIVATE);
        Map<String, ?> entries = prefs.getAll();

        // Every ordinal must be present; the first missing key ends the load and returns false.
        for (int i = 0; i < ConfigParam.PARAMS_COUNT.ordinal(); i++) {
            if (entries.get(prefix + i) != null) {
                newParams.put(i, (Integer) entries.get(prefix + i));
            } else {
                PZLog.d(LOG_TAG, "loadMap failed to load key = " + prefix + i);
                return false;
            }
        }
        if (newParams.size() == ConfigParam.PARAMS_COUNT.ordinal()) {
            params = newParams;
            PZLog.d(LOG_TAG, "loadMap success");
            return true;
        }

        PZLog.d(LOG_TAG, "loadMap failed  " + params.size());
        return false;
    }

    /**
     * Unboxes the stored value, so this ordinal must already be present in params.
     */
    public synchronized int getCacheSizeInBytes() {
        return params.get(ConfigParam.LOCAL_CACHE_SIZE.ordinal());
    }

    public synchronized int getConcurrency() {
        return params.get(ConfigParam.CONCURRENCY.ordinal());
    }

    public synchronized int getConnectTimeoutInMs() {
        return params.get(ConfigParam.CONNECT_TIMEOUT.ordinal());
    }

    public synchronized int getReadTimeoutInMs() {
        return params.get(ConfigParam.READ_TIMEOUT.ordinal());
    }

    /**
     * Requires exactly PARAMS_COUNT entries, then checks ranges: concurrency 1 to 128, cache size
     * 0 to 100 MiB (104,857,600 bytes), and read and connect timeouts 0 to 60,000 ms.
     */
    public synchronized boolean isValid() {

        if (params.size() != ConfigParam.PARAMS_COUNT.ordinal()) {
            return false;
        } else if (getConcurrency() > 128 || getConcurrency() < 1) {
            PZLog.e(LOG_TAG, "config CONCURRENCY value is out of range");
            return false;
        } else if (getCacheSizeInBytes() > 100 * 1024 * 1024 || getCacheSizeInBytes() < 0) {
            PZLog.e(LOG_TAG, "config LOCAL_CACHE_SIZE value is out of range");
            return false;
        } else if (getReadTimeoutInMs() > 60000 || getReadTimeoutInMs() < 0) {
            PZLog.e(LOG_TAG, "config READ_TIMEOUT value is out of range");
            return false;
        } else if (getConnectTimeoutInMs() > 60000 || getConnectTimeoutInMs() < 0) {
            PZLog.e(LOG_TAG, "config CONNECT_TIMEOUT value is out of range");
            return false;
        }
        return true;
    }
}
