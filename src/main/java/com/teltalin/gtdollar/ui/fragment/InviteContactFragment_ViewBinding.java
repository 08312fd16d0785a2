/*
 * Looks up the four views of InviteContactFragment by id in the given root view, checks the type
 * of each, and assigns them to the fragment's fields. unbind sets those fields back to null and
 * can run only once per binding.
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

public class InviteContactFragment_ViewBinding implements Unbinder {
	/**
	 * Fragment that receives the views; unbind sets it to null so that a second call can be
	 * detected.
	 */
	private InviteContactFragment target;

	@UiThread
	public InviteContactFragment_ViewBinding(InviteContactFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType fails, naming the quoted field, if the id is missing or the view
		// has a different type.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
		target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
		target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
		target.fastScrollerSectionTitleIndicator = Utils.findRequiredViewAsType(source, R.id.fast_scroller_section_title_indicator, "field 'fastScrollerSectionTitleIndicator'", PinnedSectionTitleIndicator.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		InviteContactFragment target = this.target;
		// A second unbind throws instead of clearing the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.recyclerViewEmptyView = null;
		target.fastScroller = null;
		target.fastScrollerSectionTitleIndicator = null;
	}
}
