/*
 * Debug menu screen whose buttons open detail screens for login, the current user, and qb roster,
 * subscription and privacy lists, plus a country-then-city picker chain. The layout is set and
 * bound in onServicesReady, after setupContent has titled the action bar. onClickChat routes each
 * click by view id.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCity;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.dialogfragment.CitySelectDialog;
import com.teltalin.gtdollar.ui.dialogfragment.CountrySelectDialog;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;

public class DebugInfoActivity extends BaseActivity {

    private static final String TAG = LogUtil.getTag(DebugInfoActivity.class);

    /**
     * Assigned by ButterKnife.bind; clicks are matched by view id in onClickChat, not by these
     * fields.
     */
    @BindView(R.id.btn_login_info)
    GTButton btnLoginInfo;
    @BindView(R.id.btn_user_info)
    GTButton btnUserInfo;
    @BindView(R.id.btn_qb_roster_manager)
    GTButton btnQbRosterManager;
    @BindView(R.id.btn_qb_subscription_manager)
    GTButton btnQbSubscriptionManager;
    @BindView(R.id.btn_qb_privacy_lists_manager)
    GTButton btnQbPrivacyListsManager;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Debug Info");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        setContentView(R.layout.activity_debug_info);

        ButterKnife.bind(this);
    }


    /**
     * Six ids are bound for clicks; btn_country_city has no matching field but is still routed
     * here.
     */
    @OnClick({R.id.btn_login_info, R.id.btn_user_info, R.id.btn_qb_roster_manager, R.id.btn_qb_subscription_manager, R.id.btn_qb_privacy_lists_manager, R.id.btn_country_city})
    public void onClickChat(View view) {
        switch (view.getId()) {
            case R.id.btn_user_info:
                // Passes the current user from the account manager singleton; Navigator opens the
                // user screen with it.
                Navigator.openDebugInfoUser(this, GTAccountManager.getInstance().getCurrentUser());
                break;
            case R.id.btn_login_info:
                // These four screens start through plain explicit intents that carry no extras.
                startActivity(new Intent(this, DebugInfoLoginActivity.class));
                break;
            case R.id.btn_qb_roster_manager:
                startActivity(new Intent(this, DebugInfoQBRosterActivity.class));
                break;
            case R.id.btn_qb_subscription_manager:
                startActivity(new Intent(this, DebugInfoQBSubscriptionActivity.class));
                break;
            case R.id.btn_qb_privacy_lists_manager:
                startActivity(new Intent(this, DebugInfoQBPrivacyListsActivity.class));
                break;
            case R.id.btn_country_city:
                // Picking a country opens the city dialog for that country, so a city is always
                // chosen within the picked country.
                CountrySelectDialog.show(this, new CountrySelectDialog.OnCountrySelectListener() {
                    @Override
                    public void onCountrySelected(DBCountry country) {
                        CitySelectDialog.show(DebugInfoActivity.this, country, new CitySelectDialog.OnCitySelectListener() {
                            @Override
                            public void onCancelled() {

                            }

                            @Override
                            public void onCitySelected(DBCity city) {

                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
    }
}
