/*
 * Shows a four-page guide in a ViewPager, with a page indicator that tracks it. Each page is a
 * UserGuideFragment built from a Bundle that holds an image resource, a title and body text. When
 * a page is selected, the tv_skip label reads Skip, or on the last page the entry text. A click on
 * the label at any time hands off to SplashActivity.routeLaunchIntent.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.fragment.UserGuideFragment;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.rd.PageIndicatorView;

public class UserGuideActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.page_indicator_view)
    PageIndicatorView pageIndicatorView;

    /**
     * Reads adapter, which setupContent assigns before it registers this listener, so adapter is
     * non-null by the time pages change.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With getCount() of 4, positions 0 to 2 show Skip and position 3 shows the entry
            // text.
            if (position < adapter.getCount() - 1) {
                tvSkip.setText("Skip");
            } else {
                tvSkip.setText("Enter GT Dollar");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Created in setupContent; null before that runs.
     */
    UserGuideAdapter adapter;


    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up view_pager, tv_skip and
        // page_indicator_view in it and throws if one is missing.
        setContentView(R.layout.activity_user_guide);
        ButterKnife.bind(this);

        adapter = new UserGuideAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(pageChangeListener);

        pageIndicatorView.setViewPager(viewPager);
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

    }

    /**
     * FragmentPagerAdapter keeps each page's fragment in the FragmentManager and calls getItem
     * only for positions it has not added yet, so createFragment must return a new instance on
     * each call.
     */
    class UserGuideAdapter extends FragmentPagerAdapter {

        UserGuideAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            // Fixed page count: createFragment has a case for each of positions 0 to 3, and
            // onPageSelected treats 3 as the last page.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }


        /**
         * Every case uses the same drawable and fills EXTRA_KEY_RESOURCE_ID, EXTRA_KEY_TITLE and
         * EXTRA_KEY_CONTENT. A position outside 0 to 3 matches no case and gives a fragment with
         * an empty bundle.
         */
        public BaseFragment createFragment(int position) {
            UserGuideFragment fragment = new UserGuideFragment();
            Bundle bundle = new Bundle();
            switch (position) {

                case 0:
                    bundle.putInt("EXTRA_KEY_RESOURCE_ID", R.drawable.businesstype_beauty);
                    bundle.putString("EXTRA_KEY_TITLE", "aaaaa1aaaaa1aaaaa1aaaaa1aaaaa1aaaaa1aaaaa1aaaaa1aaaaa1aaaaa1aaaaa1aaaaa1aaaaa1aaaaa1aaaaa1aaaaa1");
                    bundle.putString("EXTRA_KEY_CONTENT", "bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1bbbbb1");
                    break;
                case 1:
                    bundle.putInt("EXTRA_KEY_RESOURCE_ID", R.drawable.businesstype_beauty);
                    bundle.putString("EXTRA_KEY_TITLE", "aaaaa2aaaaa2aaaaa2aaaaa2aaaaa2aaaaa2aaaaa2aaaaa2aaaaa2aaaaa2aaaaa2aaaaa2aaaaa2aaaaa2aaaaa2aaaaa2aaaaa2");
                    bundle.putString("EXTRA_KEY_CONTENT", "bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2bbbbb2");
                    break;
                case 2:
                    bundle.putInt("EXTRA_KEY_RESOURCE_ID", R.drawable.businesstype_beauty);
                    bundle.putString("EXTRA_KEY_TITLE", "aaaaa3aaaaa3aaaaa3aaaaa3aaaaa3aaaaa3aaaaa3aaaaa3aaaaa3aaaaa3aaaaa3aaaaa3aaaaa3aaaaa3aaaaa3aaaaa3aaaaa3aaaaa3");
                    bundle.putString("EXTRA_KEY_CONTENT", "bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3bbbbb3");

                    break;
                case 3:
                    bundle.putInt("EXTRA_KEY_RESOURCE_ID", R.drawable.businesstype_beauty);
                    bundle.putString("EXTRA_KEY_TITLE", "aaaaa4aaaaa4aaaaa4aaaaa4aaaaa4aaaaa4aaaaa4aaaaa4aaaaa4aaaaa4aaaaa4aaaaa4aaaaa4aaaaa4aaaaa4aaaaa4aaaaa4");
                    bundle.putString("EXTRA_KEY_CONTENT", "bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4bbbbb4");

                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @OnClick(R.id.tv_skip)
    public void onClick() {

        // Same action on every page, whichever label is showing.
        SplashActivity.routeLaunchIntent(this);

    }
}
