/*
 * Hosts the explore screen: a toolbar with nearby-business and search actions, a category pager
 * header, and a child BusinessRecommendFragment in the fragment container. onCreate reads an
 * optional location argument, onCreateView binds the layout and builds the header, onViewCreated
 * attaches or reuses the child, and onViewInitialized fills the pager with the display categories.
 * Category taps arrive through onCategorySelected, which routes to the matching screen using the
 * argument location or else the controller's location, and then logs an analytics event. The
 * header is also exposed through InlineHeaderViewProvider, and isNonFirstPage answers
 * shouldDisallowInterceptFromHeader.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBGTCategoryType;
import com.teltalin.gtdollar.core.logic.GTCategoryTypeManager;
import com.teltalin.gtdollar.core.model.GoogleAnalyticsData;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.CategoryPageAdapter;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.fragment.base.HeaderRecyclerViewBaseFragment;
import com.teltalin.util.util.Utils;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class BusinessSearchFragment extends BaseFragment implements CategoryPageAdapter.OnCategoryPageAdapterListener, HeaderRecyclerViewBaseFragment.InlineHeaderViewProvider {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    /**
     * Parameters
     */
    private GTLocation location = null;
    /**
     * Variables
     */
    private boolean isNonFirstPage = false;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position == 0)
                isNonFirstPage = false;
            else if (position == 1 || position == 2)
                isNonFirstPage = true;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private HeaderView headerView;
    private Unbinder unbinder;

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Needs some location: with neither an argument nor a controller location it shows a snackbar
     * and logs nothing. Red packet, driver and shopping categories open their own screens, and
     * every other category opens a business list for a new SearchCMD of that category.
     */
    @Override
    public void onCategorySelected(DBGTCategoryType dbCategory) {
        if (location == null && GTLocationController.getInstance().getLocation() == null) {
            Utils.showSnackbarText(getActivity(), getString(R.string.common_location_no_address_found));
            return;
        }
        // The controller's location is the default, and the argument location overrides it.
        GTLocation location = GTLocationController.getInstance().getGTLocation();
        if (this.location != null) location = this.location;
        if (dbCategory.getCategoryType() == TGTCategoryType.ERedPacket) {
            Navigator.openRedPacket(this, null, null);
        } else if (dbCategory.getCategoryType() == TGTCategoryType.EDriver)
            Navigator.openDriverService(getContext());
        else if (dbCategory.getCategoryType() == TGTCategoryType.EShopping)
            Navigator.openShopping(getContext(), location);
        else
            Navigator.openBusinessList(getActivity(), new SearchCMD(dbCategory.getCategoryType(), location, true, null));

        // The analytics event records the tapped category's code as its value.
        GTDApplication.getTracker().send(new HitBuilders.EventBuilder()
            .setCategory(GoogleAnalyticsData.TActionSearch.getCategoryLabel())
            .setAction(GoogleAnalyticsData.TActionSearch.ESearchByCategory.getLabel())
            .setValue(dbCategory.getCategoryType().getCode())
            .build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null)
            location = getArguments().getParcelable("INTENT_EXTRA_LOCATION");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops any items already in the menu before this fragment inflates its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_category_search, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_business_search1, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        toolbar.setTitle(getString(R.string.me_my_explore_title));
        // The header is built here, but its pager is filled only in onViewInitialized.
        headerView = new HeaderView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The page listener is removed while viewPager is still bound; headerView.release() below
        // sets that field to null.
        headerView.viewPager.removeOnPageChangeListener(pageChangeListener);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (headerView != null) {
            headerView.release();
            headerView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_nearby_business:
                // Nearby search uses a null category. It takes the argument location if present,
                // otherwise the controller's location, and with neither it shows only a snackbar.
                if (location != null)
                    Navigator.openBusinessList(getActivity(), new SearchCMD(null, location, true, null));
                else if (GTLocationController.getInstance().getLocation() == null) {
                    Utils.showSnackbarText(getActivity(), getString(R.string.common_location_no_address_found));
                    return true;
                } else
                    Navigator.openBusinessList(getActivity(), new SearchCMD(null, GTLocationController.getInstance().getGTLocation(), true, null));
                return true;
            case R.id.action_search:
                Navigator.openSearch(getActivity());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A child fragment already held by the child fragment manager is reused; a new one, with
        // location arguments, is created only when none is found.
        BusinessRecommendFragment fragment = null;
        List<Fragment> list = getChildFragmentManager().getFragments();
        if (list != null)
            for (Fragment f : list) {
                if (f instanceof BusinessRecommendFragment) {
                    fragment = (BusinessRecommendFragment) f;
                    break;
                }
            }
        if (fragment == null) {
            fragment = new BusinessRecommendFragment();
            Bundle b = new Bundle();
            if (location != null) {
                b.putParcelable("INTENT_EXTRA_LOCATION", location);
            } else if (GTLocationController.getInstance().getLocation() != null) {
                // Without an argument location, the controller's current Location is wrapped in a
                // GTLocation. With neither, the child gets an empty bundle and resolves a location
                // itself in restartSearch.
                b.putParcelable("INTENT_EXTRA_LOCATION", new GTLocation(GTLocationController.getInstance().getLocation()));
            }
            fragment.setArguments(b);
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Uses the child's class name as the tag, so the lookup above can find the same child
        // again.
        transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getName());
        transaction.commit();
    }

    @Override
    public View getHeaderView() {
        return headerView.getRootView();
    }

    @Override
    public boolean shouldDisallowInterceptFromHeader() {
        return isNonFirstPage;
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // Filling the pager waits until the view is initialized; this also registers the page
        // listener that onDestroyView removes.
        headerView.setupViewPager();
    }

    /**
     * Category pager plus page indicator, supplied as the header view through
     * InlineHeaderViewProvider.
     */
    public class HeaderView {
        @BindView(R.id.view_pager)
        ViewPager viewPager;
        @BindView(R.id.page_indicator_view)
        PageIndicatorView pageIndicatorView;
        private View rootView;
        private Unbinder unbinder;

        @SuppressLint("InflateParams")
        public HeaderView() {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.include_fragment_business_search_header, null, false);
            unbinder = ButterKnife.bind(this, rootView);
        }

        /**
         * Shows the manager's display categories and routes taps back to this fragment's
         * onCategorySelected. The cast requires getDisplayCategories to return an ArrayList.
         */
        private void setupViewPager() {
            List<DBGTCategoryType> categories = GTCategoryTypeManager.getInstance().getDisplayCategories();
            CategoryPageAdapter adapter = new CategoryPageAdapter(getContext(), (ArrayList<DBGTCategoryType>) categories, BusinessSearchFragment.this);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
            pageIndicatorView.setViewPager(viewPager);
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * Unbinding sets viewPager and pageIndicatorView to null, so neither can be used after
         * this call.
         */
        void release() {
            if (unbinder != null) unbinder.unbind();
        }
    }
}
