/*
 * Fills CountrySelectDialog's view fields from an inflated layout, and clears them again on
 * unbind. The title, list and empty view are looked up as required, so a layout without them fails
 * at bind time. The fast scroller, section indicator and container are optional and left null when
 * absent. The binding keeps its target only until unbind, which may run just once.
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

public class CountrySelectDialog_ViewBinding implements Unbinder {
    private CountrySelectDialog target;

    @UiThread
    public CountrySelectDialog_ViewBinding(CountrySelectDialog target, View source) {
        this.target = target;

        // Required lookups throw when the id is missing or the view has another type, so both
        // layouts must provide these three views.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
        target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
        // Optional lookups yield null instead of throwing; this is why the dialog marks these
        // fields @Nullable and checks the fast scroller.
        target.fastScroller = Utils.findOptionalViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
        target.fastScrollerSectionTitleIndicator = Utils.findOptionalViewAsType(source, R.id.fast_scroller_section_title_indicator, "field 'fastScrollerSectionTitleIndicator'", PinnedSectionTitleIndicator.class);
        target.container = Utils.findOptionalViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CountrySelectDialog target = this.target;
        // A second unbind fails here, because the target was already set to null on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the dialog's references to the destroyed views, so they can be
        // freed while the fragment lives on.
        target.tvTitle = null;
        target.recyclerView = null;
        target.recyclerViewEmptyView = null;
        target.fastScroller = null;
        target.fastScrollerSectionTitleIndicator = null;
        target.container = null;
    }
}
