/*
 * Wires the row views of the shared-news list holder to its fields and click handlers, and later
 * releases them. The constructor looks up each required view in the row, casts it into the
 * holder's fields, and routes clicks on the remove button and the row, plus long clicks on the
 * row, to the holder's methods. unbind reverses this once: it nulls the holder's fields, detaches
 * the listeners and drops its own references. It must be called only once per binding.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class CircleNewsMineSharedAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set in the constructor and cleared by unbind, which uses null to detect a
   * second unbind.
   */
  private CircleNewsMineSharedAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener from the remove button after the holder
   * field is cleared.
   */
  private View btnRemoveItemView;

  /**
   * Kept so unbind can remove both the click and long-click listeners from the row.
   */
  private View rootLayoutView;

  @UiThread
  public CircleNewsMineSharedAdapter$ViewHolder_ViewBinding(
      final CircleNewsMineSharedAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the row, so a layout lacking this button
    // fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.btn_remove_item, "field 'btnRemoveItem' and method 'onClickRemoveItem'");
    target.btnRemoveItem = Utils.castView(view, R.id.btn_remove_item, "field 'btnRemoveItem'", Button.class);
    btnRemoveItemView = view;
    // Debouncing ignores a second click that arrives before the first has been handled, so one
    // quick double tap asks for only one removal.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRemoveItem(v);
      }
    });
    target.bottomWrapper = Utils.findRequiredViewAsType(source, R.id.bottom_wrapper, "field 'bottomWrapper'", LinearLayout.class);
    target.ivNewsItem = Utils.findRequiredViewAsType(source, R.id.iv_news_item, "field 'ivNewsItem'", SimpleDraweeView.class);
    target.tvNewsTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_title, "field 'tvNewsTitle'", TextView.class);
    target.tvNewsSub = Utils.findRequiredViewAsType(source, R.id.tv_news_sub, "field 'tvNewsSub'", TextView.class);
    target.tvNewsDate = Utils.findRequiredViewAsType(source, R.id.tv_news_date, "field 'tvNewsDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout', method 'onClickItem', and method 'onLongClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    rootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
    // The holder's boolean goes straight back to Android, so whether the long click counts as
    // consumed is decided by onLongClickItem.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClickItem();
      }
    });
    target.swipeLayoutCircleNewsMineShared = Utils.findRequiredViewAsType(source, R.id.swipe_layout_circle_news_mine_shared, "field 'swipeLayoutCircleNewsMineShared'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleNewsMineSharedAdapter.ViewHolder target = this.target;
    // A second unbind fails loudly instead of dereferencing the already-nulled view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRemoveItem = null;
    target.bottomWrapper = null;
    target.ivNewsItem = null;
    target.tvNewsTitle = null;
    target.tvNewsSub = null;
    target.tvNewsDate = null;
    target.rootLayout = null;
    target.swipeLayoutCircleNewsMineShared = null;

    // Listeners are removed because they capture the holder, which would otherwise stay reachable
    // from the views.
    btnRemoveItemView.setOnClickListener(null);
    btnRemoveItemView = null;
    rootLayoutView.setOnClickListener(null);
    rootLayoutView.setOnLongClickListener(null);
    rootLayoutView = null;
  }
}
