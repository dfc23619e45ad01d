/*
 * Handles the end of a data update for the location engine. Under the engine's state lock it
 * unregisters the engine's data update callback, then reports the data as loaded or unavailable.
 * Progress is ignored.
 */
package com.galvetro.sdk;

class LocationEngineRemoveCallback implements DataApi.DataUpdateCallback {
    final LocationEngine engine;

    LocationEngineRemoveCallback(LocationEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onProgress(int percentage) {
    }

    @Override
    public void onFinished() {
        synchronized (engine.stateLock) {
            engine.dataApi.removeDataUpdateCallback(engine.dataUpdateCallback);
            engine.onDataLoaded();
        }
    }

    @Override
    public void onFailed() {
        synchronized (engine.stateLock) {
            engine.dataApi.removeDataUpdateCallback(engine.dataUpdateCallback);
            engine.onDataUnavailable();
        }
    }
}
