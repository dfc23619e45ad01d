/*
 * Process-wide singleton holding one DataApi and LocationEngine built from an SDKConfig, with
 * every access under instanceLock. initialize() creates the instance or, given an equal config,
 * keeps it and re-runs both initialize methods, which retries failed loading; a different config
 * stops the old engine if running and replaces the instance. getInstance() throws until
 * initialize() has succeeded.
 */
package com.galvetro.sdk;

import android.content.Context;

public class SDK {
    private static final Object instanceLock = new Object();
    private static SDK instance = null;
    private static SDKConfig config = null;

    private DataApi dataApi;
    private LocationEngine locationEngine;

    /**
     * DataApi is initialized before the engine is created, because the engine keeps that DataApi
     * and calls it from its own initialize().
     */
    private SDK(Context context, SDKConfig config) {
        dataApi = new DataApi(
                context,
                config.getVenueCode(),
                config.getBaseHostUrl(),
                config.getServerCredential()
        );
        dataApi.initialize();
        locationEngine = new LocationEngine(context, dataApi, config.getMockLocationMode());
        locationEngine.initialize();
    }

    /**
     * ExceptionInInitializerError is an Error, so a catch of Exception does not intercept it.
     */
    public static SDK getInstance() {
        synchronized (instanceLock) {
            if (instance == null)
                throw new ExceptionInInitializerError("SDK not initialized. Run SDK.initialize() before getting an SDK instance");
            else
                return instance;
        }
    }

    public static SDK initialize(Context context, SDKConfig config) {
        synchronized (instanceLock) {
            if (context == null)
                throw new IllegalArgumentException("context must not be null");

            if (config == null)
                throw new IllegalArgumentException("config must not be null");

            // Equality uses SDKConfig.equals, comparing all seven settings field by field.
            if (SDK.config == null || (SDK.config != null && !SDK.config.equals(config))) {
                if (instance != null)
                    instance.locationEngine.stopIfRunning();
                instance = new SDK(context, config);
                // Stored only after construction succeeds, so a throwing constructor leaves the
                // previous instance and config in place.
                SDK.config = config;
            }
            else {
                instance.dataApi.initialize();
                instance.locationEngine.initialize();
            }

            return instance;
        }
    }

    public DataApi getDataApi() {
        return dataApi;
    }

    public LocationEngine getLocationEngine() {
        return locationEngine;
    }
}
