/*
 * Wires a PostsListAdapter.ViewHolderItem to its row view. It looks up nine required views by id
 * and stores them in the holder's fields, attaching debounced click listeners to the edit button,
 * the remove button and the root layout, and a long-click listener to the root layout. The three
 * views that carry listeners are also kept here so unbind can detach them after the holder's
 * fields are nulled. unbind runs only once; a second call finds target null and throws
 * IllegalStateException. A missing view makes the lookup throw, so the row layout must contain
 * every id used here.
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

public class PostsListAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private PostsListAdapter.ViewHolderItem target;

  /**
   * Kept only so unbind can clear this button's click listener.
   */
  private View editView;

  private View removeView;

  /**
   * Carries both the click and the long-click listener, so unbind clears both on this view.
   */
  private View rootView;

  @UiThread
  public PostsListAdapter$ViewHolderItem_ViewBinding(final PostsListAdapter.ViewHolderItem target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onClickEdit'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", Button.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove_item, "field 'btnRemoveItem' and method 'onClickRemoveItem'");
    target.btnRemoveItem = Utils.castView(view, R.id.btn_remove_item, "field 'btnRemoveItem'", Button.class);
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRemoveItem(p0);
      }
    });
    // These views are bound only as fields; no listeners are attached to them.
    target.bottomWrapper = Utils.findRequiredViewAsType(source, R.id.bottom_wrapper, "field 'bottomWrapper'", LinearLayout.class);
    target.ivPostItem = Utils.findRequiredViewAsType(source, R.id.iv_post_item, "field 'ivPostItem'", SimpleDraweeView.class);
    target.tvPostTitle = Utils.findRequiredViewAsType(source, R.id.tv_post_title, "field 'tvPostTitle'", TextView.class);
    target.tvPostSub = Utils.findRequiredViewAsType(source, R.id.tv_post_sub, "field 'tvPostSub'", TextView.class);
    target.tvPostDate = Utils.findRequiredViewAsType(source, R.id.tv_post_date, "field 'tvPostDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout', method 'onClickItem', and method 'onLongClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The holder's onLongClickItem takes no view argument, and its false result lets the row's
        // context menu open.
        return target.onLongClickItem();
      }
    });
    target.swipeLayoutPost = Utils.findRequiredViewAsType(source, R.id.swipe_layout_post, "field 'swipeLayoutPost'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostsListAdapter.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind call fail at the null check above.
    this.target = null;

    target.btnEdit = null;
    target.btnRemoveItem = null;
    target.bottomWrapper = null;
    target.ivPostItem = null;
    target.tvPostTitle = null;
    target.tvPostSub = null;
    target.tvPostDate = null;
    target.rootLayout = null;
    target.swipeLayoutPost = null;

    // Listeners are removed before the references are dropped so the views stop calling into the
    // released holder.
    editView.setOnClickListener(null);
    editView = null;
    removeView.setOnClickListener(null);
    removeView = null;
    rootView.setOnClickListener(null);
    rootView.setOnLongClickListener(null);
    rootView = null;
  }
}
