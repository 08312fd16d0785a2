/*
 * Connects a PostCreateActivity.FooterView to its inflated footer layout. The constructor looks up
 * eight required views under source and assigns each to the matching FooterView field. It also
 * attaches a click listener to the add-post button that forwards to createPost. unbind reverses
 * this once: it nulls the fields, detaches the listener and drops its button reference, and a
 * second call throws.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class PostCreateActivity$FooterView_ViewBinding implements Unbinder {
  private PostCreateActivity.FooterView target;

  /**
   * Kept only so unbind can remove the click listener installed on this button.
   */
  private View createPostButton;

  @UiThread
  public PostCreateActivity$FooterView_ViewBinding(final PostCreateActivity.FooterView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the view is missing or has another type, and the quoted
    // field name appears in the message.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvGtDollar = Utils.findRequiredViewAsType(source, R.id.tv_gt_dollar, "field 'tvGtDollar'", TextView.class);
    target.llCashBalance = Utils.findRequiredViewAsType(source, R.id.ll_cash_balance, "field 'llCashBalance'", LinearLayout.class);
    target.llBonus = Utils.findRequiredViewAsType(source, R.id.ll_bonus, "field 'llBonus'", LinearLayout.class);
    target.etRedpacketAmount = Utils.findRequiredViewAsType(source, R.id.et_redpacket_amount, "field 'etRedpacketAmount'", EditText.class);
    target.etAverageAmount = Utils.findRequiredViewAsType(source, R.id.et_average_amount, "field 'etAverageAmount'", EditText.class);
    target.etCreditAmount = Utils.findRequiredViewAsType(source, R.id.et_credit_amount, "field 'etCreditAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add_post, "method 'createPost'");
    createPostButton = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // double tap calls createPost once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.createPost(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCreateActivity.FooterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.etContent = null;
    target.tvGtDollar = null;
    target.llCashBalance = null;
    target.llBonus = null;
    target.etRedpacketAmount = null;
    target.etAverageAmount = null;
    target.etCreditAmount = null;

    // Detaching the listener releases the anonymous listener's reference to target.
    createPostButton.setOnClickListener(null);
    createPostButton = null;
  }
}
