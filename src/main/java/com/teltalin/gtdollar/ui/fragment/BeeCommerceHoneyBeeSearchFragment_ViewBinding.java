/*
 * Wires a BeeCommerceHoneyBeeSearchFragment to its inflated layout. The constructor finds four
 * required views, stores them in the fragment's fields and routes clicks on the root layout to the
 * fragment's onClick(). unbind() later clears those fields and detaches the listener. It can run
 * once per binding; a second call throws IllegalStateException.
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

public class BeeCommerceHoneyBeeSearchFragment_ViewBinding implements Unbinder {

    private BeeCommerceHoneyBeeSearchFragment target;

    /**
     * Kept only so unbind() can remove the click listener it set on the root layout, since the
     * fragment's own field is nulled first.
     */
    private View rootView;

    @UiThread
    public BeeCommerceHoneyBeeSearchFragment_ViewBinding(final BeeCommerceHoneyBeeSearchFragment target, View source) {
        this.target = target;

        target.gtRecyclerView = Utils.findRequiredViewAsType(source, R.id.gt_recycler_view, "field 'gtRecyclerView'", GTRecycleView.class);
        target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        // The root layout is both a bound field and a click source, so it is looked up once as a
        // plain View and then cast. The cast fails if the layout uses something other than a
        // LinearLayout.
        View view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClick'");
        target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BeeCommerceHoneyBeeSearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else is what makes a second unbind() fail the check
        // above instead of touching the fragment again.
        this.target = null;

        target.gtRecyclerView = null;
        target.recyclerViewEmptyView = null;
        target.rlContent = null;
        target.rootLayout = null;

rootView.setOnClickListener(null);
        rootView = null;
    }
}
