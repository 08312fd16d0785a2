/*
 * Hosts the contacts screen: a toolbar whose add-friend action opens a popup and whose search item
 * opens search, above a two-page ViewPager tied to a TabLayout for business and device contacts.
 * The pages report their contact counts through the two listener methods, which store the count
 * and rebuild every tab title, so a count greater than zero appears in brackets after the title.
 * onCreateView must set pagerAdapter and tabTitles before the tabs are built, since updateTabs and
 * getPageTitle read both.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment implements ContactBusinessFragment.OnContactBusinessFragmentListener, ContactSystemFragment.OnContactSystemFragmentListener {
    private static final String logTag = LogUtil.getTag(ContactsFragment.class);

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pager)
    ViewPager vpContact;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    private Unbinder unbinder;
    private SectionsPagerAdapter pagerAdapter;
    private String[] tabTitles;
    /**
     * Latest counts reported by the pages; zero or less shows the plain title.
     */
    private int businessCount = 0;
    private int systemCount = 0;

    /**
     * Shows a popup anchored on the add-friend action view offering QR scanning, which checks
     * permission first, or adding a friend by email; every click is reported as handled.
     */
    private void showAddFriendMenu(View fromView) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), fromView);
        popupMenu.getMenuInflater().inflate(R.menu.menu_add_friend_sub_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_scan_qr:
                        Navigator.openScanQRWithPermission((BaseActivity) getActivity());
                        break;
                    case R.id.item_add_friend_by_email:
                        Navigator.openAddFriendByEmail(getActivity());
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    private void updateTabs() {
        // Gives each tab a custom view with a title and a divider, inflated once and reused on
        // later calls, so repeated count updates only change text. With two tabs, tab 0 shows its
        // divider and tab 1, the last, hides it; titles come from getPageTitle and so include
        // counts.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    customView = LayoutInflater.from(getContext()).inflate(R.layout.tab_layout_with_divider, tabLayout, false);
                    tab.setCustomView(customView);
                }
                View divider = customView.findViewById(R.id.tab_divider);
                if (i == tabLayout.getTabCount() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                TextView tabTitle = (TextView) customView.findViewById(R.id.tab_title);
                tabTitle.setText(pagerAdapter.getPageTitle(i));
            }
        }
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu first so only this fragment's items are shown, then inflates the contact
        // menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_contact, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_add_friend);
        // With an action view set, taps on the item go to the view's click listener rather than
        // onOptionsItemSelected, and that listener opens the popup anchored on the view.
        MenuItemCompat.setActionView(menuItem, R.layout.ab_contacts);
        final View view = MenuItemCompat.getActionView(menuItem);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddFriendMenu(view);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Pages live in the child fragment manager, so they belong to this fragment rather than
        // the activity.
        pagerAdapter = new ContactsFragment.SectionsPagerAdapter(getChildFragmentManager());
        vpContact.setAdapter(pagerAdapter);
        // Titles must be loaded before setupWithViewPager, which asks the adapter for page titles
        // while creating the tabs.
        tabTitles = getResources().getStringArray(R.array.tab_contact_title);
        tabLayout.setupWithViewPager(vpContact);
        // Runs after setupWithViewPager has created the tabs, replacing their default look with
        // the custom views.
        updateTabs();

        toolbar.setTitle(getString(R.string.contacts_title));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onBusinessContactCountChanged(int count) {
        // Only the stored count changes; updateTabs then rewrites every tab title.
        businessCount = count;
        updateTabs();
    }

    @Override
    public void onContactCountChanged(int count) {
        systemCount = count;
        updateTabs();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Search is handled here; all other items fall through to the base class.
        if (id == R.id.action_search) {
            Navigator.openSearch(getActivity());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class SectionsPagerAdapter extends FragmentPagerAdapter {
        public List<BaseFragment> fragments = new ArrayList<>();

        SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            ContactBusinessFragment businessPage = null;
            ContactSystemFragment systemPage = null;
            // After the fragment is recreated, the child fragment manager may already hold
            // restored pages; those instances are reused so the list matches the fragments the
            // pager actually displays, and a new one is made only when none exists. Position 0 is
            // always the business page and position 1 the device page.
            List<Fragment> list = fragmentManager.getFragments();
            if (list != null) {
                for (Fragment fragment : list) {
                    if (fragment instanceof ContactBusinessFragment) {
                        businessPage = (ContactBusinessFragment) fragment;
                    } else if (fragment instanceof ContactSystemFragment) {
                        systemPage = (ContactSystemFragment) fragment;
                    }
                }
            }
            if (businessPage == null) {
                businessPage = new ContactBusinessFragment();
            }

            if (systemPage == null) {
                systemPage = new ContactSystemFragment();
            }
            fragments.add(businessPage);
            fragments.add(systemPage);
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two fragments added in the constructor.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions with no entry in the title array yield no title.
            if (position >= tabTitles.length || position < 0) {
                return null;
            }
            // Example: with businessCount 3, position 0 shows tabTitles[0] followed by (3); with a
            // count of 0 the bare title is used.
            if (position == 0 && businessCount > 0) {
                return tabTitles[position] + "(" + businessCount + ")";
            } else if (position == 1 && systemCount > 0) {
                return tabTitles[position] + "(" + systemCount + ")";
            } else {
                return tabTitles[position];
            }
        }
    }

}
