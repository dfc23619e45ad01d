/*
 * Tracks which activities are on screen to decide when the whole app goes to the background or
 * comes back to the foreground. The resume and pause callbacks, both synchronized on this object,
 * update a set of visible activity class names. When the set empties, a task on a one-thread
 * scheduler waits five seconds and, if nothing resumed in the meantime, marks the app background,
 * notifies the client's state listener, stops signal-strength listening and unregisters the
 * connectivity receiver. The next resume flips the state back, notifies the listener and restarts
 * signal listening, and any resume registers the receiver if it is absent.
 */
package com.evtenia.speed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class LifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    private ScheduledFuture<?> backgroundTimer;
    /**
     * Starts as foreground, so the first resume after creation sends no foreground notification.
     */
    private AppState appState = AppState.foreground;
    private NetworkReceiver networkReceiver;
    private TelephonyManager telephonyManager;
    private SignalListener phoneListener;
    /**
     * Holds class names, not instances, so two visible instances of one activity class share one
     * entry, and pausing either one removes it.
     */
    private Set<String> visibleActivities = new HashSet<String>();

    public LifecycleCallback(final Context context) {
        // Signal listening begins at construction, before any activity resumes.
        startPhoneStateListener(context);
    }


    private void stopPhoneStateListener() {
        if (telephonyManager != null && phoneListener != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    private void registerNetworkReceiver(Activity activity) {
        // The null guard keeps the receiver registered at most once; unregisterNetworkReceiver
        // resets the field so that a later resume registers a fresh receiver.
        if (networkReceiver == null) {
            PZLog.d("libpz", "registerBroadcastReceiver");
            networkReceiver = new NetworkReceiver();
            IntentFilter filter;
            // Registers on the application context, the same context used to unregister, so the
            // receiver is not tied to the activity that triggered it.
            Context c = activity.getApplicationContext();

            filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            c.registerReceiver(networkReceiver, filter);
        }
    }

    private void startPhoneStateListener(final Context context) {
        try {
            // The listener and manager are created only while the manager is still null; later
            // calls reuse them and only re-subscribe to signal strengths. Any exception is
            // swallowed and leaves signal listening off.
            if (this.telephonyManager == null) {
                this.phoneListener = new SignalListener();
                this.telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            }
            if (telephonyManager != null && phoneListener != null) {

                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        } catch (Exception e) {
        }
    }

    private void unregisterNetworkReceiver(Activity activity) {
        if (networkReceiver != null) {
            PZLog.d("libpz", "unregisterBroadcastReceiver");
            Context c = activity.getApplicationContext();
            c.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        visibleActivities.add(activity.getClass().getName());
        registerNetworkReceiver(activity);

        // Only a change from background to foreground notifies the listener and restarts signal
        // listening; a resume while already in the foreground only records the activity.
        if (appState == AppState.background) {
            PZLog.d("libpz", "app foreground state");
            appState = AppState.foreground;

            if (EvteNiaClient.instance != null) {
                if (EvteNiaClient.stateListener != null) {
                    EvteNiaClient.stateListener.onForeground();
                }
            }

            startPhoneStateListener(activity);
        }

        PZLog.d("libpz", "onActivityResumed: " + activity.getClass().getName() + " count:" + visibleActivities.size());
    }

    @Override
    public synchronized void onActivityPaused(final Activity activity) {
        if (visibleActivities.contains(activity.getClass().getName())) {
            visibleActivities.remove(activity.getClass().getName());
        }

        if (visibleActivities.size() == 0) {
            PZLog.d("libpz", "no visible activities: starting bg timer");
            // Cancelling the earlier pending task restarts the five-second window, so several
            // quick pauses lead to a single background check.
            if (backgroundTimer != null) {
                backgroundTimer.cancel(true);
            }

            backgroundTimer = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    // Takes the same lock as the resume and pause callbacks and checks the set
                    // again, because an activity may have resumed during the delay; in that case
                    // nothing changes.
                    synchronized (LifecycleCallback.this) {
                        if (visibleActivities.size() == 0) {
                            PZLog.d("libpz", "app background state");
                            appState = AppState.background;
                            if (EvteNiaClient.instance != null && EvteNiaClient.stateListener != null) {
                                EvteNiaClient.stateListener.onBackground();
                            }

                            stopPhoneStateListener();
                            // Uses the paused activity only to reach the application context for
                            // unregistering.
                            unregisterNetworkReceiver(activity);
                        }
                    }
                }
            }, 5, TimeUnit.SECONDS);
        }

        PZLog.d("libpz", "onActivityPaused: " + activity.getClass().getName() + " count:" + visibleActivities.size());
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Indicates the state of the app
     */
    public enum AppState {background, foreground}
}
