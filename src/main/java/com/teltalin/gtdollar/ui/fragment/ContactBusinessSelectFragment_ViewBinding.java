/*
 * Attaches five views of the contact select layout to ContactBusinessSelectFragment's fields and
 * detaches them later. One of them is the frame that hosts the search child fragment. Binding
 * happens once, in the constructor on the UI thread. unbind, called from onDestroyView, nulls
 * every field it set before dropping the target.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.PinnedSectionTitleIndicator;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class ContactBusinessSelectFragment_ViewBinding implements Unbinder {
    private ContactBusinessSelectFragment target;

    @UiThread
    public ContactBusinessSelectFragment_ViewBinding(ContactBusinessSelectFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
        target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
        target.fastScrollerSectionTitleIndicator = Utils.findRequiredViewAsType(source, R.id.fast_scroller_section_title_indicator, "field 'fastScrollerSectionTitleIndicator'", PinnedSectionTitleIndicator.class);
        // The fragment_container frame is where the fragment places its search child fragment, so
        // the layout must contain it like the other four views.
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ContactBusinessSelectFragment target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.recyclerViewEmptyView = null;
        target.fastScroller = null;
        target.fastScrollerSectionTitleIndicator = null;
        // Every field set in the constructor is cleared here, so each added binding needs a
        // matching null assignment.
        target.fragmentContainer = null;

        this.target = null;
    }
}
