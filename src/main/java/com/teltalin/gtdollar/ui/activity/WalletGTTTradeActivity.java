/*
 * Hosts a two-page ViewPager, buy and then sell, where each page is a WalletGTTTradeFragment for
 * its trade type, together with a TabLayout titled from those pages. After the pager is linked to
 * the tabs, the view of every tab is replaced with a custom layout that shows its title and a
 * divider between neighbouring tabs.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.payment.TGTTTradeType;
import com.teltalin.gtdollar.ui.fragment.WalletGTTTradeFragment;
import com.teltalin.util.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WalletGTTTradeActivity extends BaseActivity {

  @BindView(R.id.pager)
  ViewPager pager;
  @BindView(R.id.tabLayout)
  TabLayout tabLayout;

  /**
   * Must run after setupWithViewPager, which creates the tabs this loop walks. With two tabs, tab
   * 0 keeps its divider visible and tab 1, the last one, hides it so that no divider trails the
   * row.
   */
  private void setupTabs() {
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      RelativeLayout inflateView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_layout_with_divider, tabLayout, false);

      View divider = inflateView.findViewById(R.id.tab_divider);
      if (i == tabLayout.getTabCount() - 1) {
        divider.setVisibility(View.GONE);
      } else {
        divider.setVisibility(View.VISIBLE);
      }

      TextView tvTitle = (TextView) inflateView.findViewById(R.id.tab_title);
      // A null tab is skipped and keeps its default view.
      if (null != tab) {
        tvTitle.setText(tab.getText());
        tab.setCustomView(inflateView);
      }
    }
  }

  @Override
  protected void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.me_my_wallet_gtt_trading));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  @Override
  protected void onServicesReady() {
    super.onServicesReady();
    setContentView(R.layout.activity_wallet_gtt_trade);
    ButterKnife.bind(this);
    SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
    // The order is adapter, then setupWithViewPager, then setupTabs; each step needs the one
    // before it, because the tabs and their titles come from the adapter.
    pager.setAdapter(mSectionsPagerAdapter);
    tabLayout.setupWithViewPager(pager);
    setupTabs();
    pager.setCurrentItem(0);
  }

  /**
   * The list fixes the page order: position 0 is buy and position 1 is sell, and the page count
   * follows the list size.
   */
  private class SectionsPagerAdapter extends FragmentPagerAdapter {
    List<TGTTTradeType> tradeTypes = new ArrayList<>();

    SectionsPagerAdapter(FragmentManager fm) {
      super(fm);
      tradeTypes.add(TGTTTradeType.ETGTTBuy);
      tradeTypes.add(TGTTTradeType.ETGTTSell);
    }

    @Override
    public Fragment getItem(int position) {
      // FragmentPagerAdapter calls this only when no fragment exists yet for a position, so each
      // page's fragment is built once from its trade type.
      return WalletGTTTradeFragment.newInstance(tradeTypes.get(position));
    }

    @Override
    public int getCount() {
      return tradeTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return tradeTypes.get(position).getDisplayName(WalletGTTTradeActivity.this);
    }
  }
}
