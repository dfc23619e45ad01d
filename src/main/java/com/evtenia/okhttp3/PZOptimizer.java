/*
 * Applies network settings delivered through EvteNiaClient's config listener to one OkHttpClient.
 * applyTo stores the client and registers a listener, and on each valid config the listener
 * overwrites the client's private connectTimeout and readTimeout fields by reflection and sets the
 * dispatcher's per-host request limit. Calling applyTo again replaces the stored client.
 */
package com.evtenia.okhttp3;

import android.util.Log;

import com.evtenia.speed.PZConfigListener;
import com.evtenia.speed.PZNetworkConfig;
import com.evtenia.speed.EvteNiaClient;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class PZOptimizer {

    /**
     * Read by the listener on every update; while it is null, updates are ignored.
     */
    private OkHttpClient client;

    private static void makeAccessible(Field field) {
        field.setAccessible(true);
    }

    private static void setFieldValue(Object object, Field field, Object newValue) throws IllegalAccessException {

        makeAccessible(field);
        field.set(object, newValue);
    }

    public void applyTo(OkHttpClient client) {

        this.client = client;

        EvteNiaClient.setConfigListener(new PZConfigListener() {
            @Override
            public void onConfigUpdated(PZNetworkConfig config) {

                // Invalid configs are dropped whole, so the client keeps its previous values.
                if (PZOptimizer.this.client == null || !config.isValid()) return;

                try {
                    // The fields are looked up by name on the client's runtime class, so a
                    // subclass of OkHttpClient throws NoSuchFieldException here.
                    Field connectTimeout = PZOptimizer.this.client.getClass().getDeclaredField("connectTimeout");
                    setFieldValue(PZOptimizer.this.client, connectTimeout, config.getConnectTimeoutInMs());

                    Field readTimeout = PZOptimizer.this.client.getClass().getDeclaredField("readTimeout");
                    setFieldValue(PZOptimizer.this.client, readTimeout, config.getReadTimeoutInMs());

                    Dispatcher dispatcher = PZOptimizer.this.client.dispatcher();
                    if (dispatcher != null) {
                        dispatcher.setMaxRequestsPerHost(config.getConcurrency());
                    }

                } catch (NoSuchFieldException e) {
                    // Failures are only logged; if readTimeout fails after connectTimeout was
                    // written, the client keeps the new connect timeout and the old read timeout
                    // and concurrency.
                    Log.e(PZOptimizer.class.getSimpleName(), "couldn't set http config values to okhttp client. " + e.getLocalizedMessage());
                } catch (IllegalAccessException e) {
                    Log.e(PZOptimizer.class.getSimpleName(), "couldn't set http config values to okhttp client. " + e.getLocalizedMessage());
                }
            }
        });
    }
}
