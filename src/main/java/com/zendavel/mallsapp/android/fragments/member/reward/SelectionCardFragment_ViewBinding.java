/*
 * Binds ten view fields of a SelectionCardFragment to views found by id under a source view, and
 * clears them again on unbind. The constructor looks up each required view and casts it to the
 * field's declared type. unbind sets the same fields to null and drops its reference to the
 * fragment, so each binding can be unbound only once.
 */
package com.zendavel.mallsapp.android.fragments.member.reward;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class SelectionCardFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while the fields are bound; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private SelectionCardFragment target;

  public SelectionCardFragment_ViewBinding(SelectionCardFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error that names the quoted field if the id is absent under source
    // or the view has another type, so the layout must hold all ten views.
    target.dismissBtn = Utils.findRequiredViewAsType(source, R.id.dismissBtn, "field 'dismissBtn'", UIButton.class);
    target.label_selection_header = Utils.findRequiredViewAsType(source, R.id.label_selection_header, "field 'label_selection_header'", UITextView.class);
    target.uploadStackView = Utils.findRequiredViewAsType(source, R.id.uploadStackView, "field 'uploadStackView'", LinearLayout.class);
    target.btn_selectCamera = Utils.findRequiredViewAsType(source, R.id.btn_selectCamera, "field 'btn_selectCamera'", UIButton.class);
    target.btn_selectPhotoAlbums = Utils.findRequiredViewAsType(source, R.id.btn_selectPhotoAlbums, "field 'btn_selectPhotoAlbums'", UIButton.class);
    target.btn_selectReceiptRequirment = Utils.findRequiredViewAsType(source, R.id.btn_selectReceiptRequirment, "field 'btn_selectReceiptRequirment'", UIButton.class);
    target.cardPaymentHeaderView = Utils.findRequiredViewAsType(source, R.id.cardPaymentHeaderView, "field 'cardPaymentHeaderView'", LinearLayout.class);
    target.cardGridView = Utils.findRequiredViewAsType(source, R.id.cardGridView, "field 'cardGridView'", RecyclerView.class);
    target.mobilePaymentHeaderView = Utils.findRequiredViewAsType(source, R.id.mobilePaymentHeaderView, "field 'mobilePaymentHeaderView'", LinearLayout.class);
    target.mobileGridView = Utils.findRequiredViewAsType(source, R.id.mobileGridView, "field 'mobileGridView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectionCardFragment target = this.target;
    // A second unbind on the same binding ends here with an exception instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared; the local copy keeps the fragment
    // reachable for the lines below.
    this.target = null;

    target.dismissBtn = null;
    target.label_selection_header = null;
    target.uploadStackView = null;
    target.btn_selectCamera = null;
    target.btn_selectPhotoAlbums = null;
    target.btn_selectReceiptRequirment = null;
    target.cardPaymentHeaderView = null;
    target.cardGridView = null;
    target.mobilePaymentHeaderView = null;
    target.mobileGridView = null;
  }
}
