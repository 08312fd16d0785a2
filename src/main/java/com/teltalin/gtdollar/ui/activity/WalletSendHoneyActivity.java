/*
 * Hosts the screen for sending red packets: a tab strip over a view pager whose adapter supplies
 * the sending fragments. onServicesReady inflates the layout, builds the adapter, links tabs and
 * pager, styles the tabs and requests a balance refresh. The fragments report a sent packet
 * through onRedPacketSent, which refreshes the balance again and shows a success alert. However
 * the alert closes, it returns the amount and count to the caller and finishes. An options menu
 * item opens a tour guide web page.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.model.payment.PaymentTransferResult;
import com.teltalin.gtdollar.ui.fragment.ContactBusinessFragment;
import com.teltalin.gtdollar.ui.fragment.ContactSystemFragment;
import com.teltalin.gtdollar.ui.fragment.WalletSendCloseHoneyFragment;
import com.teltalin.gtdollar.ui.fragment.WalletSendSurroundHoneyFragment;
import com.teltalin.gtdollar.ui.uihelper.WebCommonHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WalletSendHoneyActivity extends BaseActivity implements WalletSendCloseHoneyFragment.OnWalletTransactionRedPacketListener,
        WalletSendSurroundHoneyFragment.OnWalletTransactionRedPacketListener{

    private static final String TAG = LogUtil.getTag(WalletSendHoneyActivity.class);

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * Created in onServicesReady; initTabs reads the page titles from it.
     */
    private SectionsPagerAdapter pagerAdapter;

    /**
     * Red packet send type
     */
    public enum ESendHoneyType {
        /**
         * Each constant carries a numeric code: 0 for close, 1 for surround.
         */
        ECloseType(0),
        ESurroundType(1);

        private final int code;

        ESendHoneyType(int code) {
            this.code = code;
        }
    }

    /**
     * Must run after setupWithViewPager, because the tabs come from the adapter; with a single tab
     * the strip is hidden, which is the case while getCount returns 1.
     */
    private void initTabs() {
        if (tabLayout.getTabCount() == 1) {
            tabLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View customView = tab.getCustomView();
                // A tab without a custom view gets one inflated from the divider layout, so every
                // tab shows its title through the same layout.
                if (customView == null) {
                    customView = LayoutInflater.from(this).inflate(R.layout.tab_layout_with_divider, tabLayout, false);
                    tab.setCustomView(customView);
                }
                View dividerView = customView.findViewById(R.id.tab_divider);
                TextView tabTitle = (TextView) customView.findViewById(R.id.tab_title);
                tabTitle.setText(pagerAdapter.getPageTitle(i));
            }
        }
    }

    @Override
    protected void setupContent(Bundle state) {
        super.setupContent(state);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_redpacket_send_honey));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void onRedPacketSent(PaymentTransferResult transferResult, double amount, int number) {
        // Posting on the default EventBus lets subscribers reload the wallet balance after the
        // send.
        EventBus.getDefault().post(new EventRefreshBalance());

        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        GenericAlertDialog.showInfoWithListener(this, getString(R.string.me_my_wallet_alert_send_successfully),
                new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(DialogInterface dialog) {
                        onButtonClick(dialog, false);
                    }

                    @Override
                    public void onButtonClick(DialogInterface dialog, boolean positiveAction) {
                        // Both buttons and cancelling reach this point, so the caller receives
                        // RESULT_OK with the amount and number under these extra keys whichever
                        // way the alert is closed.
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_EXTRA_RED_PACKET_AMOUNT", amount);
                        intent.putExtra("INTENT_EXTRA_RED_PACKET_NUMBER", number);

                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        setContentView(R.layout.activity_wallet_send_honey);
        ButterKnife.bind(this);

        // The adapter receives the support fragment manager so it can find fragments the manager
        // already holds.
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(pager);
        initTabs();

        // Requests a balance refresh when the screen opens, before any packet is sent.
        EventBus.getDefault().post(new EventRefreshBalance());

        // Causes onCreateOptionsMenu to run, so the tour guide item appears.
        supportInvalidateOptionsMenu();
    }

    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        public List<BaseFragment> fragments = new ArrayList<>();

        /**
         * Scans the fragments the manager already holds and keeps the last instance of each
         * sending type it finds, creating a new one only when none exists; getFragments may return
         * null, hence the guard.
         */
        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);

            List<Fragment> allFrags = fm.getFragments();
            WalletSendSurroundHoneyFragment surroundHoneyFragment = null;
            WalletSendCloseHoneyFragment closeHoneyFragment = null;
            if (allFrags != null) {
                for (Fragment catFrag: allFrags) {
                    if (catFrag instanceof WalletSendSurroundHoneyFragment) {
                        surroundHoneyFragment = (WalletSendSurroundHoneyFragment)catFrag;
                        continue;
                    }

                    if (catFrag instanceof WalletSendCloseHoneyFragment) {
                        closeHoneyFragment = (WalletSendCloseHoneyFragment)catFrag;
                        continue;
                    }
                }
            }

            if (surroundHoneyFragment == null) {
                surroundHoneyFragment = new WalletSendSurroundHoneyFragment();
            }

            if (closeHoneyFragment == null) {
                closeHoneyFragment = new WalletSendCloseHoneyFragment();
            }

            // Only the surround fragment goes into the list, so position 0 maps to it.
            fragments.add(surroundHoneyFragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // One page, matching the single entry in fragments; getItem indexes that list
            // directly.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 has a fixed title; any other position gets null.
            switch (position) {
                case 0:
                    return "Close Honey";
            }
            return null;
        }
    }


    /* For Override option menu: Start */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first avoids duplicate items when the menu is rebuilt.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_tour_guide, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_tour_guide) {
            // The tour page URL comes from a string resource.
            WebCommonHelper.openRedPacketTourWebView(this, getString(R.string.static_url_red_packet_ug));
        }
        // Other items, such as home/up, are passed on to the base class.
        return super.onOptionsItemSelected(item);
    }
    /* For Override option menu: End */
}
