/*
 * Abstract DialogFragment base that declares protected header and content view references for
 * subclasses, plus a callback slot that setResponse fills with the caller's IDialogCallback.
 */
package com.zendavel.mallsapp.android.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zendavel.mallsapp.android.protocol.IDialogCallback;

public abstract class BaseDialogFragment extends DialogFragment {

    protected IDialogCallback callback;

    protected RelativeLayout header_bg;
    protected ImageView btn_left, btn_right;
    protected TextView tv_header_title;
    protected View main;

    public void setResponse(IDialogCallback callback){
        this.callback = callback;
    }

}
