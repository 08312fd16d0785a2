/*
 * Ties a LanguageChangeActivity to its layout by finding the required recycler_view, typed as
 * GTRecycleView, and storing it in the activity's recyclerView field. unbind clears it once and
 * throws on any later call.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.GTRecycleView;

public class LanguageChangeActivity_ViewBinding implements Unbinder
{
	private LanguageChangeActivity target;

	@UiThread
	public LanguageChangeActivity_ViewBinding(LanguageChangeActivity target, View owner)
	{
		this.target = target;
		// The lookup fails if recycler_view is missing or is not a GTRecycleView, so recyclerView
		// is never left null after construction.
		target.recyclerView = Utils.findRequiredViewAsType(owner, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		LanguageChangeActivity target = this.target;
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		// Clearing the field stops the activity from keeping a reference to the unbound view.
		target.recyclerView = null;
	}
}
