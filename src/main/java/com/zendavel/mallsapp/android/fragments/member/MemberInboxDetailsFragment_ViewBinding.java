/*
 * Connects each view field of MemberInboxDetailsFragment to its view by resource id and clears
 * those fields again on unbind. The fragment creates this object in onCreateView and calls unbind
 * from onDestroyView, so the fields point at views only between those two calls.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewContent;

public class MemberInboxDetailsFragment_ViewBinding implements Unbinder {
  private MemberInboxDetailsFragment target;

  /**
   * Each lookup is marked as required and casts to the field's type; the quoted field name labels
   * the error when an id is missing. dynamicViewContainer is fetched untyped because its field is
   * a plain View.
   */
  public MemberInboxDetailsFragment_ViewBinding(MemberInboxDetailsFragment target, View source) {
    this.target = target;

    target.sTitle = Utils.findRequiredViewAsType(source, R.id.s_title, "field 'sTitle'", UITextView.class);
    target.sDate = Utils.findRequiredViewAsType(source, R.id.s_date, "field 'sDate'", UITextView.class);
    target.titleImage = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'titleImage'", ImageView.class);
    target.titleImageWrapper = Utils.findRequiredViewAsType(source, R.id.title_image_wrapper, "field 'titleImageWrapper'", RelativeLayout.class);
    target.sDesc = Utils.findRequiredViewAsType(source, R.id.s_desc, "field 'sDesc'", UITextViewContent.class);
    target.sDescWebview = Utils.findRequiredViewAsType(source, R.id.desc_webview, "field 'sDescWebview'", WebView.class);
    target.dynamicView = Utils.findRequiredViewAsType(source, R.id.dynamic_view, "field 'dynamicView'", WebView.class);
    target.dynamicViewContainer = Utils.findRequiredView(source, R.id.dynamic_view_container, "field 'dynamicViewContainer'");
    target.webviewToolsView = Utils.findRequiredViewAsType(source, R.id.webviewToolsView, "field 'webviewToolsView'", LinearLayout.class);
    target.btnWebviewBack = Utils.findRequiredViewAsType(source, R.id.btnWebviewBack, "field 'btnWebviewBack'", ImageButton.class);
    target.btnWebviewNext = Utils.findRequiredViewAsType(source, R.id.btnWebviewNext, "field 'btnWebviewNext'", ImageButton.class);
    target.btnWebviewOpenBrowser = Utils.findRequiredViewAsType(source, R.id.btnWebviewOpenBrowser, "field 'btnWebviewOpenBrowser'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // The target reference is dropped before the fields are cleared, so a second unbind finds null
    // and throws instead of running twice.
    MemberInboxDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all twelve fields keeps the fragment from holding views after its view is destroyed.
    target.sTitle = null;
    target.sDate = null;
    target.titleImage = null;
    target.titleImageWrapper = null;
    target.sDesc = null;
    target.sDescWebview = null;
    target.dynamicView = null;
    target.dynamicViewContainer = null;
    target.webviewToolsView = null;
    target.btnWebviewBack = null;
    target.btnWebviewNext = null;
    target.btnWebviewOpenBrowser = null;
  }
}
