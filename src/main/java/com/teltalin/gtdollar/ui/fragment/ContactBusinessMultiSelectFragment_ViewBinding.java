/*
 * Attaches the recycler view, empty view, fast scroller and section indicator of the multi-select
 * contact layout to ContactBusinessMultiSelectFragment's fields, and detaches them later. The
 * fragment calls unbind from onDestroyView. unbind nulls each field and then the stored target, so
 * the binding holds no view afterwards.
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

public class ContactBusinessMultiSelectFragment_ViewBinding implements Unbinder {
    private ContactBusinessMultiSelectFragment target;

    @UiThread
    public ContactBusinessMultiSelectFragment_ViewBinding(ContactBusinessMultiSelectFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is absent from source or the view is
        // of a different class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
        target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
        target.fastScrollerSectionTitleIndicator = Utils.findRequiredViewAsType(source, R.id.fast_scroller_section_title_indicator, "field 'fastScrollerSectionTitleIndicator'", PinnedSectionTitleIndicator.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ContactBusinessMultiSelectFragment target = this.target;
        // A repeated unbind throws, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.recyclerViewEmptyView = null;
        target.fastScroller = null;
        target.fastScrollerSectionTitleIndicator = null;

        // This is cleared last so that the null check above catches a second call.
        this.target = null;
    }
}
