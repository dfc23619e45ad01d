/*
 * Registers the device with an Azure Notification Hub using its FCM token and, when the member is
 * logged out, sends a push tag to the user API. The success listener in onHandleIntent waits one
 * second, then starts networkTask on a new thread if no registration ID is stored or the stored
 * token differs. networkTask registers with the hub and posts the resulting ID to handler, which
 * saves it and the token in default shared preferences under registrationID and FCMtoken. The
 * static getters read those keys back and return an empty string before the first saved
 * registration.
 */
package com.zendavel.mallsapp.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.api.UserAPI;
import com.zendavel.mallsapp.android.api.UserAPIService;
import com.zendavel.mallsapp.android.api.models.BaseResponse;
import com.zendavel.mallsapp.android.api.models.user.UserRequestRegisterPushTag;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NHPushMessageFCMRegistration extends IntentService {
    /**
     * Written by the success listener and read later by networkTask and handler, so the saved
     * token is the one the hub registration used.
     */
    String FCM_token = null;
    private static final String TAG = "NHPushMessage";
    private NotificationHub hub;
    /**
     * Assigned at the start of onHandleIntent; networkTask and handler read preferences and the
     * device ID through it.
     */
    static Context mContext;
    UserAPIService userAPIService;

    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String id = prefs.getString("registrationID", "");
        Log.e("SSS>>>", "registrationID: " + id);
        return id;
    }

    public static String getFCMToken(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("FCMtoken", "");
    }

    public static class NotificationSettings {
        public static String HubName = Constants.AZURE_NOTIFICATION_HUB_NAME();
        public static String HubListenConnectionString = Constants.AZURE_NOTIFICATION_HUB_LISTEN_CONNECTION_STRING();
    }

    public NHPushMessageFCMRegistration() {
        super(TAG);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the service, so
     * results from networkTask's background thread are saved on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String val = data.getString("value");
            Log.e("mylog", "请求结果为-->" + val);
            Log.e(TAG, "New NH Registration Successfully - RegId : " + val);
            try {
                // Stores the registration ID with the token it was made for; the next
                // onHandleIntent compares this token to decide whether to register again.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                prefs.edit().putString("registrationID", val).apply();
                prefs.edit().putString("FCMtoken", FCM_token).apply();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    };

    /**
     * Runs on its own thread because NotificationHub.register performs a network call. On any
     * exception only a stack trace is printed and nothing is stored, so registrationID stays unset
     * and the next run registers again.
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            try {
                hub = new NotificationHub(NotificationSettings.HubName,
                        NotificationSettings.HubListenConnectionString, NHPushMessageFCMRegistration.this);

                Log.e(TAG, "Attempting a new registration with NH using FCM token : " + FCM_token);
                // NotificationHub.register takes the FCM token as the handle, followed by tags, so
                // the device ID from PreferenceUtil becomes the registration's tag.
                String registrationId = hub.register(FCM_token, PreferenceUtil.getDeviceId(mContext)).getRegistrationId();
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("value", registrationId);
                msg.setData(data);
                handler.sendMessage(msg);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onHandleIntent(Intent intent) {
        mContext = this;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        userAPIService = ((UserAPI) new UserAPI(mContext).setIsSilent(true)).getAPIService();
        // One-element arrays let the anonymous listener assign values to these locals, which must
        // be effectively final.
        final String[] resultString = {null};
        final String[] regID = {null};
        final String[] storedToken = {null};

        try {
            // All registration work happens in the success listener, which runs after
            // onHandleIntent has returned. If the token request fails, this listener never runs
            // and nothing is registered.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    FCM_token = instanceIdResult.getToken();
                    Log.e(TAG, "FCM Registration Token: " + FCM_token);
                    try {
                        TimeUnit.SECONDS.sleep(1);
                        regID[0] = prefs.getString("registrationID", null);

                        // Registers again when no ID is stored or the token changed. For example,
                        // stored token A with new token B starts networkTask, while A with A only
                        // logs the existing ID.
                        if (regID[0] == null){
                            Thread thread = new Thread(networkTask);
                            thread.start();
                        }else{
                            storedToken[0] = prefs.getString("FCMtoken", "");
                            if (!storedToken[0].equals(FCM_token)){
                                Thread thread = new Thread(networkTask);
                                thread.start();
                            }else{
                                resultString[0] = "Previously Registered Successfully - RegId : " + regID[0];
                                Log.e(TAG, resultString[0]);
                            }
                        }

                        // 如果登录， 则不作任何处理
                        UserRequestRegisterPushTag pushTag = new UserRequestRegisterPushTag(mContext, true);
                        // The tag request is sent only when the member is logged out and the tag
                        // built by UserRequestRegisterPushTag is non-empty.
                        if(PreferenceUtil.isMemberLoggedIn(mContext) == false){
                            if(pushTag.tag.length() > 0) {
                                // Sends the tag object as the body and its fields as separate
                                // parameters, together with the member ID, session key and club
                                // currently held by PreferenceUtil.
                                userAPIService.registerPushTag(
                                        pushTag,
                                        pushTag.tag,
                                        pushTag.platformId,
                                        pushTag.isActive,
                                        pushTag.mallId,
                                        pushTag.lang,
                                        PreferenceUtil.getMemberID(mContext),
                                        PreferenceUtil.getMemberSessionKey(mContext),
                                        PreferenceUtil.getMemberClub(mContext)
                                ).enqueue(new Callback<BaseResponse<String>>() {
                                    @Override
                                    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

                                    }

                                    @Override
                                    public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {

                                    }
                                });
                            }
                        }
                    } catch (Exception e2) {
                        // Catches exceptions from the sleep, the preference reads and building or
                        // enqueueing the tag request; networkTask's own failures are handled on
                        // its thread.
                        resultString[0] = "Failed to complete registration";
                        Log.e(TAG, "Failed to complete registration", e2);
                    }
                }
            });
        } catch (Exception e1) {
            // Only catches exceptions thrown synchronously while requesting the instance ID or
            // adding the listener.
            resultString[0] = "Failed to complete registration";
            Log.e(TAG, "Failed to complete registration", e1);
        }
    }
}
