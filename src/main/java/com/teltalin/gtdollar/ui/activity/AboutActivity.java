/*
 * About screen. After services are ready it inflates the layout, binds views and shows the app
 * version. Repeated quick taps on the version row switch on debug info, which is stored in
 * preferences and announced on the EventBus.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.event.EventDebugModeOpen;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;

public class AboutActivity extends BaseActivity {

  private static final String logTag = LogUtil.getTag(AboutActivity.class);

  @BindView(R.id.tv_version)
  TextView tvVersion;

  /**
   * Tap counter and time of the previous tap. Both live only in this activity instance.
   */
  private int      clickCount = 0;
  private long     lastClickTime;

  @Override
  protected void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);
    // getSupportActionBar() may return null, so every call is guarded.
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(R.string.me_about_title);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  @Override
  protected void onServicesReady() {
    super.onServicesReady();

    // The layout and ButterKnife binding are set up here rather than in setupContent, so tvVersion
    // is usable only after this point.
    setContentView(R.layout.activity_about);
    ButterKnife.bind(this);

    String versionName = GTDApplication.versionName;
    tvVersion.setText(String.format("%s %s", getString(R.string.me_about_version), versionName));
  }

  // Seven quick taps on the version row turn on debug info.
  @OnClick(R.id.ll_version)
  @SuppressLint("DefaultLocale")
  public void onClickVersion(View view) {
    if (GTDollarSharedPreferences.isOpenDebugInfo()) {
      return;
    }
    long currentTime = System.currentTimeMillis();
    long interval =  currentTime - lastClickTime;
    // A tap within 3000 ms of the previous one counts. A slower tap resets the count to 0 and only
    // restarts the timer, so the first tap of a run leaves clickCount at 0.
    if (interval < 3000) {
      clickCount++;
    } else {
      clickCount = 0;
      lastClickTime = System.currentTimeMillis();
      return;
    }
    lastClickTime = System.currentTimeMillis();
    // Reaching 7 takes eight quick taps. Taps six and seven show progress (clickCount 5 and 6),
    // and the eighth enables debug info. After that, the preference check above ignores further
    // taps.
    if (7 == clickCount) {
      Utils.showToast(this, "you have open debug info");
      GTDollarSharedPreferences.setOpenDebugInfo(true);
      EventBus.getDefault().post(new EventDebugModeOpen());
    } else if (clickCount > 4) {
      String msg = String.format("you have click the version %d times, and need %d time to open debug info", clickCount, 7 - clickCount);
      Utils.showToast(this, msg);
    }
  }
  
}
