/*
 * ButterKnife binding for GroupSelectSearchFragment: the constructor finds each required view by
 * ID, casts it to its field's type and fails if one is missing. root_layout is both a bound field
 * and the click source that calls onClick. unbind clears the fields and the click listener, and
 * throws if called a second time.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;

public class GroupSelectSearchFragment_ViewBinding implements Unbinder {
  private GroupSelectSearchFragment target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View rootLayoutView;

  @UiThread
  public GroupSelectSearchFragment_ViewBinding(final GroupSelectSearchFragment target,
      View source) {
    this.target = target;

    View view;
    target.gtRecyclerView = Utils.findRequiredViewAsType(source, R.id.gt_recycler_view, "field 'gtRecyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClick'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    // The debouncing listener drops clicks that arrive before the first one's queued reset runs,
    // so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSelectSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gtRecyclerView = null;
    target.recyclerViewEmptyView = null;
    target.rlContent = null;
    target.rootLayout = null;

    // Removing the listener stops the view from holding the fragment after unbind.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
