/*
 * Binds the business detail screen's fragment container and three buttons to the activity. Taps on
 * claim, read packet and directly pay all go to the single onClick method, which receives the
 * tapped view and so must tell the buttons apart. unbind, allowed once, nulls the four fields and
 * removes the three listeners.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class BusinessDetailActivity_ViewBinding implements Unbinder {
  private BusinessDetailActivity target;

  /**
   * These three references exist only so unbind can remove each button's listener.
   */
  private View viewClaim;

  private View viewReadPacket;

  private View viewDirectlyPay;

  @UiThread
  public BusinessDetailActivity_ViewBinding(final BusinessDetailActivity target, View source) {
    this.target = target;

    View view;
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_claim, "field 'btnClaim' and method 'onClick'");
    target.btnClaim = Utils.castView(view, R.id.btn_claim, "field 'btnClaim'", GTButton.class);
    viewClaim = view;
    // Each button gets its own listener object, but all of them forward to onClick. The debouncing
    // base drops a repeat tap that arrives before the earlier one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_read_packet, "field 'btnReadPacket' and method 'onClick'");
    target.btnReadPacket = Utils.castView(view, R.id.btn_read_packet, "field 'btnReadPacket'", GTButton.class);
    viewReadPacket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_directly_pay, "field 'btnDirectlyPay' and method 'onClick'");
    target.btnDirectlyPay = Utils.castView(view, R.id.btn_directly_pay, "field 'btnDirectlyPay'", GTButton.class);
    viewDirectlyPay = view;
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
    // Copying target to a local before nulling the field lets the fields be cleared here, while a
    // second call sees null and throws.
    BusinessDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
    target.btnClaim = null;
    target.btnReadPacket = null;
    target.btnDirectlyPay = null;

    viewClaim.setOnClickListener(null);
    viewClaim = null;
    viewReadPacket.setOnClickListener(null);
    viewReadPacket = null;
    viewDirectlyPay.setOnClickListener(null);
    viewDirectlyPay = null;
  }
}
