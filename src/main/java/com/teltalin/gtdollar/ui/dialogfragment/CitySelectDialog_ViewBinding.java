/*
 * Copies views from the inflated dialog layout into the CitySelectDialog fields and clears them
 * again on unbind. The title, list and empty view are required lookups, while the fast scroller,
 * its section indicator and the container are optional lookups that leave the field null when the
 * view is missing. This is what lets one binding class serve both the sectioned and the plain
 * layout that the dialog can inflate.
 */
package com.teltalin.gtdollar.ui.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.PinnedSectionTitleIndicator;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class CitySelectDialog_ViewBinding implements Unbinder {
    private CitySelectDialog target;

    @UiThread
    public CitySelectDialog_ViewBinding(CitySelectDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
        target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
        // The optional lookups return null instead of throwing, so the plain layout binds without
        // a fast scroller or indicator.
        target.fastScroller = Utils.findOptionalViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
        target.fastScrollerSectionTitleIndicator = Utils.findOptionalViewAsType(source, R.id.fast_scroller_section_title_indicator, "field 'fastScrollerSectionTitleIndicator'", PinnedSectionTitleIndicator.class);
        target.container = Utils.findOptionalViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CitySelectDialog target = this.target;
        // A second unbind throws; the dialog's onDestroyView nulls its Unbinder after the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.recyclerView = null;
        target.recyclerViewEmptyView = null;
        target.fastScroller = null;
        target.fastScrollerSectionTitleIndicator = null;
        target.container = null;
    }
}
