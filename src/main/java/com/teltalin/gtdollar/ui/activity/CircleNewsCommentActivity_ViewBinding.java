/*
 * Connects the comment activity to its layout. Four views are found by id and stored on the
 * activity, and the send icon gets a click listener that forwards to onClickSend. unbind runs
 * once, clears those fields and detaches the listener. sendView is kept only so that listener can
 * be removed.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;

public class CircleNewsCommentActivity_ViewBinding implements Unbinder {
  private CircleNewsCommentActivity target;

  private View sendView;

  @UiThread
  public CircleNewsCommentActivity_ViewBinding(final CircleNewsCommentActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
    target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'", MultiSwipeRefreshLayout.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_send, "method 'onClickSend'");
    sendView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not run
    // onClickSend twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSend(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleNewsCommentActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
    target.rotateHeaderListViewFrame = null;
    target.etMessage = null;

    // Removing the listener drops the send view's reference back to the activity through this
    // anonymous class.
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
