/*
 * Wires MemberMyAccountFragment's view fields to the views of an inflated layout, and later clears
 * them. The constructor looks up twenty-eight views by resource id and stores each one in the
 * matching target field. unbind() sets every one of those fields back to null. The single target
 * reference is the state shared by both methods: it marks whether the fields are still live, so
 * unbind can run only once per binding.
 */
package com.zendavel.mallsapp.android.fragments.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.SnappingRecyclerView;
import com.zendavel.mallsapp.android.uicomponents.UIButton;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Implements Unbinder, so a caller holding this object can release the bound views through
 * unbind().
 */
public class MemberMyAccountFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), and null afterwards; a null value is how a second
   * unbind is detected.
   */
  private MemberMyAccountFragment target;

  /**
   * source must be the root of a layout that contains every id below. Each lookup searches
   * source's hierarchy, and a missing id or a view of the wrong class throws
   * IllegalStateException. Fields before the failing one stay assigned and the rest stay unset.
   */
  public MemberMyAccountFragment_ViewBinding(MemberMyAccountFragment target, View source) {
    this.target = target;

    // The quoted string only names the field in the exception message when the lookup fails; it
    // has no effect on which view is found.
    target.lblPointBalance = Utils.findRequiredViewAsType(source, R.id.lblPointBalance, "field 'lblPointBalance'", TextView.class);
    target.lblExpiryDate = Utils.findRequiredViewAsType(source, R.id.lblExpiryDate, "field 'lblExpiryDate'", TextView.class);
    target.lblCurrentYearSpending = Utils.findRequiredViewAsType(source, R.id.lblCurrentYearSpending, "field 'lblCurrentYearSpending'", TextView.class);
    target.lblMessage = Utils.findRequiredViewAsType(source, R.id.lblMessage, "field 'lblMessage'", TextView.class);
    target.btnPrivileges = Utils.findRequiredViewAsType(source, R.id.btnPrivileges, "field 'btnPrivileges'", UIButton.class);
    target.btnRedemptions = Utils.findRequiredViewAsType(source, R.id.btnRedemptions, "field 'btnRedemptions'", UIButton.class);
    target.btnConcierge = Utils.findRequiredViewAsType(source, R.id.btnConcierge, "field 'btnConcierge'", UIButton.class);
    target.btnOffers = Utils.findRequiredViewAsType(source, R.id.btnOffers, "field 'btnOffers'", UIButton.class);
    target.btnMemberTier = Utils.findRequiredViewAsType(source, R.id.btnMemberTier, "field 'btnMemberTier'", UIButton.class);
    // Both accountcardsRecyclerview and promotion_recyclerview require the layout view to be a
    // SnappingRecyclerView, while menuItemGridView only requires a RecyclerView.
    target.accountcardsRecyclerview = Utils.findRequiredViewAsType(source, R.id.accountcards_recyclerview, "field 'accountcardsRecyclerview'", SnappingRecyclerView.class);
    target.btn_special1 = Utils.findRequiredViewAsType(source, R.id.btn_special1, "field 'btn_special1'", UIButton.class);
    target.btn_special2 = Utils.findRequiredViewAsType(source, R.id.btn_special2, "field 'btn_special2'", UIButton.class);
    // These two lookups pass no class argument, so any view type with the id is accepted and no
    // cast check happens.
    target.viewSeperationSpecialBtn = Utils.findRequiredView(source, R.id.viewSeperationSpecialBtn, "field 'viewSeperationSpecialBtn'");
    target.viewSeperation = Utils.findRequiredView(source, R.id.viewSeperation, "field 'viewSeperation'");
    target.specialBtnHeader = Utils.findRequiredViewAsType(source, R.id.specialBtnHeader, "field 'specialBtnHeader'", TextView.class);
    target.stackView_specialBtn = Utils.findRequiredViewAsType(source, R.id.stackView_specialBtn, "field 'stackView_specialBtn'", LinearLayout.class);
    target.viewSpecialBtn1 = Utils.findRequiredViewAsType(source, R.id.viewSpecialBtn1, "field 'viewSpecialBtn1'", ConstraintLayout.class);
    target.viewSpecialBtn2 = Utils.findRequiredViewAsType(source, R.id.viewSpecialBtn2, "field 'viewSpecialBtn2'", ConstraintLayout.class);
    target.imageView_btn1 = Utils.findRequiredViewAsType(source, R.id.imageView_btn1, "field 'imageView_btn1'", ImageView.class);
    target.imageView_btn2 = Utils.findRequiredViewAsType(source, R.id.imageView_btn2, "field 'imageView_btn2'", ImageView.class);
    target.menuItemGridView = Utils.findRequiredViewAsType(source, R.id.menuItemGridView, "field 'menuItemGridView'", RecyclerView.class);
    target.old_btn_StackView = Utils.findRequiredViewAsType(source, R.id.old_btn_StackView, "field 'old_btn_StackView'", LinearLayout.class);
    target.btn_stackView = Utils.findRequiredViewAsType(source, R.id.btn_stackView, "field 'btn_stackView'", LinearLayout.class);
    target.vicPromotionView = Utils.findRequiredViewAsType(source, R.id.vicPromotionView, "field 'vicPromotionView'", LinearLayout.class);
    target.mainScrollView = Utils.findRequiredViewAsType(source, R.id.mainScrollView, "field 'mainScrollView'", ScrollView.class);
    target.exclusivePageViewLabel = Utils.findRequiredViewAsType(source, R.id.exclusivePageViewLabel, "field 'exclusivePageViewLabel'", TextView.class);
    target.promotion_recyclerview = Utils.findRequiredViewAsType(source, R.id.promotion_recyclerview, "field 'promotion_recyclerview'", SnappingRecyclerView.class);
    // The layout must declare a ScrollingPagerIndicator, or a subclass of it, under
    // recyclerViewIndicator, or the typed lookup throws.
    target.recyclerViewIndicator = Utils.findRequiredViewAsType(source, R.id.recyclerViewIndicator, "field 'recyclerViewIndicator'", ScrollingPagerIndicator.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local so the field can be cleared before the views are released.
    MemberMyAccountFragment target = this.target;
    // A second call on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the binding stops holding the fragment, and any later
    // unbind call hits the check above.
    this.target = null;

    // Every view field set in the constructor is nulled here, so the fragment keeps no reference
    // to the released layout's views. Code that reads these fields after unbind sees null.
    target.lblPointBalance = null;
    target.lblExpiryDate = null;
    target.lblCurrentYearSpending = null;
    target.lblMessage = null;
    target.btnPrivileges = null;
    target.btnRedemptions = null;
    target.btnConcierge = null;
    target.btnOffers = null;
    target.btnMemberTier = null;
    target.accountcardsRecyclerview = null;
    target.btn_special1 = null;
    target.btn_special2 = null;
    target.viewSeperationSpecialBtn = null;
    target.viewSeperation = null;
    target.specialBtnHeader = null;
    target.stackView_specialBtn = null;
    target.viewSpecialBtn1 = null;
    target.viewSpecialBtn2 = null;
    target.imageView_btn1 = null;
    target.imageView_btn2 = null;
    target.menuItemGridView = null;
    target.old_btn_StackView = null;
    target.btn_stackView = null;
    target.vicPromotionView = null;
    target.mainScrollView = null;
    target.exclusivePageViewLabel = null;
    target.promotion_recyclerview = null;
    target.recyclerViewIndicator = null;
  }
}
