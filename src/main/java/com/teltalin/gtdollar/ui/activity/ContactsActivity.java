/*
 * Hosts the contacts list fragment. It reuses a ContactsFragment already held by the fragment
 * manager, for example after the activity is recreated, and otherwise creates a new one. It then
 * replaces the container's contents with that fragment, using its class name as the tag. When the
 * fragment's view is created, the activity takes the fragment's toolbar as its action bar.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.fragment.ContactsFragment;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;

import java.util.List;

public class ContactsActivity extends BaseActivity {

    private ContactsFragment contactsFragment;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.contacts_title);
        }

        setContentView(R.layout.activity_contacts);

        // Reuse an already attached contacts fragment, if any
        List<Fragment> list = getSupportFragmentManager().getFragments();
        // Checked for null before the loop; the first ContactsFragment found wins.
        if (list != null) {
            for (Fragment item : list) {
                if (item instanceof ContactsFragment) {
                    contactsFragment = ((ContactsFragment) item);
                    break;
                }
            }
        }

        if (contactsFragment == null) {
            contactsFragment = new ContactsFragment();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The tag is the fragment's class name, so the fragment can later be found by that tag.
        transaction.replace(R.id.container, this.contactsFragment, this.contactsFragment.getClass().getName());
        // commit is asynchronous, so the fragment's view does not exist yet when the listener
        // below is set.
        transaction.commit();

        contactsFragment.setViewCreatedListener(new BaseFragment.OnViewCreatedListener() {
            @Override
            public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
                // The new toolbar becomes a new action bar, so the settings made earlier don't
                // carry over; home and title display are set again here.
                ContactsActivity.this.setSupportActionBar(contactsFragment.getToolbar());
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
    }

}
