package com.teltalin.util.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.teltalin.util.R;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.LocationSelectGoogleFragment;

/**
 * Screen for picking a point on the map (GTTaskHelper.startLocationSelect, request 1003). It
 * hosts LocationSelectGoogleFragment, whose send action returns the point and its address.
 * Extra: INTENT_EXTRA_TITLE, the title shown in the toolbar.
 */
public class LocationSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_util);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            String title = getIntent().getStringExtra("INTENT_EXTRA_TITLE");
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }
            // The fragment finishes the activity on the home button.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new LocationSelectGoogleFragment())
                    .commit();
        }
    }
}
