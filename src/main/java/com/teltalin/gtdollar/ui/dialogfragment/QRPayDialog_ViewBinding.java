/*
 * Wires QRPayDialog's annotated view fields and its share-click handler to the inflated layout,
 * and undoes that wiring on unbind. The constructor looks up each view by id in the source view
 * and fails with an exception if one is missing or has the wrong type. It sends share clicks
 * through a debounced listener to onClickShare.
 */
package com.teltalin.gtdollar.ui.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class QRPayDialog_ViewBinding implements Unbinder {
  private QRPayDialog target;

  /**
   * Kept separately so unbind can still detach the click listener after the target's own fields
   * have been cleared.
   */
  private View shareView;

  @UiThread
  public QRPayDialog_ViewBinding(final QRPayDialog target, View source) {
    this.target = target;

    View view;
    target.tvQrTitle = Utils.findRequiredViewAsType(source, R.id.tv_qr_title, "field 'tvQrTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClickShare'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShare(v);
      }
    });
    target.tvProductValue = Utils.findRequiredViewAsType(source, R.id.tv_product_value, "field 'tvProductValue'", TextView.class);
    target.ivQrPay = Utils.findRequiredViewAsType(source, R.id.iv_qr_pay, "field 'ivQrPay'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.progressBarView = Utils.findRequiredViewAsType(source, R.id.progress_bar_view, "field 'progressBarView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRPayDialog target = this.target;
    // Unbinding works only once; target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQrTitle = null;
    target.ivShare = null;
    target.tvProductValue = null;
    target.ivQrPay = null;
    target.rootLayout = null;
    target.progressBarView = null;

    // Removing the listener drops the anonymous class's reference to the dialog held by the share
    // view.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
