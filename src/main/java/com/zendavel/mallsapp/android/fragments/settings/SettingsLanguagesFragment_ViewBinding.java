/*
 * Connects SettingsLanguagesFragment to its inflated layout by looking up the three language rows
 * and three tick icons by ID and storing them in the fragment's fields. Clicks on each row are
 * routed to the matching handler. The row views are also kept in its own fields so unbind can
 * detach their listeners. An instance serves as the fragment's Unbinder and is released in the
 * fragment's onDestroyView.
 */
package com.zendavel.mallsapp.android.fragments.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;

public class SettingsLanguagesFragment_ViewBinding implements Unbinder {
  private SettingsLanguagesFragment target;

  /**
   * Each of these fields holds one clickable row so its listener can be removed in unbind.
   */
  private View view2131361981;

  private View view2131362025;

  private View view2131362024;

  public SettingsLanguagesFragment_ViewBinding(final SettingsLanguagesFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error raised when a required view
    // is absent from the layout.
    view = Utils.findRequiredView(source, R.id.btn_en, "field 'btnEn' and method 'onBtnEnClicked'");
    target.btnEn = Utils.castView(view, R.id.btn_en, "field 'btnEn'", RelativeLayout.class);
    view2131361981 = view;
    // The debouncing listener filters repeated clicks before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnEnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zh_rHK, "field 'btnZhRHK' and method 'onBtnZhRHKClicked'");
    target.btnZhRHK = Utils.castView(view, R.id.btn_zh_rHK, "field 'btnZhRHK'", RelativeLayout.class);
    view2131362025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnZhRHKClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zh_rCN, "field 'btnZhRCN' and method 'onBtnZhRCNClicked'");
    target.btnZhRCN = Utils.castView(view, R.id.btn_zh_rCN, "field 'btnZhRCN'", RelativeLayout.class);
    view2131362024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnZhRCNClicked();
      }
    });
    // The tick icons have no listeners, so they are not kept here.
    target.iconBtnEn = Utils.findRequiredViewAsType(source, R.id.icon_btn_en, "field 'iconBtnEn'", ImageView.class);
    target.iconBtnZhRHK = Utils.findRequiredViewAsType(source, R.id.icon_btn_zh_rHK, "field 'iconBtnZhRHK'", ImageView.class);
    target.iconBtnZhRCN = Utils.findRequiredViewAsType(source, R.id.icon_btn_zh_rCN, "field 'iconBtnZhRCN'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingsLanguagesFragment target = this.target;
    // A second unbind throws; target is set to null first so that case is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEn = null;
    target.btnZhRHK = null;
    target.btnZhRCN = null;
    target.iconBtnEn = null;
    target.iconBtnZhRHK = null;
    target.iconBtnZhRCN = null;

    // Listeners are removed so the row views no longer reach the fragment through the handlers.
    view2131361981.setOnClickListener(null);
    view2131361981 = null;
    view2131362025.setOnClickListener(null);
    view2131362025 = null;
    view2131362024.setOnClickListener(null);
    view2131362024 = null;
  }
}
