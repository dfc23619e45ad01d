package com.evtenia.speed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity changes while the app is in the foreground; each change is recorded as a custom event.
 */
class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        String state = info != null && info.isConnected() ? info.getTypeName() : "none";
        PZLog.d("libpz", "network changed: " + state);
        EvteNiaClient.recordCustomEvent("network_" + state.toLowerCase());
    }
}
