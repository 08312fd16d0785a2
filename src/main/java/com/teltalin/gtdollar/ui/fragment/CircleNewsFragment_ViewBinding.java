/*
 * Binds nine views of the circle news screen into CircleNewsFragment fields, among them the list,
 * its empty view, the refresh layout, the message input and the send button. Clicks on the send
 * button are routed to onClickSend. Since only the send button gets a listener, it alone is held
 * in ivSendView for unbind to detach. unbind nulls every bound field and throws
 * IllegalStateException if the binding was already cleared.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.BeeAnimationSurfaceView;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.melnykov.fab.FloatingActionButton;

public class CircleNewsFragment_ViewBinding implements Unbinder {
  private CircleNewsFragment target;

  /**
   * Reference to the send button, kept so unbind can remove its listener after target.ivSend has
   * been nulled.
   */
  private View ivSendView;

  @UiThread
  public CircleNewsFragment_ViewBinding(final CircleNewsFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
    target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'", MultiSwipeRefreshLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.beeAnimationSurfaceView = Utils.findRequiredViewAsType(source, R.id.bee_animation_surface_view, "field 'beeAnimationSurfaceView'", BeeAnimationSurfaceView.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", AppCompatEditText.class);
    // The send button is looked up as a plain View first, so the same instance can be cast into
    // target.ivSend and also receive the listener.
    view = Utils.findRequiredView(source, R.id.iv_send, "field 'ivSend'");
    target.ivSend = Utils.castView(view, R.id.iv_send, "field 'ivSend'", ImageView.class);
    ivSendView = view;
    // Debounced so a burst of taps on send results in one onClickSend call rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSend();
      }
    });
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'textInputLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
    target.rotateHeaderListViewFrame = null;
    target.fab = null;
    target.beeAnimationSurfaceView = null;
    target.etMessage = null;
    target.ivSend = null;
    target.textInputLayout = null;

    // Detaching the listener drops its captured reference to target, which would otherwise stay
    // reachable through the button.
    ivSendView.setOnClickListener(null);
    ivSendView = null;
  }
}
