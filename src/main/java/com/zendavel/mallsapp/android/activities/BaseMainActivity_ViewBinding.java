/*
 * Binds eight views of BaseMainActivity's layout to its fields by resource id, ButterKnife style,
 * and clears them again on unbind. The one-argument constructor binds against the window's decor
 * view, and the two-argument one takes any root view. Every lookup is required, so a layout
 * missing one of these ids, or holding a view of another type, fails at construction with a
 * message naming the field.
 */
package com.zendavel.mallsapp.android.activities;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uiwidgets.UILoadingScreenTransparentMaster;

public class BaseMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null afterwards marks the binding as cleared.
   */
  private BaseMainActivity target;

  public BaseMainActivity_ViewBinding(BaseMainActivity target) {
    // Binds against the decor view, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public BaseMainActivity_ViewBinding(BaseMainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", BottomNavigationView.class);
    target.bottomNavigationNovic = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_novic, "field 'bottomNavigationNovic'", BottomNavigationView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    target.navigationmenu = Utils.findRequiredViewAsType(source, R.id.navigationmenu, "field 'navigationmenu'", ExpandableListView.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.masterLoading = Utils.findRequiredViewAsType(source, R.id.master_loading, "field 'masterLoading'", UILoadingScreenTransparentMaster.class);
  }

  @Override
  public void unbind() {
    BaseMainActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bottomNavigation = null;
    target.bottomNavigationNovic = null;
    target.content = null;
    target.navigationmenu = null;
    target.navView = null;
    target.drawerLayout = null;
    target.masterLoading = null;
  }
}
