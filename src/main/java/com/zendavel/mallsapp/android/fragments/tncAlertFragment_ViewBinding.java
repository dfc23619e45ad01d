/*
 * Binds the eight view fields of tncAlertFragment to views found by ID in a source view, and sets
 * them back to null on unbind. The constructor does all the lookups at once. unbind can run only
 * once per binding instance.
 */
package com.zendavel.mallsapp.android.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;

public class tncAlertFragment_ViewBinding implements Unbinder {
  private tncAlertFragment target;

  public tncAlertFragment_ViewBinding(tncAlertFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the source or the view has the wrong
    // type, so a layout without any of these IDs fails at bind time.
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", UIButton.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
    target.fpIconBg = Utils.findRequiredViewAsType(source, R.id.fp_icon_bg, "field 'fpIconBg'", RelativeLayout.class);
    target.fpIcon = Utils.findRequiredViewAsType(source, R.id.fp_icon, "field 'fpIcon'", ImageView.class);
    target.lbl_tnc = Utils.findRequiredViewAsType(source, R.id.lbl_tnc, "field 'lbl_tnc'", TextView.class);
    target.fp = Utils.findRequiredViewAsType(source, R.id.fp, "field 'fp'", LinearLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    tncAlertFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before clearing the fields, so a repeat call is detected
    // above.
    this.target = null;

    // Each field is set to null so the fragment no longer holds the views after unbinding.
    target.llTitle = null;
    target.btn = null;
    target.llView = null;
    target.fpIconBg = null;
    target.fpIcon = null;
    target.lbl_tnc = null;
    target.fp = null;
    target.webview = null;
  }
}
