/*
 * Collects a new wallet password twice on two pages that cannot be swiped, and sends it to the
 * wallet manager once both entries match. Each page is a WalletPasswordSetFragment that reports
 * its entry back through onPasswordSubmitted. The activity keeps the first entry in a field, moves
 * the pager forward, then compares the second entry against it. A mismatch clears both fields and
 * every password page and returns to page one. A match calls submitPassword, whose result appears
 * as a dialog that closes the activity or as a snackbar.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.ui.fragment.WalletPasswordSetFragment;
import com.teltalin.gtdollar.ui.widget.NoScrollViewPager;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class WalletPasswordSetActivity extends BaseActivity implements WalletPasswordSetFragment.OnWalletPasswordSetListener {
    private static final String TAG = LogUtil.getTag(WalletPasswordSetActivity.class);

    /**
     * Holds the first page's entry until the confirmation page submits; both password fields are
     * reset to "" on a mismatch.
     */
    private String firstPassword;
    private String secondPassword;

    /**
     * Bound by ButterKnife.bind in setupContent, so it is null before that call.
     */
    @BindView(R.id.pager)
    NoScrollViewPager pager;

    /**
     * Two fixed pages: position 0 builds the EPassword_1 entry page and position 1 the EPassword_2
     * confirmation page; no page titles.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position other than 0 maps to EPassword_2, which is why getCount must stay at
            // 2.
            return WalletPasswordSetFragment.newInstance(position == 0 ?
                    WalletPasswordSetFragment.TType.EPassword_1 :
                    WalletPasswordSetFragment.TType.EPassword_2);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_my_wallet_password_set_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        setContentView(R.layout.activity_wallet_password_set);
        ButterKnife.bind(this);

        // With swiping off, the confirmation page can only be reached through setCurrentItem after
        // the first entry is submitted.
        pager.setNoScroll(true);
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // The adapter is attached here rather than in setupContent, so the pager has no pages
        // until onServicesReady runs.
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(sectionsPagerAdapter);
    }

    @Override
    public void onPasswordSubmitted(WalletPasswordSetFragment.TType ttype, String password) {
        switch (ttype) {
            case EPassword_1:
                this.firstPassword = password;
                // The first entry is stored before the scroll so it is ready when the confirmation
                // page submits.
                pager.setCurrentItem(1, true);
                break;

            case EPassword_2:
                secondPassword = password;

                // Both entries must match; otherwise reset and start over on the first page
                if (!Utils.objectsEqual(this.firstPassword, secondPassword)) {
                    // Both entries are dropped, so the next attempt starts from nothing.
                    firstPassword = "";
                    secondPassword = "";
                    // Walks every fragment in the manager, skipping any that are not password
                    // pages, so both pages lose their typed text.
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof WalletPasswordSetFragment) {
                            ((WalletPasswordSetFragment) fragment).clearPassword();
                            ((WalletPasswordSetFragment) fragment).hideKeyboard();
                        }
                    }
                    Utils.showSnackbarText(this, getString(R.string.me_my_wallet_password_inconsistent));
                    // The early return skips the submit; the user is back on page one with empty
                    // fields.
                    pager.setCurrentItem(0, true);
                    return;
                }

                // On a match only the keyboards are hidden; the typed text stays in place.
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof WalletPasswordSetFragment) {
                        ((WalletPasswordSetFragment) fragment).hideKeyboard();
                    }
                }
                // secondPassword equals firstPassword here, so either could be sent.
                submitPassword(secondPassword);
                break;
        }
    }

    private void submitPassword(String password) {
        // The Single from setPassword passes through the lifecycle binding and the progress
        // transformer, then delivers on the main thread, where the dialog and snackbars touch
        // views.
        GTWalletManager.getInstance().setPassword(password)
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // A response can arrive normally yet report failure; only isSuccess
                            // decides between the dialog and the error text.
                            if (response.isSuccess()) {
                                GenericAlertDialog.showInfoWithListener(
                                        WalletPasswordSetActivity.this,
                                        getString(R.string.me_my_wallet_password_set_success),
                                        new GenericAlertDialog.AlertButtonClickListener() {
                                            @Override
                                            public void onDialogCancelled(DialogInterface dialog) {
                                                // Dismissing the dialog is treated like a button
                                                // press, so the activity finishes either way.
                                                onButtonClick(dialog, false);
                                            }

                                            @Override
                                            public void onButtonClick(DialogInterface dialog, boolean positiveClicked) {
                                                finish();
                                            }
                                        }
                                );
                            } else {
                                // On a reported failure the activity stays open on the
                                // confirmation page and shows the server's message.
                                Utils.showSnackbarText(this, response.getErrorMessage());
                            }
                        }, throwable -> Utils.showSnackbarText(this, throwable.getMessage())
                );
    }
}
