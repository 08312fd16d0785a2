/*
 * Lists business contacts that have a positive qbId in a swipeable list with sticky headers and a
 * fast scroller, and lets the user pick one to forward to the hosting activity. A child search
 * fragment sits in a frame over the list. The toolbar search item shows or hides that fragment,
 * and every query change is passed to it as a filter. The list and the search fragment receive the
 * same filtered contacts, both when the view is first initialised and whenever the contact list
 * changes on the event bus. A back press closes an open search before anything else.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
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

import com.daimajia.swipe.util.Attributes;
import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventContactBusinessListUpdate;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.ui.adapter.ContactBusinessAdapter;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.PinnedSectionTitleIndicator;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * Contact Business Select fragment
 * with sticky header, fastScroller and searchView
 *
 */
public class ContactBusinessSelectFragment extends BaseFragment
        implements SearchView.OnQueryTextListener, ContactBusinessAdapter.OnContactBusinessAdapterListener, ContactBusinessSelectSearchFragment.OnContactBusinessSelectSearchFragmentListener {

    private static final String TAG = LogUtil.getTag(ContactBusinessSelectFragment.class);

    private Unbinder unbinder;

    /**
     * Widgets
     */
    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    @BindView(R.id.fast_scroller)
    VerticalRecyclerViewFastScroller fastScroller;
    @BindView(R.id.fast_scroller_section_title_indicator)
    PinnedSectionTitleIndicator fastScrollerSectionTitleIndicator;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * Members.
     */
    private MenuItem searchMenuItem;
    /**
     * The SearchView from the search menu item. It is null until the options menu is created,
     * which onListScrolled checks.
     */
    private SearchView searchView;

    /**
     * The child fragment that filters and shows search results. attachSearchFragment sets it, and
     * the query, expand and data methods use it.
     */
    private ContactBusinessSelectSearchFragment searchFragment;
    private ContactBusinessAdapter adapter;

    /**
     * The hosting activity, assigned in onAttach; it receives the contact the user taps.
     */
    private OnContactBusinessForwardFragmentListener forwardListener = null;

    // lifecycle & create methods

    public static ContactBusinessSelectFragment newInstance() {
        // The arguments bundle is empty, but setting it means getArguments is non-null.
        ContactBusinessSelectFragment fragment = new ContactBusinessSelectFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the search item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only this fragment's search menu, whatever items the menu already
        // held.
        menu.clear();
        inflater.inflate(R.menu.menu_search_list, menu);

        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setIconifiedByDefault(true);
        // Every keystroke reaches onQueryTextChange; with the submit button disabled, only live
        // filtering is used.
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint(getString(R.string.meta_text_search_keyword));

        // Expanding and collapsing the item shows and hides the search fragment's root layout.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, expandListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_business_select, container, false);
        unbinder = ButterKnife.bind(this, view);

        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);
        fastScroller.setRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
        recyclerView.setFastScroller(fastScroller);
        fastScroller.setSectionIndicator(fastScrollerSectionTitleIndicator);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter = new ContactBusinessAdapter(getActivity(), false, this);
        // Single mode of the swipe library lets only one row be swiped open at a time.
        adapter.setMode(Attributes.Mode.Single);

        StickyHeadersItemDecoration headersDecor = new StickyHeadersBuilder()
                .setAdapter(adapter)
                .setRecyclerView(recyclerView)
                .setStickyHeadersAdapter(adapter.getStickyHeadersAdapter())
                .build();
        recyclerView.addItemDecoration(headersDecor);

        recyclerView.setAdapter(adapter);

        HorizontalDividerItemDecoration itemDecoration =
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .visibilityProvider(adapter)
                        .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                        .build();
        recyclerView.addItemDecoration(itemDecoration);

        // This runs after binding because the search fragment is placed into the bound
        // fragment_container.
        attachSearchFragment();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Unlike the multi-select fragment, this listener is the activity. A host that does
            // not implement OnContactBusinessForwardFragmentListener makes attach throw.
            forwardListener = (OnContactBusinessForwardFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnContactBusinessForwardFragmentListener");
        }
    }

    // custom methods

    private void attachSearchFragment() {
        // Reuses a search fragment that the child manager already holds, so a second instance is
        // not created; the first match wins.
        List<Fragment> currentFragments = getChildFragmentManager().getFragments();

        // The null check covers a child manager that reports no fragment list.
        if (currentFragments != null) {
            for (Fragment fragment : currentFragments) {
                if (fragment instanceof ContactBusinessSelectSearchFragment) {
                    searchFragment = (ContactBusinessSelectSearchFragment) fragment;
                    break;
                }
            }
        }

        if (searchFragment == null) {
            // Create new entity
            searchFragment = new ContactBusinessSelectSearchFragment();
            Bundle args = new Bundle();
            searchFragment.setArguments(args);
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes whatever the container holds and adds the search fragment, tagged with
        // its class name, so the chosen instance ends up there once.
        transaction.replace(R.id.fragment_container, searchFragment, searchFragment.getClass().getName());
        transaction.commit();
    }

    // implement interface methods

    /**
     * ContactBusinessAdapterListener
     */
    @Override
    public void onItemClick(ContactBusiness contactBusiness) {
        // Taps are ignored when no activity listener is set.
        if (forwardListener != null)
            forwardListener.onContactForwarded(contactBusiness);
    }

    @Override
    public void onEdit(ContactBusiness contactBusiness) {
    }

    /**
     * OnContactBusinessSelectSearchFragmentListener
     */
    @Override
    public void onListScrolled() {
        // Hides the soft keyboard when the search results scroll.
        if (searchView != null)
            Utils.hideKeyboard(getActivity(), searchView);
    }

    /**
     * Handle searchView listeners
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submission to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String keyword) {
        // Perform search
        searchFragment.applySearchFilter(keyword);

        return false;
    }

    @Override
    public boolean onBackRequested() {
        // While search is expanded, back collapses it and returns true to consume the press.
        // Otherwise it returns false so the caller handles back.
        if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
            MenuItemCompat.collapseActionView(searchMenuItem);
            return true;
        }

        return false;
    }

    // overwrite parent methods

    @Override
    protected void onViewInitialized() {
        // Contacts with a qbId of zero or less are dropped. The same filtered list feeds both the
        // search fragment and the main adapter, so search covers exactly what the list shows.
        // Example: contacts with qbIds 5, 0 and -1 give a one-item list.
        List<ContactBusiness> businesses = ContactBusinessManager.getInstance().getContacts();
        List<ContactBusiness> localBusinesses = new ArrayList<>();
        for (ContactBusiness contactBusiness : businesses) {
            if (contactBusiness.getQbId() > 0)
                localBusinesses.add(contactBusiness);
        }
        // searchFragment was assigned by attachSearchFragment during onCreateView.
        searchFragment.setBusinesses(localBusinesses);
        adapter.setItems(localBusinesses);
    }

    // event bus methods

    /**
     * - Event bus handlers
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventContactBusinessListUpdate e) {
        // Repeats the filtering of onViewInitialized on each contact list update. Robot and voice
        // helper contacts are not excluded here.
        List<ContactBusiness> businesses = ContactBusinessManager.getInstance().getContacts();
        List<ContactBusiness> localBusinesses = new ArrayList<>();
        for (ContactBusiness contactBusiness : businesses) {
            if (contactBusiness.getQbId() > 0)
                localBusinesses.add(contactBusiness);
        }
        searchFragment.setBusinesses(localBusinesses);
        adapter.setItems(localBusinesses);
    }

    @Override
    public boolean usesEventBus() {
        // Tells BaseFragment that this fragment uses the event bus, which the @Subscribe handler
        // above relies on.
        return true;
    }

    /**
     * Handle search view expand
     */
    private final MenuItemCompat.OnActionExpandListener expandListener
            = new MenuItemCompat.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem menuItem) {
            // Returning true lets the action view expand, and the search fragment's layout is
            // shown over the list.
            searchFragment.showRootLayout();
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem menuItem) {
            // Returning true lets the action view collapse, and the search results are hidden
            // again.
            searchFragment.hideRootLayout();
            return true;
        }

    };

    /**
     * Implemented by the hosting activity; it is called once for each tapped contact.
     */
    public interface OnContactBusinessForwardFragmentListener {
        void onContactForwarded(ContactBusiness contactBusiness);
    }

}
