/*
 * Connects a CircleNewsCommentsAdapter.ViewHolder to the views under one comment row. The
 * constructor looks up five views by id and stores them in the holder's fields. It also gives the
 * remove button and the root layout listeners that call the holder's click and long-click methods.
 * It keeps those two views so unbind can detach their listeners. unbind nulls target first, so it
 * can run only once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class CircleNewsCommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CircleNewsCommentsAdapter.ViewHolder target;

  private View rootLayoutView;

  private View btnRemoveItemView;

  @UiThread
  public CircleNewsCommentsAdapter$ViewHolder_ViewBinding(final CircleNewsCommentsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivCommentPhoto = Utils.findRequiredViewAsType(source, R.id.iv_comments_photo, "field 'ivCommentPhoto'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tvComments'", TextView.class);
    target.swipeLayoutCircleNewsComments = Utils.findRequiredViewAsType(source, R.id.swipe_layout_circle_news_comments, "field 'swipeLayoutCircleNewsComments'", SwipeLayout.class);
    // findRequiredView throws if the id is missing under source; the quoted text only names the
    // binding in that error message.
    view = Utils.findRequiredView(source, R.id.btn_remove_item, "method 'onClickRemoveItem'");
    btnRemoveItemView = view;
    // ButterKnife's debouncing listener ignores further clicks until the pending one has been
    // handled, so a double tap cannot report the same removal twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRemoveItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClickItem' and method 'onLongClickItem'");
    rootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem();
      }
    });
    // The holder's return value is passed straight through; onLongClickItem returns false, so the
    // long press is not consumed and the platform can go on to show a context menu.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClickItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleNewsCommentsAdapter.ViewHolder target = this.target;
    // The target is nulled just below, so a second unbind fails here instead of dereferencing
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCommentPhoto = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvComments = null;
    target.swipeLayoutCircleNewsComments = null;

    // Removing the listeners lets the views stop referencing the holder through the anonymous
    // classes.
    btnRemoveItemView.setOnClickListener(null);
    btnRemoveItemView = null;
    rootLayoutView.setOnClickListener(null);
    rootLayoutView.setOnLongClickListener(null);
    rootLayoutView = null;
  }
}
