/*
 * Wires WalletAAActivity to its layout. The three form fields and the create button are looked up
 * by id and stored in the activity's fields, and a click on the button calls createBill. unbind
 * reverses this by clearing the fields and removing the listener.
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
import com.teltalin.gtdollar.ui.widget.GTButton;

/**
 * Binds the bill form and its create button by id.
 */
public class WalletAAActivity_ViewBinding implements Unbinder {
  private WalletAAActivity target;

  private View viewBtnCreate;

  @UiThread
  public WalletAAActivity_ViewBinding(WalletAAActivity target) {
    // This form searches the activity's whole window decor view, so setContentView must have run
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletAAActivity_ViewBinding(final WalletAAActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etTotalAmount = Utils.findRequiredViewAsType(source, R.id.et_total_amount, "field 'etTotalAmount'", EditText.class);
    target.etPeopleNumber = Utils.findRequiredViewAsType(source, R.id.et_people_number, "field 'etPeopleNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'createBill'");
    target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", GTButton.class);
    viewBtnCreate = view;
    // The debouncing listener ignores a click that follows another too quickly, so a fast double
    // tap reaches createBill once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createBill();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletAAActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etTotalAmount = null;
    target.etPeopleNumber = null;
    target.btnCreate = null;

    // The listener is removed through the stored view, because the activity's btnCreate field was
    // just set to null.
    viewBtnCreate.setOnClickListener(null);
    viewBtnCreate = null;
  }
}
