/*
 * Shows the invite-friends screen. When services are ready it inflates the layout, binds the click
 * handler and sets a fixed title with up navigation. Tapping iv_invite_friend passes the activity
 * to ShareSDKHelper.shareInviteFriend.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.uihelper.ShareSDKHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;

public class InviteFriendActivity extends BaseActivity
{
	@Override
	protected void setupContent(Bundle savedInstanceState)
	{
		// Only delegates, because the action bar here is configured later, in onServicesReady.
		super.setupContent(savedInstanceState);
	}

	@Override
	protected void onServicesReady()
	{
		super.onServicesReady();
		setContentView(R.layout.activity_invite_friend);
		// Binding has to follow setContentView, because iv_invite_friend is looked up in the
		// inflated layout.
		ButterKnife.bind(this);
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setTitle("Invite Friends");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
		}
	}

	@OnClick(R.id.iv_invite_friend)
	public void onClickEmail(View v)
	{
		ShareSDKHelper.shareInviteFriend(this);
	}
}
