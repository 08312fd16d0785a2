/*
 * Wires a NewsFeedListAdapter.ViewHolderItem to the views of one list row. The constructor looks
 * each required view up in the source view by id, casts it into the holder's fields, and attaches
 * click and long-click listeners that call back into the holder. The two clickable views are also
 * kept in fields here, so unbind can detach their listeners after the holder's fields are nulled.
 * The constructor runs before unbind, and unbind may run only once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class NewsFeedListAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets this to null, which also marks that the bindings were cleared.
   */
  private NewsFeedListAdapter.ViewHolderItem target;

  /**
   * Kept apart from the holder's typed field so unbind can still clear this view's listener after
   * that field is nulled.
   */
  private View btnRemoveItemView;
  private View rootLayoutView;

  @UiThread
  public NewsFeedListAdapter$ViewHolderItem_ViewBinding(final NewsFeedListAdapter.ViewHolderItem target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error built from the description string if the row layout
    // lacks this id, so every listed field and handler view must exist in the layout.
    view = Utils.findRequiredView(source, R.id.btn_remove_item, "field 'btnRemoveItem' and method 'onClickRemoveItem'");
    target.btnRemoveItem = Utils.castView(view, R.id.btn_remove_item, "field 'btnRemoveItem'", Button.class);
    btnRemoveItemView = view;
    // The debouncing listener drops further clicks until the main thread resets it, so a fast
    // double tap produces a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRemoveItem(clicked);
      }
    });
    target.bottomWrapper = Utils.findRequiredViewAsType(source, R.id.bottom_wrapper, "field 'bottomWrapper'", LinearLayout.class);
    target.ivFeedPortrait = Utils.findRequiredViewAsType(source, R.id.iv_feed_portrait, "field 'ivFeedPortrait'", SimpleDraweeView.class);
    target.ivReadIndicator = Utils.findRequiredViewAsType(source, R.id.iv_read_indicator, "field 'ivReadIndicator'", ImageView.class);
    target.tvUnreadCount = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'tvUnreadCount'", TextView.class);
    target.llUnreadCount = Utils.findRequiredViewAsType(source, R.id.ll_unread_count, "field 'llUnreadCount'", LinearLayout.class);
    target.tvFeedSubject = Utils.findRequiredViewAsType(source, R.id.tv_feed_subject, "field 'tvFeedSubject'", TextView.class);
    target.tvFeedDate = Utils.findRequiredViewAsType(source, R.id.tv_feed_date, "field 'tvFeedDate'", TextView.class);
    target.tvFeedDesc = Utils.findRequiredViewAsType(source, R.id.tv_feed_desc, "field 'tvFeedDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout', method 'onClickItem', and method 'onLongClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickItem(clicked);
      }
    });
    // Returns the holder's result unchanged; the holder returns false, so the platform goes on to
    // show the view's context menu.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onLongClickItem(clicked);
      }
    });
    target.swipeLayoutNewsFeed = Utils.findRequiredViewAsType(source, R.id.swipe_layout_news_feed, "field 'swipeLayoutNewsFeed'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedListAdapter.ViewHolderItem target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRemoveItem = null;
    target.bottomWrapper = null;
    target.ivFeedPortrait = null;
    target.ivReadIndicator = null;
    target.tvUnreadCount = null;
    target.llUnreadCount = null;
    target.tvFeedSubject = null;
    target.tvFeedDate = null;
    target.tvFeedDesc = null;
    target.rootLayout = null;
    target.swipeLayoutNewsFeed = null;

    // Listeners are removed so the row views no longer reach the holder through the anonymous
    // callbacks.
    btnRemoveItemView.setOnClickListener(null);
    btnRemoveItemView = null;
    rootLayoutView.setOnClickListener(null);
    rootLayoutView.setOnLongClickListener(null);
    rootLayoutView = null;
  }
}
