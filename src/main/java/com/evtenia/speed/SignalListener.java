package com.evtenia.speed;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * Keeps the last signal level (0-4) reported by the telephony service; -1 until one arrives.
 */
class SignalListener extends PhoneStateListener {
    static volatile int level = -1;

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        level = signalStrength.getLevel();
        PZLog.d("libpz", "signal level " + level);
    }
}
