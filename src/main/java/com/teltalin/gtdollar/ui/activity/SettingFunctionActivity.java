package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.fragment.SettingFunctionFragment;
import com.teltalin.util.ui.activity.base.BaseActivity;

/**
 * Hosts SettingFunctionFragment in R.id.container under the tag "list view".
 */
public class SettingFunctionActivity extends BaseActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().a(true);
            getSupportActionBar().b(true);
            getSupportActionBar().c(true);
            getSupportActionBar().a(R.string.me_function_setting_title);
        }

        setContentView(R.layout.activity_function_setting);
        // After recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            SettingFunctionFragment settingFunctionFragment = new SettingFunctionFragment();
            getSupportFragmentManager().a()
                    .a(R.id.container, settingFunctionFragment, "list view")
                    .c();
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

    }

}
