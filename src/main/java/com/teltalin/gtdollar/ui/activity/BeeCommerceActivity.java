/*
 * Wallet bonus-circle screen. It shows the balance figures in a header, holds a search-results
 * fragment in a container, and shows three tabs (honey bee, QR, top-up) in a ViewPager. Search
 * events from the honey-bee tab are forwarded to the search fragment through the listener
 * interfaces. Paging away from the first tab, pressing back and cancelling a search all collapse
 * the honey-bee tab's search. The tab fragments are reached through TabAdapter.getFragment, which
 * tracks the instances the FragmentManager actually attaches.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.payment.BeeCommercePackage;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.model.HoneyBee;
import com.teltalin.gtdollar.ui.fragment.BeeCommerceHoneyBeeFragment;
import com.teltalin.gtdollar.ui.fragment.BeeCommerceHoneyBeeSearchFragment;
import com.teltalin.gtdollar.ui.fragment.BeeCommercePrimeBeeQRFragment;
import com.teltalin.gtdollar.ui.fragment.BeeCommerceTopUpFragment;
import com.teltalin.gtdollar.ui.uihelper.WebCommonHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BeeCommerceActivity extends BaseActivity implements BeeCommerceHoneyBeeFragment.OnBeeCommerceHoneyBeeFragmentListener, BeeCommerceHoneyBeeSearchFragment.OnBeeCommerceHoneyBeeSearchFragmentListener {
    // ui binding
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_credit_amount)
    TextView tvCreditAmount;
    @BindView(R.id.tv_bonus)
    TextView tvBonus;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;


    // variables
    private TabAdapter tabAdapter = null;

    /**
     * Looked up in or added to fragment_container in setupContent. It receives the query, bee list
     * and show/hide calls forwarded from the honey-bee tab.
     */
    private BeeCommerceHoneyBeeSearchFragment searchFragment;

    // listener
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Pages other than 0 collapse tab 0's search. onPageScrolled passes the left page of a
        // drag, so dragging from tab 0 to 1 keeps position 0 until the swipe settles, while
        // dragging back from 1 collapses on each frame.
        private void collapseSearchOnPage(int position) {
            if (position != 0) {
                BeeCommerceHoneyBeeFragment fragment0 = (BeeCommerceHoneyBeeFragment) tabAdapter.getFragment(0);
                fragment0.collapseSearch();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            collapseSearchOnPage(position);
        }

        @Override
        public void onPageSelected(int position) {
            collapseSearchOnPage(position);
        }
    };

    // private methods
    @SuppressLint("SetTextI18n")
    private void updateBalanceDisplay() {
        // Update balance display
        PaymentAccountBalance accountBalance = GTWalletManager.getInstance().getAccountBalance();
        GTUser user = GTAccountManager.getInstance().getCurrentUser();
        String primeCode = "";
        // The currency label is used only when the user has a non-empty currency; otherwise the
        // amounts have no prefix.
        if (user != null && !TextUtils.isEmpty(user.getCurrency())) {
            primeCode = user.getCurrencyLabel(true);
        }

        // Pattern "#,##0.00" groups thousands and keeps two decimals, so 1234.5 becomes "1,234.50"
        // and 0 becomes "0.00".
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        if (accountBalance != null) {
            Double hongliAmount = accountBalance.getHongli();
            if (hongliAmount != null) {
                tvBonus.setText(primeCode + formatter.format(accountBalance.getHongli()));
            } else {
                tvBonus.setText(primeCode + "_.__");
            }

            tvCreditAmount.setText(primeCode + formatter.format(accountBalance.getCredits()));

            // Fans count
            final BeeCommercePackage hongliPackage = accountBalance.getHongliPackage();
            if (hongliPackage != null) {
                // The fans count is shown as a whole number with grouping, so 12345 becomes
                // "12,345".
                formatter = new DecimalFormat("#,##0");
                tvFans.setText(formatter.format(hongliPackage.getFansCount()));

            } else {
                tvFans.setText("_");
                tvCreditAmount.setText(primeCode + "_.__");
                tvBonus.setText(primeCode + "_.__");
            }
        } else {
            tvFans.setText("_");
            tvCreditAmount.setText(primeCode + "_.__");
            tvBonus.setText(primeCode + "_.__");
        }
    }

    //activity method
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_bonus_circle));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        setContentView(R.layout.activity_bee_commerce);
        ButterKnife.bind(this);

        // load search fragment
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BeeCommerceHoneyBeeSearchFragment) {
                    searchFragment = (BeeCommerceHoneyBeeSearchFragment) fragment;
                    break;
                }
            }
        }

        if (searchFragment == null) {
            searchFragment = new BeeCommerceHoneyBeeSearchFragment();
            Bundle args = new Bundle();
            searchFragment.setArguments(args);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.fragment_container, searchFragment, searchFragment.getClass().getName());
        transaction.commit();
    }

    /**
     * The adapter and tabs are built here, after services are ready, so tabAdapter is null until
     * then, and the methods that call getFragment(0) depend on it.
     */
    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        updateBalanceDisplay();

        tabAdapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // update tab
        for (int index = 0; index < tabAdapter.getCount(); index++) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab == null) {
                continue;
            }

            // inflate tab header view
            RelativeLayout headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_layout_with_divider, tabLayout, false);
            final TextView title = (TextView) headerView.findViewById(R.id.tab_title);
            final View tabDivider = headerView.findViewById(R.id.tab_divider);
            title.setText(tabAdapter.getPageTitle(index));

            // remove divider on last tab
            if (index == tabAdapter.getCount() - 1) {
                tabDivider.setVisibility(View.GONE);
            } else {
                tabDivider.setVisibility(View.VISIBLE);
            }

            // attach the header view to the tab
            tab.setCustomView(headerView);
        }

        // change to fixed mode
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The listener is added after the adapter exists because it reads tabAdapter. onDestroy
        // removes it.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onSearchQueryChanged(String query) {
        if (searchFragment != null) {
            searchFragment.filterByQuery(query);
        }
    }

    @Override
    public void onBeesLoaded(List<HoneyBee> bees) {
        searchFragment.setBees(bees);
    }

    @Override
    public void onSearchCollapsed() {
        if (searchFragment != null) {
            searchFragment.hideResults();
        }
    }

    @Override
    public void onSearchExpanded() {
        if (searchFragment != null) {
            searchFragment.showResults();
        }
    }

    /**
     * If collapsing tab 0's search consumed the press, the activity stays open; only a second
     * press with nothing to collapse goes back.
     */
    @Override
    public void onBackPressed() {
        BeeCommerceHoneyBeeFragment fragment0 = (BeeCommerceHoneyBeeFragment) tabAdapter.getFragment(0);
        if (fragment0.collapseSearch()) {
            // don't call super on back
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_tour_guide) {
            WebCommonHelper.openBonusCircleWebView(this, getString(R.string.static_url_bonus));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always reports the cancel as handled after collapsing tab 0's search.
     */
    @Override
    public boolean onSearchCancelled() {
        BeeCommerceHoneyBeeFragment honeyBeeFragment = (BeeCommerceHoneyBeeFragment) tabAdapter.getFragment(0);
        honeyBeeFragment.collapseSearch();
        return true;
    }

    /**
     * Scrolling the result list hides the keyboard owned by tab 0's search.
     */
    @Override
    public void onListScrolled() {
        BeeCommerceHoneyBeeFragment honeyBeeFragment = (BeeCommerceHoneyBeeFragment) tabAdapter.getFragment(0);
        honeyBeeFragment.hideKeyboard();
    }

    // tab adapter
    class TabAdapter extends FragmentPagerAdapter {
        public List<BaseFragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        TabAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new BeeCommerceHoneyBeeFragment());
            fragments.add(new BeeCommercePrimeBeeQRFragment());
            fragments.add(new BeeCommerceTopUpFragment());

            titles.add(BeeCommerceActivity.this.getString(R.string.me_my_wallet_honey_bee));
            titles.add(BeeCommerceActivity.this.getString(R.string.me_my_wallet_bonus_vip_qr));
            titles.add(BeeCommerceActivity.this.getString(R.string.me_my_wallet_payment_top_up));
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        public BaseFragment getFragment(int position) {
            return fragments.get(position);
        }

        /**
         * FragmentPagerAdapter can return an existing fragment, for example one restored after
         * recreation, in place of the one built in the constructor. Storing it back keeps
         * getFragment pointing at the attached instance.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
