/*
 * Receives every config that EvteNiaClient.updateConfig builds, valid or not.
 */
package com.evtenia.speed;

public interface PZConfigListener {
    void onConfigUpdated(PZNetworkConfig config);
}
