/*
 * Binds 28 views of MemberProfileFragment's layout by id onto its fields and clears them again.
 * The constructor looks up each id in the source view with a required, typed lookup and assigns
 * the result to the matching field. unbind sets each of those fields to null. It implements
 * Unbinder directly and has no parent binding to delegate to.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditTextLight;
import com.zendavel.mallsapp.android.uicomponents.UISpinner;
import com.zendavel.mallsapp.android.uicomponents.UISwitch;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class MemberProfileFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it to mark the binding as spent.
   */
  private MemberProfileFragment target;

  /**
   * Utils.findRequiredViewAsType throws when an id is absent from source or the view is not of the
   * requested class, and the quoted field name appears in that error message. So every one of
   * these ids must exist in the layout with the stated type for the fragment to bind at all.
   */
  public MemberProfileFragment_ViewBinding(MemberProfileFragment target, View source) {
    this.target = target;

    // Three pairs, each a TextView label and a UISwitch, for the tc, pp and direct marketing
    // settings.
    target.btnTcLabel = Utils.findRequiredViewAsType(source, R.id.btn_tc_label, "field 'btnTcLabel'", TextView.class);
    target.btnTcLabelSwitch = Utils.findRequiredViewAsType(source, R.id.btn_tc_label_switch, "field 'btnTcLabelSwitch'", UISwitch.class);
    target.btnPpLabel = Utils.findRequiredViewAsType(source, R.id.btn_pp_label, "field 'btnPpLabel'", TextView.class);
    target.btnPpLabelSwitch = Utils.findRequiredViewAsType(source, R.id.btn_pp_label_switch, "field 'btnPpLabelSwitch'", UISwitch.class);
    target.btnDirectMarketingLabel = Utils.findRequiredViewAsType(source, R.id.btn_direct_marketing_label, "field 'btnDirectMarketingLabel'", TextView.class);
    target.btnDirectMarketingLabelSwitch = Utils.findRequiredViewAsType(source, R.id.btn_direct_marketing_label_switch, "field 'btnDirectMarketingLabelSwitch'", UISwitch.class);
    // Three password inputs: the old one, the new one and its retyped copy.
    target.fPasswordOld = Utils.findRequiredViewAsType(source, R.id.fPasswordOld, "field 'fPasswordOld'", UIEditTextLight.class);
    target.fPasswordNew = Utils.findRequiredViewAsType(source, R.id.fPasswordNew, "field 'fPasswordNew'", UIEditTextLight.class);
    target.fPasswordRetype = Utils.findRequiredViewAsType(source, R.id.fPasswordRetype, "field 'fPasswordRetype'", UIEditTextLight.class);
    // The field is named UITextView, the same as its class, and binds the view whose id is also
    // UITextView.
    target.UITextView = Utils.findRequiredViewAsType(source, R.id.UITextView, "field 'UITextView'", UITextView.class);
    // Name inputs in two sets, plain and Chinese, followed by the mobile number.
    target.txtFirstName = Utils.findRequiredViewAsType(source, R.id.txtFirstName, "field 'txtFirstName'", UIEditTextLight.class);
    target.txtLastName = Utils.findRequiredViewAsType(source, R.id.txtLastName, "field 'txtLastName'", UIEditTextLight.class);
    target.txtFirstNameChinese = Utils.findRequiredViewAsType(source, R.id.txtFirstNameChinese, "field 'txtFirstNameChinese'", UIEditTextLight.class);
    target.txtLastNameChinese = Utils.findRequiredViewAsType(source, R.id.txtLastNameChinese, "field 'txtLastNameChinese'", UIEditTextLight.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txtMobile, "field 'txtMobile'", UIEditTextLight.class);
    // Gender and birthday each bind both a UISpinner and a UIEditTextLight, while district binds a
    // UISpinner and the address an edit text.
    target.ddlGender = Utils.findRequiredViewAsType(source, R.id.ddlGender, "field 'ddlGender'", UISpinner.class);
    target.txtGender = Utils.findRequiredViewAsType(source, R.id.txtGender, "field 'txtGender'", UIEditTextLight.class);
    target.ddlDay = Utils.findRequiredViewAsType(source, R.id.ddlDay, "field 'ddlDay'", UISpinner.class);
    target.ddlMonth = Utils.findRequiredViewAsType(source, R.id.ddlMonth, "field 'ddlMonth'", UISpinner.class);
    target.txtBirthday = Utils.findRequiredViewAsType(source, R.id.txtBirthday, "field 'txtBirthday'", UIEditTextLight.class);
    target.ddlDistrict = Utils.findRequiredViewAsType(source, R.id.ddlDistrict, "field 'ddlDistrict'", UISpinner.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", UIEditTextLight.class);
    target.textView11 = Utils.findRequiredViewAsType(source, R.id.textView11, "field 'textView11'", TextView.class);
    target.textView12 = Utils.findRequiredViewAsType(source, R.id.textView12, "field 'textView12'", TextView.class);
    target.optOptout = Utils.findRequiredViewAsType(source, R.id.optOptout, "field 'optOptout'", UISwitch.class);
    // The scroll view around the form, then the update and delete-account buttons.
    target.memberProfileScrollview = Utils.findRequiredViewAsType(source, R.id.member_profile_scrollview, "field 'memberProfileScrollview'", ScrollView.class);
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", UIButton.class);
    target.btnDeleteAccount = Utils.findRequiredViewAsType(source, R.id.btnDeleteAccount, "field 'btnDeleteAccount'", UIButton.class);
  }

  @Override
  public void unbind() {
    MemberProfileFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is reset, so these fields no longer reference the views
    // once the binding is released.
    target.btnTcLabel = null;
    target.btnTcLabelSwitch = null;
    target.btnPpLabel = null;
    target.btnPpLabelSwitch = null;
    target.btnDirectMarketingLabel = null;
    target.btnDirectMarketingLabelSwitch = null;
    target.fPasswordOld = null;
    target.fPasswordNew = null;
    target.fPasswordRetype = null;
    target.UITextView = null;
    target.txtFirstName = null;
    target.txtLastName = null;
    target.txtFirstNameChinese = null;
    target.txtLastNameChinese = null;
    target.txtMobile = null;
    target.ddlGender = null;
    target.txtGender = null;
    target.ddlDay = null;
    target.ddlMonth = null;
    target.txtBirthday = null;
    target.ddlDistrict = null;
    target.txtAddress = null;
    target.textView11 = null;
    target.textView12 = null;
    target.optOptout = null;
    target.memberProfileScrollview = null;
    target.btnUpdate = null;
    target.btnDeleteAccount = null;
  }
}
