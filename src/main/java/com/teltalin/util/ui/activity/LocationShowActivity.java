package com.teltalin.util.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.teltalin.util.R;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.LocationShowAMapFragment;
import com.teltalin.util.ui.fragment.LocationShowGoogleFragment;

/**
 * Shows a place on the map with the route from the current position. Extras:
 * INTENT_EXTRA_LAT_LNG (a Google Maps LatLng, passed on to the fragment) and
 * INTENT_EXTRA_TITLE_NAME (the toolbar title). When the current location came from AMap, the AMap
 * fragment is used, otherwise the Google one.
 */
public class LocationShowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_util);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            String title = getIntent().getStringExtra("INTENT_EXTRA_TITLE_NAME");
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null) {
            Fragment fragment;
            if (GTLocationController.getInstance().getLocationFrom() == GTLocationController.TCurrentLocationFrom.EAMap) {
                fragment = new LocationShowAMapFragment();
            } else {
                fragment = new LocationShowGoogleFragment();
            }
            Bundle args = new Bundle();
            args.putParcelable("INTENT_EXTRA_LAT_LNG", getIntent().getParcelableExtra("INTENT_EXTRA_LAT_LNG"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
