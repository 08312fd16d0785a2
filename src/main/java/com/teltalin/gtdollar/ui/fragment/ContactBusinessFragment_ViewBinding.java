/*
 * Attaches the four list-related views of a ContactBusinessFragment layout to that fragment's
 * fields and detaches them later. The constructor looks each view up by id in the root view.
 * unbind may be called once, and it nulls those fields so the fragment no longer holds the view
 * tree.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.PinnedSectionTitleIndicator;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class ContactBusinessFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets this to null, which is how a repeated
     * unbind is detected.
     */
    private ContactBusinessFragment target;

    @UiThread
    public ContactBusinessFragment_ViewBinding(ContactBusinessFragment target, View source) {
        this.target = target;

        // A missing id, or a view of another class, throws an exception naming the field, so the
        // layout must contain all four views.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
        target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
        target.fastScrollerSectionTitleIndicator = Utils.findRequiredViewAsType(source, R.id.fast_scroller_section_title_indicator, "field 'fastScrollerSectionTitleIndicator'", PinnedSectionTitleIndicator.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ContactBusinessFragment target = this.target;
        // Bindings are single-use: once target has been cleared, any further call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.recyclerViewEmptyView = null;
        target.fastScroller = null;
        target.fastScrollerSectionTitleIndicator = null;

        this.target = null;
    }
}
