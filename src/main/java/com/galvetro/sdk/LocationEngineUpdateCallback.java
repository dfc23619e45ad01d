/*
 * On finish or failure, takes the engine's state lock, unregisters the engine's ready callback and
 * then reports the data as loaded or unavailable; progress reports do nothing.
 */
package com.galvetro.sdk;

/**
 * Notifies the engine once data loading finishes or fails
 */
class LocationEngineUpdateCallback implements DataApi.DataUpdateCallback {
    final LocationEngine engine;
    LocationEngineUpdateCallback(LocationEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onProgress(int percentage) {
        // do nothing
    }

    @Override
    public void onFinished() {
        // Because both steps sit under stateLock, other code locking on it never sees the
        // unregister without the state change.
        synchronized (engine.stateLock) {
            engine.dataApi.removeReadyCallback(engine.dataReadyCallback);
            engine.onDataLoaded();
        }
    }

    @Override
    public void onFailed() {
        synchronized (engine.stateLock) {
            engine.dataApi.removeReadyCallback(engine.dataReadyCallback);
            engine.onDataUnavailable();
        }
    }
}
