/*
 * Shows non-cancelable AlertDialogs with a single OK button through one lazily created shared
 * instance. The activity references are static, and every show method reads mActivity for the OK
 * label, so setActivity (and, for the restart path, setMainActivity) must run before the first
 * dialog. showDialog and showDialogAndRestart build on that activity. The showDialogWithContext
 * variants build on a caller's context and raise the window to an overlay type, so they can appear
 * from a non-activity context.
 */
package com.zendavel.mallsapp.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;

import com.zendavel.mallsapp.android.MainApplication;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.activities.MainActivity;
import com.zendavel.mallsapp.android.activities.SplashActivity;

public class PopupManager {

    private static PopupManager instance ;
    /**
     * Static, so a set call through any instance replaces the activity for every caller.
     */
    static Activity mActivity ;
    static MainActivity mMainActivity;

    public void setMainActivity(MainActivity activity){
        this.mMainActivity = activity;
    }

    public void setActivity(Activity mActivity){
        this.mActivity = mActivity;
    }


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static  PopupManager getInstance() {
        if(instance == null) instance = new PopupManager();
        return instance;
    }


    /**
     * The empty listener means OK only dismisses the dialog; because it is not cancelable, back
     * and outside taps do nothing.
     */
    public void showDialog(String msg){
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mActivity.getResources().getString(R.string.btn_ok_2), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    public void showDialogAndRestart(String msg, boolean isRestart){
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mActivity.getResources().getString(R.string.btn_ok_2), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // From the splash screen, MainActivity is started through the application-level
                // context, which needs FLAG_ACTIVITY_NEW_TASK when that context is not an
                // activity; the splash is then finished.
                if(mActivity instanceof SplashActivity){
                    Intent intent = new Intent(MainApplication.getContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainApplication.getContext().startActivity(intent);
                    mActivity.finish();
                } else {
                    // Elsewhere, the main activity's launch intent is replayed from mActivity
                    // after it finishes, reopening whatever screen that intent targets.
                    Intent intent = mMainActivity.getIntent();
                    mActivity.finish();
                    mActivity.startActivity(intent);
                }

            }
        });

        alertDialog.show();
    }
    public void showDialogWithContext(Context context, String msg){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mActivity.getResources().getString(R.string.btn_ok_2), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Picks the window type by API level: TYPE_APPLICATION_OVERLAY from Android O on,
        // TYPE_SYSTEM_ALERT before it. Either one needs the app to hold overlay permission to be
        // shown.
        alertDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.show();

    }

    /**
     * Same overlay dialog, but the caller's listener handles the OK tap.
     */
    public void showDialogWithContext(Context context, String msg, DialogInterface.OnClickListener listener){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mActivity.getResources().getString(R.string.btn_ok_2), listener);
        alertDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.show();

    }
}
