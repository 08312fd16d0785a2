/*
 * Shows a wallet top-up screen as a swipeable set of tabs, where the pages depend on the top-up
 * kind passed in the launching intent and on the account balance held by GTWalletManager.
 * setupContent reads the intent's int extra into shownType and sets the action bar title from it.
 * onServicesReady then inflates the layout, binds the tab strip and pager, and builds the pager
 * adapter, which fixes its page list once from shownType and a balance snapshot. Each tab then
 * gets a custom view with a divider, and the strip is hidden when there is a single page.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.model.operation.OperationWalletTopUp;
import com.teltalin.gtdollar.ui.fragment.BeeCommerceTopUpFragment;
import com.teltalin.gtdollar.ui.fragment.WalletTopUpFragment;
import com.teltalin.gtdollar.ui.uihelper.WebCommonHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WalletTopUpActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager pager;

    private TTopUpShownType shownType;

    public enum TTopUpShownType {
        ETopUpCommon(0),
        ETopUpForUnionCard(1),
        ETopUpForVip(2),
        ETopUpForMaster(3);

        private final int value;

        TTopUpShownType(int value) {
            this.value = value;
        }

        /**
         * Unknown codes fall back to ETopUpCommon, so 2 gives ETopUpForVip but 7 gives
         * ETopUpCommon.
         */
        public static TTopUpShownType fromValue(int value) {
            for (TTopUpShownType type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }

            return TTopUpShownType.ETopUpCommon;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The page list is built only in the constructor, so later balance changes do not add or
     * remove tabs for this adapter.
     */
    private static class SectionsPagerAdapter extends FragmentPagerAdapter {
        private List<TTopUpShownType> pageTypes;
        private TTopUpShownType shownType;
        private Context context;

        SectionsPagerAdapter(Context context, FragmentManager fm, TTopUpShownType type) {
            super(fm);
            pageTypes = new ArrayList<>();
            this.context = context;
            shownType = type;

            PaymentAccountBalance accountBalance = GTWalletManager.getInstance().getAccountBalance();

            // The common kind always gets its own page, and gets a VIP page after it only if the
            // balance carries a hongli package. The card kinds get a page only when the balance
            // holds that card, otherwise the list stays empty. A requested VIP kind adds no page.
            if (shownType == TTopUpShownType.ETopUpCommon) {
                pageTypes.add(TTopUpShownType.ETopUpCommon);

                if (accountBalance != null && accountBalance.getHongliPackage() != null) {
                    pageTypes.add(TTopUpShownType.ETopUpForVip);
                }
            } else if (shownType == TTopUpShownType.ETopUpForUnionCard) {
                if (accountBalance != null && accountBalance.getUnionPayCard() != null) {
                    pageTypes.add(TTopUpShownType.ETopUpForUnionCard);
                }
            } else if (shownType == TTopUpShownType.ETopUpForMaster) {
                if (accountBalance != null && accountBalance.getMasterCard() != null) {
                    pageTypes.add(TTopUpShownType.ETopUpForMaster);
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Positions index pageTypes, so the adapter must never ask beyond getCount. The master
            // page maps to the ETopUpForMasterCard operation type.
            switch (pageTypes.get(position)) {
                case ETopUpCommon:
                    return WalletTopUpFragment.newInstance(OperationWalletTopUp.TTopUpType.ETopUpCommon);
                case ETopUpForUnionCard:
                    return WalletTopUpFragment.newInstance(OperationWalletTopUp.TTopUpType.ETopUpForUnionCard);
                case ETopUpForVip:
                    return new BeeCommerceTopUpFragment();
                case ETopUpForMaster:
                    return WalletTopUpFragment.newInstance(OperationWalletTopUp.TTopUpType.ETopUpForMasterCard);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return pageTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // These titles are what setupWithViewPager puts on the tabs, and setupTabs later
            // copies them into the custom tab views.
            switch (pageTypes.get(position)) {
                case ETopUpCommon:
                    return context.getString(R.string.me_my_wallet_ewallet);
                case ETopUpForUnionCard:
                    return context.getString(R.string.me_my_wallet_union_card_top_up);
                case ETopUpForVip:
                    return context.getString(R.string.me_my_wallet_top_up_vip);
                case ETopUpForMaster:
                    return context.getString(R.string.me_my_master_card);
                default:
                    return null;
            }

        }
    }

    private void setupViewPager() {
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), shownType);
        pager.setAdapter(sectionsPagerAdapter);
        // This creates the tabs from the adapter's titles, so it must run before setupTabs reads
        // them.
        tabLayout.setupWithViewPager(pager);

        // Exactly one page hides the strip. Any other count, zero included, leaves it visible.
        if (sectionsPagerAdapter.getCount() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }


        // The requested kind opens first if it has a page. For example, common with a hongli
        // package gives [Common, Vip] and index 0, while a missing card gives an empty list, index
        // -1, and falls back to 0.
        int defaultPageIndex = sectionsPagerAdapter.pageTypes.indexOf(shownType);

        if (defaultPageIndex < 0) {
            defaultPageIndex = 0;
        }

        pager.setCurrentItem(defaultPageIndex);

        setupTabs();
    }

    private void setupTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Passing the tab layout as the parent with attachToRoot false only supplies layout
            // params, because setCustomView attaches the view itself.
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this)
                    .inflate(R.layout.tab_layout_with_divider, tabLayout, false);

            View divider = relativeLayout.findViewById(R.id.tab_divider);
            // Dividers sit only between tabs. With two tabs, tab 0 shows its divider and tab 1
            // hides it.
            if (i == tabLayout.getTabCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            TextView tabTextView = (TextView) relativeLayout.findViewById(R.id.tab_title);

            if (tab != null) {
                // The text is copied before setCustomView replaces the default tab view that
                // showed it.
                tabTextView.setText(tab.getText());
                tab.setCustomView(relativeLayout);
            }
        }
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        Intent intent = getIntent();

        // Without the extra, shownType keeps its current value.
        if (intent.hasExtra("INTENT_EXTRA_TOP_UP_TYPE")) {
            shownType = TTopUpShownType.fromValue(intent.getIntExtra("INTENT_EXTRA_TOP_UP_TYPE", 0));
        }
        int resourceId = R.string.me_my_wallet_payment_top_up;

        // Common maps to the general top-up title and union card maps to its own title. Every
        // other kind, VIP included, falls through to the master card title.
        if (shownType == TTopUpShownType.ETopUpCommon) {
            resourceId = R.string.me_my_wallet_payment_top_up;
        } else if (shownType == TTopUpShownType.ETopUpForUnionCard) {
            resourceId = R.string.me_my_wallet_union_card_top_up;
        } else {
            resourceId = R.string.me_my_wallet_master_card_top_up;
        }
        String topUp = getString(resourceId);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(topUp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // The layout must be set before binding, and binding must finish before setupViewPager
        // uses tabLayout and pager.
        setContentView(R.layout.activity_wallet_top_up);
        ButterKnife.bind(this);
        setupViewPager();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The tour guide item opens the bonus web page and returns true to consume the selection.
        // Other items go to the base class.
        if (id == R.id.menu_tour_guide) {
            WebCommonHelper.openBonusCircleWebView(this, getString(R.string.static_url_bonus));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
