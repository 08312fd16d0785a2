/*
 * A debug screen whose two buttons both open the block-list screen, passing 0 from the local
 * button and 1 from the QB button. setupContent only configures the action bar. The layout is
 * inflated and the click handler bound in onServicesReady.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;

public class DebugInfoQBPrivacyListsActivity extends BaseActivity {

    private static final String TAG = LogUtil.getTag(DebugInfoQBPrivacyListsActivity.class);

    @Override
    protected void setupContent(final Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("QB Privacy Lists Manager");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // Binding has to come after setContentView, because the lookup searches the inflated
        // layout and fails if btn_local or btn_qb is not there yet.
        setContentView(R.layout.activity_debug_info_qb_privacy_lists);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_local, R.id.btn_qb})
    public void onClickButton(final View view) {
        // 0 for the local list, 1 for the QB list
        int type;
        if (view.getId() == R.id.btn_local) {
            type = 0;
        } else if (view.getId() == R.id.btn_qb) {
            type = 1;
        } else {
            // Any other view id opens nothing.
            return;
        }
        Navigator.openDebugInfoBlockList(this, type);
    }
}
