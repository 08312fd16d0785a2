/*
 * Shows the function settings screen: it sets the action bar title and up navigation, inflates the
 * layout and places a SettingFunctionFragment in its container.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.fragment.SettingFunctionFragment;
import com.teltalin.util.ui.activity.base.BaseActivity;

public class SettingFunctionActivity extends BaseActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.me_function_setting_title);
        }

        setContentView(R.layout.activity_function_setting);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy in R.id.container.
        if (savedInstanceState == null) {
            SettingFunctionFragment settingFunctionFragment = new SettingFunctionFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, settingFunctionFragment, "list view")
                    .commit();
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

    }

}
