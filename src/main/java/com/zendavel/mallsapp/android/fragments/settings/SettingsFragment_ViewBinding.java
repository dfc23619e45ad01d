/*
 * Connects SettingsFragment's annotated fields to views in its inflated layout and forwards row
 * clicks to its handler methods. The constructor looks up each id and stops with an error naming
 * the field or method when a view is missing or has the wrong type. It then attaches click
 * listeners. unbind reverses the work by nulling the fragment's fields and detaching those
 * listeners.
 */
package com.zendavel.mallsapp.android.fragments.settings;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.uicomponents.UISwitch;
import com.zendavel.mallsapp.android.uicomponents.UITextView;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call to unbind can be detected and rejected.
   */
  private SettingsFragment target;

  /**
   * Each view that holds a click listener is kept here so unbind can detach it. Only this class
   * keeps the feedback button, because the fragment has no field for it.
   */
  private View viewBtnLanguages;

  private View viewBtnLocationServices;

  private View viewBtnPushNotification;

  private View viewBtnMyPreferences;

  private View viewBtnSelectingMall;

  private View viewBtnFeedback;

  /**
   * source is the fragment's root view, and every lookup searches beneath it. The description
   * strings appear in the error raised when a required view is absent or of the wrong type.
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.lblLanguage = Utils.findRequiredViewAsType(source, R.id.lbl_language, "field 'lblLanguage'", UITextView.class);
    view = Utils.findRequiredView(source, R.id.btn_languages, "field 'btnLanguages' and method 'onBtnLanguagesClicked'");
    target.btnLanguages = Utils.castView(view, R.id.btn_languages, "field 'btnLanguages'", RelativeLayout.class);
    viewBtnLanguages = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens the screen once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnLanguagesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_services, "field 'btnLocationServices' and method 'onBtnLocationServicesClicked'");
    target.btnLocationServices = Utils.castView(view, R.id.btn_location_services, "field 'btnLocationServices'", RelativeLayout.class);
    viewBtnLocationServices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnLocationServicesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_push_notification, "field 'btnPushNotification' and method 'onBtnPushNotificationClicked'");
    target.btnPushNotification = Utils.castView(view, R.id.btn_push_notification, "field 'btnPushNotification'", RelativeLayout.class);
    viewBtnPushNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnPushNotificationClicked();
      }
    });
    target.lblMyPreferences = Utils.findRequiredViewAsType(source, R.id.lbl_my_preferences, "field 'lblMyPreferences'", UITextView.class);
    view = Utils.findRequiredView(source, R.id.btn_my_preferences, "field 'btnMyPreferences' and method 'onBtnMyPreferencesClicked'");
    target.btnMyPreferences = Utils.castView(view, R.id.btn_my_preferences, "field 'btnMyPreferences'", RelativeLayout.class);
    viewBtnMyPreferences = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnMyPreferencesClicked();
      }
    });
    target.lblSelectingMall = Utils.findRequiredViewAsType(source, R.id.lbl_selecting_mall, "field 'lblSelectingMall'", UITextView.class);
    view = Utils.findRequiredView(source, R.id.btn_seleceting_mall, "field 'btnSelectingMall' and method 'onBtnSelectingMallClicked'");
    target.btnSelectingMall = Utils.castView(view, R.id.btn_seleceting_mall, "field 'btnSelectingMall'", RelativeLayout.class);
    viewBtnSelectingMall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnSelectingMallClicked();
      }
    });
    // Only the click method is bound here, since the fragment declares no field for this button.
    view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onBtnFeedbackClicked'");
    viewBtnFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnFeedbackClicked();
      }
    });
    // Dividers are stored as plain Views, so these lookups need no type cast.
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.divider3 = Utils.findRequiredView(source, R.id.divider3, "field 'divider3'");
    target.switchLocationServices = Utils.findRequiredViewAsType(source, R.id.switch_location_services, "field 'switchLocationServices'", UISwitch.class);
    target.switchPushNotification = Utils.findRequiredViewAsType(source, R.id.switch_push_notification, "field 'switchPushNotification'", UISwitch.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind fails here rather than being ignored silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblLanguage = null;
    target.btnLanguages = null;
    target.btnLocationServices = null;
    target.btnPushNotification = null;
    target.lblMyPreferences = null;
    target.btnMyPreferences = null;
    target.lblSelectingMall = null;
    target.btnSelectingMall = null;
    target.divider2 = null;
    target.divider3 = null;
    target.switchLocationServices = null;
    target.switchPushNotification = null;

    // Removing the listeners stops these views from reaching the fragment through them once the
    // binding is cleared.
    viewBtnLanguages.setOnClickListener(null);
    viewBtnLanguages = null;
    viewBtnLocationServices.setOnClickListener(null);
    viewBtnLocationServices = null;
    viewBtnPushNotification.setOnClickListener(null);
    viewBtnPushNotification = null;
    viewBtnMyPreferences.setOnClickListener(null);
    viewBtnMyPreferences = null;
    viewBtnSelectingMall.setOnClickListener(null);
    viewBtnSelectingMall = null;
    viewBtnFeedback.setOnClickListener(null);
    viewBtnFeedback = null;
  }
}
