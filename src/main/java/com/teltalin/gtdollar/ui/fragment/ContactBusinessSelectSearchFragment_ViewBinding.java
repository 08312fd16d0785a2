/*
 * Connects ContactBusinessSelectSearchFragment to its inflated layout: the constructor looks up
 * four views by id and stores them in the fragment's fields. It also routes clicks on root_layout
 * through a debouncing listener to the fragment's onClick. unbind reverses this by nulling the
 * fields and removing the click listener, and it may run only once per binding.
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

@SuppressWarnings("ALL")
public class ContactBusinessSelectSearchFragment_ViewBinding implements Unbinder {
  private ContactBusinessSelectSearchFragment target;

  /**
   * Kept only so unbind can detach the click listener from root_layout.
   */
  private View clickableView;

  @UiThread
  public ContactBusinessSelectSearchFragment_ViewBinding(
      final ContactBusinessSelectSearchFragment target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field when the id is absent or
    // the view has another type, so a layout change shows up at bind time.
    target.gtRecyclerView = Utils.findRequiredViewAsType(source, R.id.gt_recycler_view, "field " +
        "'gtRecyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field " +
        "'recyclerViewEmptyView'", EmptyView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method " +
        "'onClick'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    clickableView = view;
    // The debouncing listener drops clicks that arrive in rapid succession, so a quick double tap
    // triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactBusinessSelectSearchFragment target = this.target;
    // A second unbind finds target null and throws, which is why the fragment nulls its Unbinder
    // after use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gtRecyclerView = null;
    target.recyclerViewEmptyView = null;
    target.rlContent = null;
    target.rootLayout = null;

    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
