/*
 * Binds the post list fragment's views. The constructor looks up each required view by id, casts
 * it to its field type and assigns it, and routes add-button clicks to createPost through a
 * debouncing listener. unbind reverses this by nulling those fields and removing the click
 * listener. This is why the fragment's delayed refresh checks for a null view.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;

public class PostMineListFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null target means the bindings are already gone, so a second unbind
   * throws IllegalStateException.
   */
  private PostMineListFragment target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View btnAddPostView;

  @UiThread
  public PostMineListFragment_ViewBinding(final PostMineListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
    target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'", MultiSwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_post, "field 'btnAddPost' and method 'createPost'");
    target.btnAddPost = Utils.castView(view, R.id.btn_add_post, "field 'btnAddPost'", GTButton.class);
    btnAddPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The same button view is both the btnAddPost field and the click source forwarded here.
        target.createPost(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostMineListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
    target.rotateHeaderListViewFrame = null;
    target.btnAddPost = null;

    btnAddPostView.setOnClickListener(null);
    btnAddPostView = null;
  }
}
