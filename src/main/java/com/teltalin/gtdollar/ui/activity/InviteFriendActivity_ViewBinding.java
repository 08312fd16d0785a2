/*
 * Connects the iv_invite_friend view in an InviteFriendActivity layout to the activity's
 * onClickEmail method. It keeps that view so unbind can remove the listener and drop both
 * references.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class InviteFriendActivity_ViewBinding implements Unbinder
{
	private InviteFriendActivity target;

	/**
	 * Kept only so unbind can remove the click listener it attached.
	 */
	private View emailView;

	@UiThread
	public InviteFriendActivity_ViewBinding(InviteFriendActivity target, View owner)
	{
		this.target = target;

		View view;
		view = Utils.findRequiredView(owner, R.id.iv_invite_friend, "method 'onClickEmail'");
		emailView = view;
		// The debouncing listener drops clicks that come in quick succession, so a fast double tap
		// calls onClickEmail once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clickedView)
			{
				target.onClickEmail(clickedView);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		// A second unbind throws, because the first one set target to null.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;
		
		// Removing the listener stops later clicks from reaching the activity after unbinding.
		emailView.setOnClickListener(null);
		emailView = null;
	}
}
