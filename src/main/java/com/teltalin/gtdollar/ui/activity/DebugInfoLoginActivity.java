/*
 * Shows the current login information as plain text for debugging. setupContent configures the
 * action bar, and then onServicesReady inflates the layout, binds the text view and writes the
 * toString of GTLoginManager's login info into it.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTLoginManager;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;

public class DebugInfoLoginActivity extends BaseActivity {

  private static final String TAG = LogUtil.getTag(DebugInfoLoginActivity.class);

  @BindView(R.id.tv_content)
  TextView tvContent;

  @Override
  protected void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("Login Info");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  @Override
  protected void onServicesReady() {
    super.onServicesReady();

    setContentView(R.layout.activity_debug_info_login);
    ButterKnife.bind(this);

    // Filled once, so the text does not follow later changes to the login info while the screen is
    // open.
    tvContent.setText(GTLoginManager.getInstance().getLoginInfo().toString());
  }

}
