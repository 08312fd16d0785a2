/*
 * Binds the "view all comments" footer holder. It finds the text view and the root layout by id
 * and stores both in the holder. Debounced taps on the root go to onClickItem. The root view is
 * looked up once and used twice: as the rootLayout field, cast to LinearLayout, and as the click
 * target kept for unbind. unbind clears the fields and the listener, and it throws if called a
 * second time.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class CircleNewsItemCommentAdapter$ViewHolderViewAllComments_ViewBinding implements Unbinder {
  private CircleNewsItemCommentAdapter.ViewHolderViewAllComments target;

  private View rootLayoutView;

  @UiThread
  public CircleNewsItemCommentAdapter$ViewHolderViewAllComments_ViewBinding(
      final CircleNewsItemCommentAdapter.ViewHolderViewAllComments target, View source) {
    this.target = target;

    View view;
    target.tvViewAllComments = Utils.findRequiredViewAsType(source, R.id.tv_view_all_comments, "field 'tvViewAllComments'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    // castView throws if the view found at root_layout is not a LinearLayout.
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleNewsItemCommentAdapter.ViewHolderViewAllComments target = this.target;
    // target is nulled below, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvViewAllComments = null;
    target.rootLayout = null;

    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
