package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ui.activity.base.BaseActivity;

/**
 * Shows the account's e-mail and phone number and leads to binding or unbinding them and to the
 * password change. Opened from the settings and from the e-mail verification prompt.
 */
public class AccountManagementActivity extends BaseActivity {

    @BindView(R.id.tv_email)
    TextView tvEmail;

    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_account_management_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Refreshed on every resume, so a binding made on another screen shows when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GTUser user = GTAccountManager.getInstance().getCurrentUser();
        if (user == null) return;
        tvEmail.setText(TextUtils.isEmpty(user.getEmail()) ? getString(R.string.me_account_not_bound) : user.getEmail());
        String phone = user.getPhone();
        if (TextUtils.isEmpty(phone)) {
            tvPhoneNumber.setText(R.string.me_account_not_bound);
        } else {
            tvPhoneNumber.setText(TextUtils.isEmpty(user.getMobileCode()) ? phone : "+" + user.getMobileCode() + " " + phone);
        }
    }

    /**
     * An unbound e-mail opens the binding screen, a bound one the unbinding screen. The phone row
     * always opens the phone binding.
     */
    @OnClick({R.id.ll_email, R.id.ll_phone_number, R.id.ll_change_password})
    public void onClick(View view) {
        GTUser user = GTAccountManager.getInstance().getCurrentUser();
        switch (view.getId()) {
            case R.id.ll_email:
                if (user != null && !TextUtils.isEmpty(user.getEmail())) {
                    Navigator.showUnbindEmail(this, user.getEmail());
                } else {
                    Navigator.openBindEmail(this);
                }
                break;
            case R.id.ll_phone_number:
                Navigator.openBindPhone(this, BindPhoneActivity.TPhoneNumberChangeType.EBindPhone.getValue());
                break;
            case R.id.ll_change_password:
                Navigator.openChangePassword(this);
                break;
        }
    }
}
