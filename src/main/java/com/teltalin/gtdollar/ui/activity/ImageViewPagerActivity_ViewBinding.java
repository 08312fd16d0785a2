/*
 * Ties an ImageViewPagerActivity to its layout by finding the required view_pager ViewPager under
 * the owner view and storing it in the activity's viewPager field. unbind undoes this once and
 * clears that field.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class ImageViewPagerActivity_ViewBinding implements Unbinder
{
	private ImageViewPagerActivity target;

	@UiThread
	public ImageViewPagerActivity_ViewBinding(ImageViewPagerActivity target, View owner)
	{
		this.target = target;
		// The lookup fails at once if view_pager is missing or is not a ViewPager, so viewPager is
		// never left null after construction.
		target.viewPager = Utils.findRequiredViewAsType(owner, R.id.view_pager, "field 'viewPager'", ViewPager.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		ImageViewPagerActivity target = this.target;
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes any repeated unbind hit the check above.
		this.target = null;
		
		target.viewPager = null;
	}
}
