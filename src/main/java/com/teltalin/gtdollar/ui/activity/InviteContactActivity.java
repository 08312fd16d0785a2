/*
 * Shows the contact-selection screen. setupContent sets up the action bar title and up navigation.
 * Later, when the base activity reports services ready, onServicesReady inflates the layout and
 * puts a fresh InviteContactFragment into fl_content.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.fragment.InviteContactFragment;
import com.teltalin.util.ui.activity.base.BaseActivity;

public class InviteContactActivity extends BaseActivity
{
	@Override
	public void setupContent(Bundle savedInstanceState)
	{
		super.setupContent(savedInstanceState);
		// getSupportActionBar can return null, so each action bar call sits inside this check.
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setTitle(getString(R.string.chat_group_select_contacts));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
		}
	}

	@Override
	protected  void onServicesReady()
	{
		super.onServicesReady();
		// The layout has to be set before the transaction, because fl_content is the container the
		// fragment goes into.
		setContentView(R.layout.activity_invite_contact);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		InviteContactFragment inviteContactFragment = new InviteContactFragment();
		// Replace removes any fragment already in fl_content. The simple class name is used as the
		// tag, so findFragmentByTag can find the fragment later.
		fragmentTransaction.replace(R.id.fl_content, inviteContactFragment, InviteContactFragment.class.getSimpleName());
		fragmentTransaction.commit();
	}
}
