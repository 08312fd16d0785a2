/*
 * Binds the three password fields of UnionPayCardChangePasswordActivity by id and routes debounced
 * clicks on btn_change_password to its changePassword method. The button has no field on the
 * activity, so this object keeps the only reference unbind needs to remove its listener. unbind
 * may run only once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class UnionPayCardChangePasswordActivity_ViewBinding implements Unbinder {
  private UnionPayCardChangePasswordActivity target;

  private View viewChangePassword;

  @UiThread
  public UnionPayCardChangePasswordActivity_ViewBinding(UnionPayCardChangePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    // Only a method is bound to this id, so the view is not cast to any type, but a missing id
    // still throws.
    view = Utils.findRequiredView(source, R.id.btn_change_password, "method 'changePassword'");
    viewChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changePassword(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnionPayCardChangePasswordActivity target = this.target;
    // Calling unbind again throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etNewPassword = null;
    target.etConfirmPassword = null;

    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
  }
}
