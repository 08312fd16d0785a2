/*
 * Shows a tabbed pager of post lists for the user passed in the INTENT_EXTRA_USER extra.
 * setupContent configures the action bar and records whether the signed-in account has a business;
 * onServicesReady then inflates the layout, binds the views, reads the user and builds the
 * adapter. The adapter reads both business flags once, while it is being built, to choose between
 * one tab (shared posts) and two tabs (shared posts, then posts). Both flags must therefore be set
 * before onServicesReady builds it. Tabs get a custom view with a divider, and the tab bar is
 * hidden when there is only one page.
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
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.ui.fragment.CircleNewsMineSharedFragment;
import com.teltalin.gtdollar.ui.fragment.PostMineListFragment;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PostListActivity extends BaseActivity {
    final private static String TAG = LogUtil.getTag(PostListActivity.class);

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * The tab kinds the adapter can show; getLabel maps each one to its string resource, and
     * EMyPost shares its title with the default branch.
     */
    public enum TPostType {
        EMySharedPost(0),
        EMyPost(1);

        private int code = 0;

        TPostType(int code) {
            this.code = code;
        }

        public String getLabel(Context context) {
            int resId;
            switch (this) {
                case EMySharedPost:
                    resId = R.string.me_my_shared_posts;
                    break;
                case EMyPost:
                default:
                    resId = R.string.me_my_posts_list_title;
                    break;
            }
            return context.getString(resId);
        }
    }


    /**
     * Whose posts are listed: it stays null when the intent has no such extra, and it is handed
     * unchanged to whichever fragment a tab creates.
     */
    private GTUser user;

    /**
     * isBusinessUser is set in setupContent when the signed-in account has a business.
     * otherUserHasBusiness is set in onServicesReady when the passed user has a non-empty business id.
     * Both are read only once, when the adapter is constructed.
     */
    private boolean isBusinessUser = false;
    private boolean otherUserHasBusiness = false;

    /*
    @ Life Cycle
     */

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // The action bar may be absent for this theme, so it is configured only when present; the
        // title is the same string EMyPost uses as its tab label.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.me_my_posts_list_title);
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        BusinessManager businessManager = BusinessManager.getInstance();
        // A non-null business from the manager is the only test, and nothing resets the flag, so
        // it stays false for accounts without one.
        if (businessManager.getMyBusiness() != null) {
            isBusinessUser = true;
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // load content layout
        setContentView(R.layout.activity_post_list);

        // inject views
        ButterKnife.bind(this);

        // The user must be read before the adapter is built, because the adapter's constructor
        // compares this user with the signed-in one.
        Intent intent = this.getIntent();
        user = intent.getParcelableExtra("INTENT_EXTRA_USER");

        // check if the other user has a business
        if (user != null && !TextUtils.isEmpty(user.getBusinessId())) {
            otherUserHasBusiness = true;
        }

        // setup view pager
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // The adapter has to be attached before setupWithViewPager, because the tabs are created
        // from its getCount and getPageTitle.
        pager.setAdapter(mSectionsPagerAdapter);
        // setup tabs
        tabLayout.setupWithViewPager(pager);
        // Runs after setupWithViewPager, since it walks the tabs that call created and copies
        // their titles.
        setupTabViews();
        // if only has 1 tab, hide tab bar
        if (mSectionsPagerAdapter.getCount() == 1) {
            // With a single shared-posts page a tab strip adds nothing, so it is removed from
            // layout entirely.
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * customize tab styles
     */
    private void setupTabViews() {
        // customize tab styles
        for (int index = 0; index < tabLayout.getTabCount(); index++) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab == null) {
                continue;
            }

            // customize styles
            RelativeLayout tabView = (RelativeLayout) LayoutInflater.from(this)
                    .inflate(R.layout.tab_layout_with_divider, tabLayout, false);
            View tabDivider = tabView.findViewById(R.id.tab_divider);
            // Every tab except the last shows a divider: with two tabs, index 0 shows it and index
            // 1 (count − 1) hides it.
            if (index == tabLayout.getTabCount() - 1) {
                tabDivider.setVisibility(View.GONE);
            } else {
                tabDivider.setVisibility(View.VISIBLE);
            }
            TextView tabTextView = (TextView) tabView.findViewById(R.id.tab_title);
            // The custom view replaces the default tab view, so the title taken from getPageTitle
            // has to be copied into it.
            tabTextView.setText(tab.getText());
            tab.setCustomView(tabView);
        }
    }

    /*
    @ TabBar & Page Adapter
     */

    /**
     * A FragmentPagerAdapter that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The list order is the page order: getItem, getCount and getPageTitle all index into it.
         */
        List<TPostType> postTypes = new ArrayList<>();

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);

            GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();

            // If a user was passed and their id differs from the signed-in one,
            // otherUserHasBusiness decides; otherwise isBusinessUser does. For example, viewing
            // another user with a business id gives [EMySharedPost, EMyPost], and viewing yourself
            // without a business gives [EMySharedPost].
            if ((PostListActivity.this.user != null && !PostListActivity.this.user.getUserId().equals(currentUser.getUserId())) ? otherUserHasBusiness : isBusinessUser) {
                postTypes.add(TPostType.EMySharedPost);
                postTypes.add(TPostType.EMyPost);
            } else {
                postTypes.add(TPostType.EMySharedPost);
            }

        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            if (postTypes.get(position) == TPostType.EMyPost) {
                // Both fragment kinds receive the same user; this may be null when no extra was
                // passed.
                return PostMineListFragment.newInstance(PostListActivity.this.user);
            } else {
                return CircleNewsMineSharedFragment.newInstance(PostListActivity.this.user);
            }
        }

        @Override
        public int getCount() {
            return postTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels are resolved through the activity context on each call, so they follow the
            // current locale resources.
            return postTypes.get(position).getLabel(PostListActivity.this);
        }
    }
}
