/*
 * Lets the user turn public news notifications on or off with a switch whose checked state means
 * not blocked. The layout is inflated and bound only in onServicesReady, where the switch is set
 * from the current user's flag and its listener is attached. Each toggle sends the new value to
 * the server. Success updates the cached user and shows a message. A failed or erroring request
 * puts the switch back to the cached value without sending another request.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class SettingNewsActivity extends BaseActivity {

    @BindView(R.id.ll_switch_block_news)
    LinearLayout llSwitchBlockNews;
    @BindView(R.id.switch_block_news)
    Switch switchBlockNews;

    /**
     * Tapping the row flips the switch, which goes through the change listener and so also sends a
     * request.
     */
    @OnClick(R.id.ll_switch_block_news)
    public void onClick() {
        switchBlockNews.setChecked(!switchBlockNews.isChecked());
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // The toolbar title comes from INTENT_EXTRA_TITLE on the launching intent.
        String value = getIntent().getStringExtra("INTENT_EXTRA_TITLE");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(value);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        setContentView(R.layout.activity_news_setting);
        ButterKnife.bind(this);
        // Checked means notifications are accepted, hence the negation of
        // isPublicNotificationBlocked.
        switchBlockNews.setChecked(!GTAccountManager.getInstance().getCurrentUser().isPublicNotificationBlocked());

        setupSwitchListener();
    }

    private void setupSwitchListener() {
        switchBlockNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                // Unchecking blocks news: isChecked false becomes setNewsBlocked(true).
                setNewsBlocked(!isChecked);
            }
        });
    }

    /**
     * The listener is removed while resetting, because setChecked would otherwise fire it and send
     * the reverted value to the server again; it is reattached afterwards. Example: with the
     * cached flag false the switch is checked; the user unchecks it, the request fails, and the
     * switch returns to checked with no second request.
     */
    private void restoreSwitchFromUser() {
        switchBlockNews.setOnCheckedChangeListener(null);
        switchBlockNews.setChecked(!GTAccountManager.getInstance().getCurrentUser().isPublicNotificationBlocked());
        setupSwitchListener();
    }

    /**
     * Sends the value through APITranslate.withLoginRetry and handles the answer on the main
     * thread. The cached user flag changes only after an ok answer, so it remains the value to
     * revert to.
     */
    private void setNewsBlocked(final boolean blocked) {
        APITranslate
                .withLoginRetry(ApiManager.getApiService().userUpdatePublicNotificationBlocked(blocked))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Utils.<BaseResponse>singleWithProgress(this))
                .compose(bindToLifecycle())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        if (response.isOk()) {
                            if (!blocked) {
                                GTAccountManager.getInstance().getCurrentUser().setPublicNotificationBlocked(false);
                                Utils.showSnackbarText(SettingNewsActivity.this, getString(R.string.me_my_settings_news_accepted));
                            } else {
                                GTAccountManager.getInstance().getCurrentUser().setPublicNotificationBlocked(true);
                                Utils.showSnackbarText(SettingNewsActivity.this, getString(R.string.me_my_settings_news_blocked));
                            }
                        } else {
                            restoreSwitchFromUser();
                            Utils.showSnackbarText(SettingNewsActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors revert the switch the same way as a response that is not ok, then
                        // show the throwable's message.
                        restoreSwitchFromUser();
                        Utils.showSnackbarText(SettingNewsActivity.this, throwable.getMessage());
                    }
                });
    }
}
