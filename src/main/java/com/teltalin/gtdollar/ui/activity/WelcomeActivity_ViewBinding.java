/*
 * Connects WelcomeActivity to its layout. The constructor finds each required view in the root
 * view, stores it on the activity's fields, and attaches debounced click listeners that all call
 * the activity's onClick. The five clickable views are also kept here, so unbind can detach their
 * listeners after it clears the activity's fields. unbind can run only once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind call is detected.
   */
  private WelcomeActivity target;

  /**
   * These five fields hold the clickable views apart from the activity's fields, because btn_login
   * and btn_register have no field on the activity and unbind nulls the activity's fields before
   * it detaches the listeners.
   */
  private View viewSignInOtherGoogle;

  private View viewSignInOtherFacebook;

  private View viewSignInOtherWechat;

  private View viewLogin;

  private View viewRegister;

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.llButtons = Utils.findRequiredViewAsType(source, R.id.ll_buttons, "field 'llButtons'", LinearLayout.class);
    // findRequiredView throws if the id is missing from the layout, and the description names the
    // field and the method that depend on it for the error message. castView then checks that the
    // view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_sign_in_other_google, "field 'llSignInOtherGoogle' and method 'onClick'");
    target.llSignInOtherGoogle = Utils.castView(view, R.id.ll_sign_in_other_google, "field 'llSignInOtherGoogle'", LinearLayout.class);
    viewSignInOtherGoogle = view;
    // The debouncing listener ignores rapid repeat taps so that onClick does not run twice for one
    // tap; it passes the clicked view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign_in_other_facebook, "field 'llSignInOtherFacebook' and method 'onClick'");
    target.llSignInOtherFacebook = Utils.castView(view, R.id.ll_sign_in_other_facebook, "field 'llSignInOtherFacebook'", LinearLayout.class);
    viewSignInOtherFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign_in_other_wechat, "field 'llSignInOtherWechat' and method 'onClick'");
    target.llSignInOtherWechat = Utils.castView(view, R.id.ll_sign_in_other_wechat, "field 'llSignInOtherWechat'", LinearLayout.class);
    viewSignInOtherWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llSignInOther = Utils.findRequiredViewAsType(source, R.id.ll_sign_in_other, "field 'llSignInOther'", LinearLayout.class);
    target.rlSignInOtherGoogle = Utils.findRequiredViewAsType(source, R.id.rl_sign_in_other_google, "field 'rlSignInOtherGoogle'", RelativeLayout.class);
    target.rlSignInOtherFacebook = Utils.findRequiredViewAsType(source, R.id.rl_sign_in_other_facebook, "field 'rlSignInOtherFacebook'", RelativeLayout.class);
    target.rlSignInOtherWechat = Utils.findRequiredViewAsType(source, R.id.rl_sign_in_other_wechat, "field 'rlSignInOtherWechat'", RelativeLayout.class);
    // The login and register buttons bind only the click method, so no activity field is set for
    // them.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // Checking the null target stops a second call before it reaches the view fields below, which
    // the first call already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llButtons = null;
    target.llSignInOtherGoogle = null;
    target.llSignInOtherFacebook = null;
    target.llSignInOtherWechat = null;
    target.llSignInOther = null;
    target.rlSignInOtherGoogle = null;
    target.rlSignInOtherFacebook = null;
    target.rlSignInOtherWechat = null;

    // The listeners are removed because each anonymous listener captures target and would
    // otherwise keep a reference to the activity.
    viewSignInOtherGoogle.setOnClickListener(null);
    viewSignInOtherGoogle = null;
    viewSignInOtherFacebook.setOnClickListener(null);
    viewSignInOtherFacebook = null;
    viewSignInOtherWechat.setOnClickListener(null);
    viewSignInOtherWechat = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}
