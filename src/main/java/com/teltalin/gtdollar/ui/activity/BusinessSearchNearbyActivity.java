/*
 * Shows a nearby business search screen by hosting one BusinessSearchFragment in the layout's
 * fragment container and passing it an optional default location from the launching intent. During
 * setup the activity first looks for a search fragment that the fragment manager already holds. It
 * builds a new one, with the location as its argument, only when none is found. Once the
 * fragment's view exists, the fragment's toolbar becomes the activity's action bar.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.fragment.BusinessSearchFragment;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;

import java.util.List;

public class BusinessSearchNearbyActivity extends BaseActivity {
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    /**
     * Stays null until setupContent either finds a retained fragment or creates one.
     */
    private BusinessSearchFragment searchFragment = null;
    private GTLocation defaultLocation;

    @Override
    public void setupContent(Bundle savedInstance) {
        super.setupContent(savedInstance);
        setContentView(R.layout.activity_business_search_nearby);
        ButterKnife.bind(this);
        final Intent intent = getIntent();
        // Without this extra, defaultLocation stays null, and a new fragment receives a null
        // location.
        if (intent.hasExtra("INTENT_EXTRA_LOCATION_DEFAULT")) {
            defaultLocation = intent.getParcelableExtra("INTENT_EXTRA_LOCATION_DEFAULT");
        }

        // Reuse a search fragment that survived a re-creation, if any
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BusinessSearchFragment) {
                    searchFragment = (BusinessSearchFragment) fragment;
                    break;
                }
            }
        }

        // A reused fragment keeps the arguments it was first created with, so a different default
        // location in the current intent does not reach it.
        if (null == searchFragment) {
            searchFragment = new BusinessSearchFragment();

            final Bundle data = new Bundle();
            data.putParcelable("INTENT_EXTRA_LOCATION", defaultLocation);
            searchFragment.setArguments(data);
        }

        final FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.fragment_container, searchFragment, searchFragment.getClass().getName());
        trans.commit();

        // commit() only schedules the transaction, so this listener is attached before the
        // fragment builds its view. The toolbar exists only inside that view, which is why the
        // action bar is set in this callback and not right after commit.
        searchFragment.setViewCreatedListener(new BaseFragment.OnViewCreatedListener() {
            @Override
            public void onFragmentViewCreated(View rootView, Bundle savedInstance) {
                setSupportActionBar(searchFragment.getToolbar());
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
