/*
 * Hosts a tabbed pager of send screens, one WalletTransactionSendFragment per transaction type,
 * and reports a completed transfer back to its caller. setupContent reads the contacts, flags and
 * optional preselected transaction type from the launching intent. onServicesReady then builds the
 * pager, whose adapter reads those same fields, so they must already be set. When a fragment
 * reports a sent transfer through onTransferSent, the activity asks other screens to refresh and
 * shows a success message with the total amount. Once that dialog is dismissed it returns the
 * recipients, transfer result and amount to the caller, optionally opens the transaction details,
 * and finishes.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventNeedRefreshNewsFeed;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.payment.PaymentTransferResult;
import com.teltalin.gtdollar.core.model.payment.TTransactionType;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.fragment.WalletTransactionSendFragment;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WalletTransferActivity extends BaseActivity implements WalletTransactionSendFragment.OnWalletTransactionSendListener {
    private static final String TAG = LogUtil.getTag(WalletTransferActivity.class);
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Contacts handed to every page fragment; stays null when the intent has no such extra.
     */
    private ArrayList<ContactBusiness> contacts = null;
    private boolean supportSelectMore = false;
    private boolean viewDetail = false;
    /**
     * Preselected type from the intent; null when absent, in which case the pager opens on its
     * first page.
     */
    private TTransactionType transactionType;
    /**
     * When false and a type was given, the pager shows only that one type; defaults to true, which
     * means all three types.
     */
    private boolean supportAllTransaction =true;

    /**
     * Replaces each tab's default view with an inflated layout holding the tab's title and a
     * divider. The divider is hidden on the last tab only, so three tabs show two dividers. This
     * must run after setupWithViewPager, since that call creates the tabs this loop walks.
     */
    private void setupTabViews() {
        for (int index = 0; index < tabLayout.getTabCount(); index++) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_layout_with_divider, tabLayout, false);
            View divider = relativeLayout.findViewById(R.id.tab_divider);
            if (index == tabLayout.getTabCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            TextView tab_title = (TextView) relativeLayout.findViewById(R.id.tab_title);
            if (tab != null) {
                tab_title.setText(tab.getText());
                tab.setCustomView(relativeLayout);
            }
        }
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getIntent().hasExtra("INTENT_EXTRA_CONTACT_BUSINESS")) {
            contacts = getIntent().getParcelableArrayListExtra("INTENT_EXTRA_CONTACT_BUSINESS");
        }
        supportSelectMore = getIntent().getBooleanExtra("INTENT_EXTRA_IS_SUPPORT_SELECT_MORE", true);
        viewDetail = getIntent().getBooleanExtra("INTENT_EXTRA_IS_VIEW_DETAIL", false);
        if (getIntent().hasExtra("INTENT_EXTRA_TRANSACTION_TYPE")) {
            // The 0 default is never used, because the extra is known to be present here.
            transactionType = TTransactionType.fromCode(getIntent().getIntExtra("INTENT_EXTRA_TRANSACTION_TYPE",0));
        }

        supportAllTransaction = getIntent().getBooleanExtra("INTENT_EXTRA_SUPPORT_ALL_TRANSACTION", true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_my_wallet_virtual_purse_send);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Called by a page fragment once its transfer has gone through; the arguments are kept as
     * final so the dialog listener can build the caller's result from them after the user
     * dismisses the message.
     */
    @Override
    public void onTransferSent(final TTransactionType transactionType, final ArrayList<String> receiverEmails, final ArrayList<ContactBusiness> contactBusinesses, final PaymentTransferResult transferResult, final double amount) {
        EventBus.getDefault().post(new EventNeedRefreshNewsFeed());
        EventBus.getDefault().post(new EventRefreshBalance());
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        String amountStr = "";
        // The total shown is the per-recipient amount times the recipient count when contacts were
        // given, otherwise the amount itself; for example, 3 contacts at 12.5 gives 37.5, shown as
        // "37.50", and 1234.5 formats as "1,234.50".
        double transferAmount = contactBusinesses.size() > 0 ? contactBusinesses.size() * amount : amount;
        String gtdSymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
        // Credits are always labelled GTD, while cash and bonus use the user's currency symbol;
        // any other type leaves the message empty.
        switch (transactionType) {
            case ETransactionCredit:
                amountStr = getString(R.string.me_my_wallet_alert_send_credits) + " GTD " + decimalFormat.format(transferAmount);
                break;
            case ETransferCash:
                amountStr = getString(R.string.me_my_wallet_alert_transfer_sucess) + " " + gtdSymbol + decimalFormat.format(transferAmount);
                break;
            case ETransferBonus:
                amountStr = getString(R.string.me_my_wallet_alert_send_bonus_success) + " " + gtdSymbol + decimalFormat.format(transferAmount);
                break;
        }
        GenericAlertDialog.showInfoWithListener(WalletTransferActivity.this, amountStr, new GenericAlertDialog.AlertButtonClickListener() {
            @Override
            public void onDialogCancelled(DialogInterface dialog) {
                // Cancelling the dialog takes the same path as pressing its button, so the result
                // is set and the activity finishes either way.
                onButtonClick(dialog, false);
            }

            @Override
            public void onButtonClick(DialogInterface dialog, boolean confirmed) {
                // The result carries the caller's original per-recipient amount, not the
                // multiplied total shown in the message.
                Intent resultIntent = new Intent();
                resultIntent.putStringArrayListExtra("INTENT_RESULT_SELECT_EMAILS", receiverEmails);
                resultIntent.putParcelableArrayListExtra("INTENT_RESULT_SELECT_CONTACT_BUSINESS", contactBusinesses);
                resultIntent.putExtra("INTENT_RESULT_PAYMENT_TRANSFER_RESULT", transferResult);
                resultIntent.putExtra("INTENT_RESULT_PAYMENT_AMOUNT",amount);
                setResult(RESULT_OK, resultIntent);
                switch (transactionType) {
                    case ETransactionCredit:
                        // Details open only when the caller asked for them and the transfer
                        // produced a non-empty transaction id; bonus transfers never open details.
                        if (viewDetail && transferResult != null && !TextUtils.isEmpty(transferResult.getTransactionId())) {
                            Navigator.openCreditTransaction(WalletTransferActivity.this, transferResult.getTransactionId());
                        }
                        break;
                    case ETransferCash:
                        if (viewDetail && transferResult != null && !TextUtils.isEmpty(transferResult.getTransactionId())) {
                            Navigator.openCashTransactionDetailsById(WalletTransferActivity.this, transferResult.getTransactionId());
                        }
                        break;
                }
                // finish runs after any details screen has been started, so Back from that screen
                // skips this one.
                finish();
            }
        });
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_transfer);
        ButterKnife.bind(this);
        tabLayout.setVisibility(View.VISIBLE);
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(mSectionsPagerAdapter);
        // setupWithViewPager creates one tab per page from the adapter's page titles, and
        // setupTabViews then restyles those tabs.
        tabLayout.setupWithViewPager(pager);
        setupTabViews();
        // indexOf returns -1 when the type is null or not among the pages, which falls back to
        // page 0; for example, ETransferCash with all three types listed gives page 1.
        int pagerIndex = mSectionsPagerAdapter.transactionTypes.indexOf(transactionType);
        pagerIndex = pagerIndex >= 0 ? pagerIndex : 0;
        pager.setCurrentItem(pagerIndex);
        // A single page needs no tab strip.
        if (mSectionsPagerAdapter.getCount() == 1) {
            tabLayout.setVisibility(View.GONE);
        }
        // A balance refresh is requested each time the pager is built.
        EventBus.getDefault().post(new EventRefreshBalance());
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order of this list sets both page order and tab order: credit, cash, bonus.
         */
        List<TTransactionType> transactionTypes = new ArrayList<>();

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            // Reads the activity's fields, so the adapter must be built after setupContent has
            // filled them.
            if(transactionType!= null && !supportAllTransaction){
                transactionTypes.add(transactionType);
            }else {
                transactionTypes.add(TTransactionType.ETransactionCredit);
                transactionTypes.add(TTransactionType.ETransferCash);
                transactionTypes.add(TTransactionType.ETransferBonus);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Each position gets a new fragment with the same contacts and selection flag;
            // FragmentPagerAdapter calls this only when no fragment exists yet for that position.
            return WalletTransactionSendFragment.newInstance(contacts, supportSelectMore, transactionTypes.get(position));
        }

        @Override
        public int getCount() {
            return transactionTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return transactionTypes.get(position).getDisplayName(WalletTransferActivity.this);
        }
    }
}
