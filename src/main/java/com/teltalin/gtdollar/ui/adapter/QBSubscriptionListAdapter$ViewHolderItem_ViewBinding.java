/*
 * Wires the subscription row's views into QBSubscriptionListAdapter.ViewHolderItem and routes taps
 * on the confirm button, the reject button and the row itself to the holder's handlers. Each
 * clicked view is also kept here, so unbind can remove its listener after clearing the holder's
 * fields. Construction and then unbind each run once per instance, on the UI thread.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class QBSubscriptionListAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private QBSubscriptionListAdapter.ViewHolderItem target;

  private View confirmView;
  private View rejectView;
  private View rootLayoutView;

  /**
   * Each lookup throws IllegalStateException, naming the quoted field, if the row lacks the id or
   * holds a view of another class. The row layout must therefore define all of these ids,
   * including the swipe id it shares with the roster row.
   */
  @UiThread
  public QBSubscriptionListAdapter$ViewHolderItem_ViewBinding(
      final QBSubscriptionListAdapter.ViewHolderItem target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClickConfirmItem'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    confirmView = view;
    // ButterKnife's debouncing listener ignores clicks on any bound view until the main thread has
    // run its posted re-enable, so a quick double tap reaches the confirm or reject handler only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirmItem(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reject, "field 'btnReject' and method 'onClickRejectItem'");
    target.btnReject = Utils.castView(view, R.id.btn_reject, "field 'btnReject'", Button.class);
    rejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRejectItem(v);
      }
    });
    // Display-only views: each is bound to its field with a type check, gets no listener and is
    // not kept here.
    target.bottomWrapper = Utils.findRequiredViewAsType(source, R.id.bottom_wrapper, "field 'bottomWrapper'", LinearLayout.class);
    target.tvQbUserId = Utils.findRequiredViewAsType(source, R.id.tv_qb_user_id, "field 'tvQbUserId'", TextView.class);
    target.ivContactPortrait = Utils.findRequiredViewAsType(source, R.id.iv_contact_portrait, "field 'ivContactPortrait'", SimpleDraweeView.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvContactName'", TextView.class);
    target.contactLayout = Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'contactLayout'", RelativeLayout.class);
    target.progressBarView = Utils.findRequiredViewAsType(source, R.id.progress_bar_view, "field 'progressBarView'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
    // This id must match getSwipeLayoutResourceId in the adapter.
    target.swipeLayoutQbRoster = Utils.findRequiredViewAsType(source, R.id.swipe_layout_qb_roster, "field 'swipeLayoutQbRoster'", SwipeLayout.class);
  }

  /**
   * Clearing target first makes a second unbind throw rather than reach the already nulled views.
   * The listeners are then removed, so the views stop holding the holder through them.
   */
  @Override
  @CallSuper
  public void unbind() {
    QBSubscriptionListAdapter.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirm = null;
    target.btnReject = null;
    target.bottomWrapper = null;
    target.tvQbUserId = null;
    target.ivContactPortrait = null;
    target.tvContactName = null;
    target.contactLayout = null;
    target.progressBarView = null;
    target.rootLayout = null;
    target.swipeLayoutQbRoster = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    rejectView.setOnClickListener(null);
    rejectView = null;
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
