/*
 * Binds a comment row holder of CircleNewsItemCommentAdapter by finding the CommentTextView under
 * the row and storing it in the holder. unbind clears that field and may run only once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.CommentTextView;

public class CircleNewsItemCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CircleNewsItemCommentAdapter.ViewHolder target;

  @UiThread
  public CircleNewsItemCommentAdapter$ViewHolder_ViewBinding(CircleNewsItemCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'commentTextView'", CommentTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleNewsItemCommentAdapter.ViewHolder target = this.target;
    // Guards against a second unbind after target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentTextView = null;
  }
}
