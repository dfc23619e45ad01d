/*
 * Links each view field of HappeningsDetailsFragment to its view in the inflated layout, and
 * clears those links again. The constructor looks up every id in the source view and assigns it
 * straight into the fragment's package-private fields, which therefore cannot be private. unbind
 * nulls the same fields, so the fragment stops holding views after its view is destroyed.
 */
package com.zendavel.mallsapp.android.fragments.happenings;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewContent;

/**
 * An instance is returned as the Unbinder that the fragment stores in onCreateView and calls in
 * onDestroyView.
 */
public class HappeningsDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment while the bindings are live. It is null after unbind, which is how a
     * second unbind is detected.
     */
    private HappeningsDetailsFragment target;

    /**
     * Each lookup searches source by id and casts to the expected class. When a view is missing it
     * fails with an error naming the quoted field, so every listed id must exist in the fragment's
     * layout.
     */
    public HappeningsDetailsFragment_ViewBinding(HappeningsDetailsFragment target, View source) {
        this.target = target;

        target.titleImage = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'titleImage'", ImageView.class);
        target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", UITextView.class);
        target.titleImageWrapper = Utils.findRequiredViewAsType(source, R.id.title_image_wrapper, "field 'titleImageWrapper'", RelativeLayout.class);
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        target.stackView = Utils.findRequiredViewAsType(source, R.id.stackView, "field 'stackView'", LinearLayout.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", UITextViewContent.class);
        target.descWebview = Utils.findRequiredViewAsType(source, R.id.desc_webview, "field 'descWebview'", WebView.class);
        target.icFav = Utils.findRequiredViewAsType(source, R.id.ic_fav, "field 'icFav'", ImageView.class);
        target.txtFav = Utils.findRequiredViewAsType(source, R.id.txt_fav, "field 'txtFav'", UITextView.class);
        target.btnFav = Utils.findRequiredViewAsType(source, R.id.btn_fav, "field 'btnFav'", LinearLayout.class);
        target.icShare = Utils.findRequiredViewAsType(source, R.id.ic_share, "field 'icShare'", ImageView.class);
        target.txtShare = Utils.findRequiredViewAsType(source, R.id.txt_share, "field 'txtShare'", UITextView.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", LinearLayout.class);
        target.btnTickets = Utils.findRequiredViewAsType(source, R.id.btn_tickets, "field 'btnTickets'", UIButton.class);
        target.badgeWrapper = Utils.findRequiredViewAsType(source, R.id.badge_wrapper, "field 'badgeWrapper'", LinearLayout.class);
        target.dynamicView = Utils.findRequiredViewAsType(source, R.id.dynamic_view, "field 'dynamicView'", WebView.class);
        // This uses the untyped lookup because dynamicViewContainer is declared as a plain View,
        // so no cast is needed.
        target.dynamicViewContainer = Utils.findRequiredView(source, R.id.dynamic_view_container, "field 'dynamicViewContainer'");
        target.webviewToolsView = Utils.findRequiredViewAsType(source, R.id.webviewToolsView, "field 'webviewToolsView'", LinearLayout.class);
        target.btnWebviewBack = Utils.findRequiredViewAsType(source, R.id.btnWebviewBack, "field 'btnWebviewBack'", ImageButton.class);
        target.btnWebviewNext = Utils.findRequiredViewAsType(source, R.id.btnWebviewNext, "field 'btnWebviewNext'", ImageButton.class);
        target.btnWebviewOpenBrowser = Utils.findRequiredViewAsType(source, R.id.btnWebviewOpenBrowser, "field 'btnWebviewOpenBrowser'", ImageButton.class);
    }

    @Override
    public void unbind() {
        HappeningsDetailsFragment target = this.target;
        // A repeated call finds target already null and throws, so the fragment must unbind
        // exactly once per bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same twenty-one fields the constructor set, in the same order. A field added
        // to one list must be added to the other.
        target.titleImage = null;
        target.badge = null;
        target.titleImageWrapper = null;
        target.logo = null;
        target.stackView = null;
        target.desc = null;
        target.descWebview = null;
        target.icFav = null;
        target.txtFav = null;
        target.btnFav = null;
        target.icShare = null;
        target.txtShare = null;
        target.btnShare = null;
        target.btnTickets = null;
        target.badgeWrapper = null;
        target.dynamicView = null;
        target.dynamicViewContainer = null;
        target.webviewToolsView = null;
        target.btnWebviewBack = null;
        target.btnWebviewNext = null;
        target.btnWebviewOpenBrowser = null;
    }
}
