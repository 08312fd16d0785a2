/*
 * Binds the password-change screen by storing the email field and the card view on the activity.
 * Clicks on the send-email button go to changePasswordBySendEmail, and quick repeated clicks are
 * dropped. unbind clears both fields and the listener, and throws if it is called a second time.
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
import com.teltalin.gtdollar.ui.view.MasterCardView;

public class MasterCardChangePasswordActivity_ViewBinding implements Unbinder {
  private MasterCardChangePasswordActivity target;

  private View viewChangePasswordSendEmail;

  /**
   * Lookups fail if the source lacks any of the three ids or if a view has another class than its
   * field.
   */
  @UiThread
  public MasterCardChangePasswordActivity_ViewBinding(final MasterCardChangePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.rlMasterCard = Utils.findRequiredViewAsType(source, R.id.rl_master_card, "field 'rlMasterCard'", MasterCardView.class);
    view = Utils.findRequiredView(source, R.id.btn_change_password_send_email, "method 'changePasswordBySendEmail'");
    viewChangePasswordSendEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasswordBySendEmail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterCardChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.rlMasterCard = null;

    // The button has no activity field, so this kept reference is the only way to remove its
    // listener.
    viewChangePasswordSendEmail.setOnClickListener(null);
    viewChangePasswordSendEmail = null;
  }
}
