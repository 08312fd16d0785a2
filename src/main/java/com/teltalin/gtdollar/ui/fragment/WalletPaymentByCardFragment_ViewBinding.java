/*
 * Binds WalletPaymentByCardFragment's views and clicks; ButterKnife.bind creates it with the
 * fragment and the fragment's root view. The constructor looks up each view by id and stores it in
 * the fragment's field. For the six method rows and two buttons, it also installs a click listener
 * that calls the matching handler. Those clickable views are kept in this object so that unbind
 * can detach their listeners after clearing the fragment's fields. Each binding can be unbound
 * once.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class WalletPaymentByCardFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind nulls it, which marks the binding as released.
   */
  private WalletPaymentByCardFragment target;

  /**
   * Views holding click listeners, kept only so unbind can remove those listeners.
   */
  private View visaView;
  private View masterView;
  private View unionPayView;
  private View enetsView;
  private View axsView;
  private View scanView;
  private View paymentView;
  private View hotWalletView;

  @UiThread
  public WalletPaymentByCardFragment_ViewBinding(final WalletPaymentByCardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type, so the layout must contain every id listed here.
    target.ivVisa = Utils.findRequiredViewAsType(source, R.id.iv_visa, "field 'ivVisa'", ImageView.class);
    target.ivIconVisa = Utils.findRequiredViewAsType(source, R.id.iv_icon_visa, "field 'ivIconVisa'", ImageView.class);
    // The description names both the field and the handler, so an error for a missing row points
    // at both uses.
    view = Utils.findRequiredView(source, R.id.ll_visa, "field 'llVisa' and method 'payByVisa'");
    target.llVisa = Utils.castView(view, R.id.ll_visa, "field 'llVisa'", LinearLayout.class);
    visaView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the next
    // pass of the main thread. That flag is shared by every such listener, so a quick double tap
    // across two rows runs only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // payByVisa and payByMaster take no view, while the UnionPay, eNets, AXS and hot-wallet
        // handlers receive the clicked view.
        target.payByVisa();
      }
    });
    target.ivMaster = Utils.findRequiredViewAsType(source, R.id.iv_master, "field 'ivMaster'", ImageView.class);
    target.ivIconMaster = Utils.findRequiredViewAsType(source, R.id.iv_icon_master, "field 'ivIconMaster'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_master, "field 'llMaster' and method 'payByMaster'");
    target.llMaster = Utils.castView(view, R.id.ll_master, "field 'llMaster'", LinearLayout.class);
    masterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.payByMaster();
      }
    });
    target.ivUnionPay = Utils.findRequiredViewAsType(source, R.id.iv_union_pay, "field 'ivUnionPay'", ImageView.class);
    target.ivIconUnionPay = Utils.findRequiredViewAsType(source, R.id.iv_icon_union_pay, "field 'ivIconUnionPay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_union_pay, "field 'llUnionPay' and method 'payByUnionPay'");
    target.llUnionPay = Utils.castView(view, R.id.ll_union_pay, "field 'llUnionPay'", LinearLayout.class);
    unionPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.payByUnionPay(p0);
      }
    });
    target.ivEnets = Utils.findRequiredViewAsType(source, R.id.iv_enets, "field 'ivEnets'", ImageView.class);
    target.ivIconEnets = Utils.findRequiredViewAsType(source, R.id.iv_icon_enets, "field 'ivIconEnets'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_enets, "field 'llEnets' and method 'payByENets'");
    target.llEnets = Utils.castView(view, R.id.ll_enets, "field 'llEnets'", LinearLayout.class);
    enetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.payByENets(p0);
      }
    });
    target.ivAxs = Utils.findRequiredViewAsType(source, R.id.iv_axs, "field 'ivAxs'", ImageView.class);
    target.ivIconAxs = Utils.findRequiredViewAsType(source, R.id.iv_icon_axs, "field 'ivIconAxs'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_axs, "field 'llAxs' and method 'payByAXS'");
    target.llAxs = Utils.castView(view, R.id.ll_axs, "field 'llAxs'", LinearLayout.class);
    axsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.payByAXS(p0);
      }
    });
    target.etCreditCardNumber = Utils.findRequiredViewAsType(source, R.id.et_credit_card_number, "field 'etCreditCardNumber'", EditText.class);
    target.etExpiryDate = Utils.findRequiredViewAsType(source, R.id.et_expiry_date, "field 'etExpiryDate'", EditText.class);
    target.etCsv = Utils.findRequiredViewAsType(source, R.id.et_csv, "field 'etCsv'", EditText.class);
    target.etHolder = Utils.findRequiredViewAsType(source, R.id.et_holder, "field 'etHolder'", EditText.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", EditText.class);
    target.llCreditCardInfo = Utils.findRequiredViewAsType(source, R.id.ll_credit_card_info, "field 'llCreditCardInfo'", LinearLayout.class);
    target.llCreditCard = Utils.findRequiredViewAsType(source, R.id.llCreditCard, "field 'llCreditCard'", LinearLayout.class);
    // The scan and pay buttons are bound the same way as the rows, calling onScanPress and
    // onPayment.
    view = Utils.findRequiredView(source, R.id.btnScan, "field 'btnScan' and method 'onScanPress'");
    target.btnScan = Utils.castView(view, R.id.btnScan, "field 'btnScan'", GTButton.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onScanPress();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPayment, "field 'btnPayment' and method 'onPayment'");
    target.btnPayment = Utils.castView(view, R.id.btnPayment, "field 'btnPayment'", GTButton.class);
    paymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPayment();
      }
    });
    // The hot-wallet row, its icon and its credential fields are bound the same way as the rows
    // above.
    target.ivIconHotWallet = Utils.findRequiredViewAsType(source, R.id.iv_icon_hot_wallet, "field 'ivIconHotWallet'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_hot_wallet, "field 'llHotWallet' and method 'payByHotWallet'");
    target.llHotWallet = Utils.castView(view, R.id.ll_hot_wallet, "field 'llHotWallet'", LinearLayout.class);
    hotWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.payByHotWallet(p0);
      }
    });
    target.etHotWalletUserName = Utils.findRequiredViewAsType(source, R.id.et_hot_wallet_user_name, "field 'etHotWalletUserName'", EditText.class);
    target.etHotWalletPassword = Utils.findRequiredViewAsType(source, R.id.et_hot_wallet_password, "field 'etHotWalletPassword'", EditText.class);
    target.llHotWalletInfo = Utils.findRequiredViewAsType(source, R.id.ll_hot_wallet_info, "field 'llHotWalletInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletPaymentByCardFragment target = this.target;
    // A second unbind throws here, which is why the fragment clears its Unbinder reference after
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind call fail at the check above.
    this.target = null;

    // Nulling the fragment's fields lets the destroyed view hierarchy be freed while the fragment
    // lives on; code that uses these fields afterwards gets null.
    target.ivVisa = null;
    target.ivIconVisa = null;
    target.llVisa = null;
    target.ivMaster = null;
    target.ivIconMaster = null;
    target.llMaster = null;
    target.ivUnionPay = null;
    target.ivIconUnionPay = null;
    target.llUnionPay = null;
    target.ivEnets = null;
    target.ivIconEnets = null;
    target.llEnets = null;
    target.ivAxs = null;
    target.ivIconAxs = null;
    target.llAxs = null;
    target.etCreditCardNumber = null;
    target.etExpiryDate = null;
    target.etCsv = null;
    target.etHolder = null;
    target.etCountry = null;
    target.llCreditCardInfo = null;
    target.llCreditCard = null;
    target.btnScan = null;
    target.btnPayment = null;
    target.ivIconHotWallet = null;
    target.llHotWallet = null;
    target.etHotWalletUserName = null;
    target.etHotWalletPassword = null;
    target.llHotWalletInfo = null;

    // Detaching listeners means the views no longer call into the fragment after release.
    visaView.setOnClickListener(null);
    visaView = null;
    masterView.setOnClickListener(null);
    masterView = null;
    unionPayView.setOnClickListener(null);
    unionPayView = null;
    enetsView.setOnClickListener(null);
    enetsView = null;
    axsView.setOnClickListener(null);
    axsView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    paymentView.setOnClickListener(null);
    paymentView = null;
    hotWalletView.setOnClickListener(null);
    hotWalletView = null;
  }
}
