/*
 * Connects a DebugInfoActivity to its inflated layout through the ButterKnife Unbinder contract.
 * The constructor looks up six required views and stores five of them as GTButton fields on the
 * target. It attaches a debouncing click listener to all six, and each listener forwards to the
 * target's onClickChat. Each view is also kept in a private field here so that unbind can detach
 * its listener later, and unbind may run only once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class DebugInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private DebugInfoActivity target;

  /**
   * Each of these six fields holds a clicked view only so unbind can remove its listener; unbind
   * nulls each one afterwards.
   */
  private View viewLoginInfo;

  private View viewUserInfo;

  private View viewQbRosterManager;

  private View viewQbSubscriptionManager;

  private View viewQbPrivacyListsManager;

  private View viewCountryCity;

  @UiThread
  public DebugInfoActivity_ViewBinding(final DebugInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception carrying this description if the layout lacks the id,
    // so every view bound here must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.btn_login_info, "field 'btnLoginInfo' and method 'onClickChat'");
    target.btnLoginInfo = Utils.castView(view, R.id.btn_login_info, "field 'btnLoginInfo'", GTButton.class);
    viewLoginInfo = view;
    // All six views share onClickChat, so the target has to tell them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_info, "field 'btnUserInfo' and method 'onClickChat'");
    target.btnUserInfo = Utils.castView(view, R.id.btn_user_info, "field 'btnUserInfo'", GTButton.class);
    viewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qb_roster_manager, "field 'btnQbRosterManager' and method 'onClickChat'");
    target.btnQbRosterManager = Utils.castView(view, R.id.btn_qb_roster_manager, "field 'btnQbRosterManager'", GTButton.class);
    viewQbRosterManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qb_subscription_manager, "field 'btnQbSubscriptionManager' and method 'onClickChat'");
    target.btnQbSubscriptionManager = Utils.castView(view, R.id.btn_qb_subscription_manager, "field 'btnQbSubscriptionManager'", GTButton.class);
    viewQbSubscriptionManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qb_privacy_lists_manager, "field 'btnQbPrivacyListsManager' and method 'onClickChat'");
    target.btnQbPrivacyListsManager = Utils.castView(view, R.id.btn_qb_privacy_lists_manager, "field 'btnQbPrivacyListsManager'", GTButton.class);
    viewQbPrivacyListsManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChat(v);
      }
    });
    // This view gets a listener but no field on the target, so unbind has no target field to null
    // for it.
    view = Utils.findRequiredView(source, R.id.btn_country_city, "method 'onClickChat'");
    viewCountryCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChat(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugInfoActivity target = this.target;
    // The target reference is cleared before anything else, so a repeated unbind fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLoginInfo = null;
    target.btnUserInfo = null;
    target.btnQbRosterManager = null;
    target.btnQbSubscriptionManager = null;
    target.btnQbPrivacyListsManager = null;

    // Removing each listener drops the anonymous instances, which capture the target, so the views
    // no longer reference the activity.
    viewLoginInfo.setOnClickListener(null);
    viewLoginInfo = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewQbRosterManager.setOnClickListener(null);
    viewQbRosterManager = null;
    viewQbSubscriptionManager.setOnClickListener(null);
    viewQbSubscriptionManager = null;
    viewQbPrivacyListsManager.setOnClickListener(null);
    viewQbPrivacyListsManager = null;
    viewCountryCity.setOnClickListener(null);
    viewCountryCity = null;
  }
}
