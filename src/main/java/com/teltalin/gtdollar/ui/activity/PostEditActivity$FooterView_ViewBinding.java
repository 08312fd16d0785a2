/*
 * Connects a PostEditActivity.FooterView to the views inside its footer layout and later releases
 * them. The constructor looks up eight views by id and stores each in the matching footer field.
 * It also attaches a debounced click listener to the add-post button, which calls createPost.
 * unbind nulls the same fields and detaches that listener. The binding is created on the UI thread
 * with the footer's inflated root, and unbind can run only once.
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

public class PostEditActivity$FooterView_ViewBinding implements Unbinder {
  private PostEditActivity.FooterView target;

  private View viewBtnAddPost;

  @UiThread
  public PostEditActivity$FooterView_ViewBinding(final PostEditActivity.FooterView target,
      View source) {
    this.target = target;

    View view;
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvGtDollar = Utils.findRequiredViewAsType(source, R.id.tv_gt_dollar, "field 'tvGtDollar'", TextView.class);
    target.llCashBalance = Utils.findRequiredViewAsType(source, R.id.ll_cash_balance, "field 'llCashBalance'", LinearLayout.class);
    target.llBonus = Utils.findRequiredViewAsType(source, R.id.ll_bonus, "field 'llBonus'", LinearLayout.class);
    target.etRedpacketAmount = Utils.findRequiredViewAsType(source, R.id.et_redpacket_amount, "field 'etRedpacketAmount'", EditText.class);
    target.etAverageAmount = Utils.findRequiredViewAsType(source, R.id.et_average_amount, "field 'etAverageAmount'", EditText.class);
    target.etCreditAmount = Utils.findRequiredViewAsType(source, R.id.et_credit_amount, "field 'etCreditAmount'", EditText.class);
    // The button has no field of its own on the footer, so it is kept here only so unbind can
    // remove its listener later.
    view = Utils.findRequiredView(source, R.id.btn_add_post, "method 'createPost'");
    viewBtnAddPost = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap starts createPost, and
    // with it validation, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createPost(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostEditActivity.FooterView target = this.target;
    // Nulling target on the first call makes a second unbind stop here instead of calling
    // setOnClickListener on viewBtnAddPost, which is already null by then.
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

    viewBtnAddPost.setOnClickListener(null);
    viewBtnAddPost = null;
  }
}
