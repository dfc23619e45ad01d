/*
 * Connects MemberSignInFragment to its layout. The constructor finds each required view by id,
 * casts it into the matching fragment field, and attaches debouncing click listeners that call the
 * fragment's handler methods. Views that carry a listener are also kept in this object's own
 * fields, so unbind can detach them later. unbind clears the fragment's fields and those
 * listeners. It can succeed only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UIButton;
import com.zendavel.mallsapp.android.uicomponents.UIEditText;
import com.zendavel.mallsapp.android.uicomponents.UITextView;
import com.zendavel.mallsapp.android.uicomponents.UITextViewLight;

public class MemberSignInFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MemberSignInFragment target;

  /**
   * These five views are held only so unbind can remove their listeners. The two how-to views have
   * no field in the fragment.
   */
  private View btnFPView;
  private View btnMemberRegisterView;
  private View lblmemberForgetView;
  private View howToBecomeMemberView;
  private View howToBecomeOfficeClubMemberView;

  /**
   * findRequiredView throws if an id is missing from source, and its description string names the
   * field or method in that error. The lookups and listeners all run here, so the fragment's
   * fields are usable as soon as ButterKnife.bind returns.
   */
  public MemberSignInFragment_ViewBinding(final MemberSignInFragment target, View source) {
    this.target = target;

    View view;
    target.btnSignIn = Utils.findRequiredViewAsType(source, R.id.btnSignIn, "field 'btnSignIn'", UIButton.class);
    // The btnFP view is looked up once and serves both as the fragment field and as the click
    // target for useFingerPrint.
    view = Utils.findRequiredView(source, R.id.btnFP, "field 'btnFP' and method 'useFingerPrint'");
    target.btnFP = Utils.castView(view, R.id.btnFP, "field 'btnFP'", UIButton.class);
    btnFPView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one press does not open the
    // fingerprint overlay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useFingerPrint();
      }
    });
    // The register button both gets its label set in onCreateView and forwards clicks to
    // memberRegister.
    view = Utils.findRequiredView(source, R.id.btnMemberRegister, "field 'btnMemberRegister' and method 'memberRegister'");
    target.btnMemberRegister = Utils.castView(view, R.id.btnMemberRegister, "field 'btnMemberRegister'", UIButton.class);
    btnMemberRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memberRegister();
      }
    });
    // The fields from here on are plain lookups with no listener. Several are Guideline and text
    // views that the fragment never reads after binding.
    target.grpFingerPrintFirstTime = Utils.findRequiredViewAsType(source, R.id.grpFingerPrintFirstTime, "field 'grpFingerPrintFirstTime'", Group.class);
    view = Utils.findRequiredView(source, R.id.lblmember_forget, "field 'lblmember_forget' and method 'forgotPwd'");
    target.lblmember_forget = Utils.castView(view, R.id.lblmember_forget, "field 'lblmember_forget'", TextView.class);
    lblmemberForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPwd();
      }
    });
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", UIEditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", UIEditText.class);
    target.guideline = Utils.findRequiredViewAsType(source, R.id.guideline, "field 'guideline'", Guideline.class);
    target.guideline2 = Utils.findRequiredViewAsType(source, R.id.guideline2, "field 'guideline2'", Guideline.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.lblPasssword = Utils.findRequiredViewAsType(source, R.id.lblPasssword, "field 'lblPasssword'", UITextView.class);
    target.lblLogin = Utils.findRequiredViewAsType(source, R.id.lblLogin, "field 'lblLogin'", UITextView.class);
    target.UITextView4 = Utils.findRequiredViewAsType(source, R.id.UITextView4, "field 'UITextView4'", UITextView.class);
    target.guideline8 = Utils.findRequiredViewAsType(source, R.id.guideline8, "field 'guideline8'", Guideline.class);
    target.fpIcon = Utils.findRequiredViewAsType(source, R.id.fp_icon, "field 'fpIcon'", ImageView.class);
    target.UITextView10 = Utils.findRequiredViewAsType(source, R.id.UITextView10, "field 'UITextView10'", UITextViewLight.class);
    target.fp = Utils.findRequiredViewAsType(source, R.id.fp, "field 'fp'", LinearLayout.class);
    target.fpIconBg = Utils.findRequiredViewAsType(source, R.id.fp_icon_bg, "field 'fpIconBg'", RelativeLayout.class);
    // These two ids are bound only for their click methods, so nothing is stored on the fragment.
    view = Utils.findRequiredView(source, R.id.how_to_become_member, "method 'onhowToBecomeMember'");
    howToBecomeMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onhowToBecomeMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.how_to_become_officeclub_member, "method 'onhowToBecomeOfficeClubMember'");
    howToBecomeOfficeClubMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onhowToBecomeOfficeClubMember();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled before the fragment's fields are cleared.
    MemberSignInFragment target = this.target;
    // Guards against a second unbind, for example if onDestroyView ran twice for the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field stops the fragment from holding views after its view is
    // destroyed.
    target.btnSignIn = null;
    target.btnFP = null;
    target.btnMemberRegister = null;
    target.grpFingerPrintFirstTime = null;
    target.lblmember_forget = null;
    target.txtUserName = null;
    target.txtPassword = null;
    target.guideline = null;
    target.guideline2 = null;
    target.imgLogo = null;
    target.lblPasssword = null;
    target.lblLogin = null;
    target.UITextView4 = null;
    target.guideline8 = null;
    target.fpIcon = null;
    target.UITextView10 = null;
    target.fp = null;
    target.fpIconBg = null;

    // Removing the listeners breaks the link from each view back to the fragment. The view fields
    // are then dropped.
    btnFPView.setOnClickListener(null);
    btnFPView = null;
    btnMemberRegisterView.setOnClickListener(null);
    btnMemberRegisterView = null;
    lblmemberForgetView.setOnClickListener(null);
    lblmemberForgetView = null;
    howToBecomeMemberView.setOnClickListener(null);
    howToBecomeMemberView = null;
    howToBecomeOfficeClubMemberView.setOnClickListener(null);
    howToBecomeOfficeClubMemberView = null;
  }
}
