/*
 * Connects the views of an inflated dining details layout to the matching fields of a
 * DiningDetailsFragment, and later clears them. The constructor looks up each id in the source
 * view and assigns the result to the target. unbind nulls the same twenty-two fields, and it can
 * run only once per binding.
 */
package com.zendavel.mallsapp.android.fragments.dining;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIAspectRatioImageView4to3;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewContent;

public class DiningDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; a null value here marks the bindings as already
   * cleared.
   */
  private DiningDetailsFragment target;

  /**
   * Every lookup is required: if an id is missing from source, or its view is not of the stated
   * class, ButterKnife throws an exception whose message contains the quoted field description.
   * The layout must therefore contain all of these ids.
   */
  public DiningDetailsFragment_ViewBinding(DiningDetailsFragment target, View source) {
    this.target = target;

    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", UITextViewContent.class);
    target.descWebview = Utils.findRequiredViewAsType(source, R.id.desc_webview, "field 'descWebview'", WebView.class);
    target.icFav = Utils.findRequiredViewAsType(source, R.id.ic_fav, "field 'icFav'", ImageView.class);
    target.txtFav = Utils.findRequiredViewAsType(source, R.id.txt_fav, "field 'txtFav'", UITextView.class);
    target.btnFav = Utils.findRequiredViewAsType(source, R.id.btn_fav, "field 'btnFav'", LinearLayout.class);
    target.icShare = Utils.findRequiredViewAsType(source, R.id.ic_share, "field 'icShare'", ImageView.class);
    target.txtShare = Utils.findRequiredViewAsType(source, R.id.txt_share, "field 'txtShare'", TextView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", LinearLayout.class);
    target.titleImage4to3 = Utils.findRequiredViewAsType(source, R.id.title_image_4to3, "field 'titleImage4to3'", UIAspectRatioImageView4to3.class);
    target.btnMenu = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'btnMenu'", UIButton.class);
    target.titleImage = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'titleImage'", ImageView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", UITextView.class);
    target.titleImageWrapper = Utils.findRequiredViewAsType(source, R.id.title_image_wrapper, "field 'titleImageWrapper'", RelativeLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.stackView = Utils.findRequiredViewAsType(source, R.id.stackView, "field 'stackView'", LinearLayout.class);
    target.badgeWrapper = Utils.findRequiredViewAsType(source, R.id.badge_wrapper, "field 'badgeWrapper'", LinearLayout.class);
    target.dynamicView = Utils.findRequiredViewAsType(source, R.id.dynamic_view, "field 'dynamicView'", WebView.class);
    // Unlike the other lookups, this one has no type check, so a view of any kind satisfies it.
    target.dynamicViewContainer = Utils.findRequiredView(source, R.id.dynamic_view_container, "field 'dynamicViewContainer'");
    target.webviewToolsView = Utils.findRequiredViewAsType(source, R.id.webviewToolsView, "field 'webviewToolsView'", LinearLayout.class);
    target.btnWebviewBack = Utils.findRequiredViewAsType(source, R.id.btnWebviewBack, "field 'btnWebviewBack'", ImageButton.class);
    target.btnWebviewNext = Utils.findRequiredViewAsType(source, R.id.btnWebviewNext, "field 'btnWebviewNext'", ImageButton.class);
    target.btnWebviewOpenBrowser = Utils.findRequiredViewAsType(source, R.id.btnWebviewOpenBrowser, "field 'btnWebviewOpenBrowser'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared. A
    // second call to unbind therefore hits the null check and throws, instead of clearing the
    // fields twice.
    DiningDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the fragment's references to the old view hierarchy.
    target.desc = null;
    target.descWebview = null;
    target.icFav = null;
    target.txtFav = null;
    target.btnFav = null;
    target.icShare = null;
    target.txtShare = null;
    target.btnShare = null;
    target.titleImage4to3 = null;
    target.btnMenu = null;
    target.titleImage = null;
    target.badge = null;
    target.titleImageWrapper = null;
    target.logo = null;
    target.stackView = null;
    target.badgeWrapper = null;
    target.dynamicView = null;
    target.dynamicViewContainer = null;
    target.webviewToolsView = null;
    target.btnWebviewBack = null;
    target.btnWebviewNext = null;
    target.btnWebviewOpenBrowser = null;
  }
}
