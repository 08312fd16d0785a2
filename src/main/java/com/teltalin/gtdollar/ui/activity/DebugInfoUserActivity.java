/*
 * Shows one user's details as plain text, taking the user from the launching intent and writing
 * its toString output into a single text view.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;

public class DebugInfoUserActivity extends BaseActivity {

    private static final String TAG = LogUtil.getTag(DebugInfoUserActivity.class);

    @BindView(R.id.tv_content)
    TextView tvContent;

    private GTUser user;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // Read in setupContent so onServicesReady can check it; the launcher must use this same
        // extra key.
        user = getIntent().getParcelableExtra("INTENT_EXT_GT_USER");
        if ( getSupportActionBar() != null ) {
            getSupportActionBar().setTitle("User Info");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // With no user there is nothing to show, so the screen closes before any layout is set or
        // views are bound.
        if ( user == null ) {
            finish();
            return;
        }
        setContentView(R.layout.activity_debug_info_user);
        ButterKnife.bind(this);
        tvContent.setText(user.toString());
    }
}
