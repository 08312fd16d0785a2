/*
 * Shows the honey-bee list of business contacts loaded from the payment circle API, using sticky
 * headers, dividers, a fast scroller and swipe-to-refresh, plus a search action in the options
 * menu. The list loads once in onViewInitialized and again on every swipe refresh. Each successful
 * load turns the returned contacts into HoneyBee items paired with the pinyin of their display
 * names, fills the adapter, and passes the same list to the host through onBeesLoaded. Search text
 * changes and the search item's expand and collapse are forwarded to the host activity, which must
 * implement the listener interface. Item clicks open a chat session, a business page or a user
 * profile. Views are bound in onCreateView and released in onDestroyView.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentBeeCommerceCircleResponse;
import com.teltalin.gtdollar.model.HoneyBee;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.BeeCommerceHoneyBeeAdapter;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.ui.view.PinnedSectionTitleIndicator;
import com.teltalin.util.util.HanyuToPinyin;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class BeeCommerceHoneyBeeFragment extends BaseFragment implements SearchView.OnQueryTextListener, BeeCommerceHoneyBeeAdapter.OnBeeCommerceHoneyBeeAdapterListener {

    /*==============================================================================================
   **
   ** Private Class Constants
   **
   **============================================================================================*/
    private static final String TAG = LogUtil.getTag(ContactBusinessFragment.class);

    /*==============================================================================================
    **
    ** Public Interfaces
    **
    **============================================================================================*/
    public interface OnBeeCommerceHoneyBeeFragmentListener {

        /**
         * Receives every change of the search text as typed; this fragment applies no filtering of
         * its own.
         */
        void onSearchQueryChanged(String query);

        /**
         * Receives the list built on each successful load, the same list object that was handed to
         * the adapter.
         */
        void onBeesLoaded(List<HoneyBee> honeyBees);

        /**
         * Triggered from the search menu item's collapse callback.
         */
        void onSearchCollapsed();

        /**
         * Triggered from the search menu item's expand callback.
         */
        void onSearchExpanded();


    }

    /*==============================================================================================
    **
    ** Private Members
    **
    **============================================================================================*/
    private Unbinder unbinder;
    /**
     * Assigned in onAttach from the host activity; the null checks cover calls made before attach.
     */
    private OnBeeCommerceHoneyBeeFragmentListener listener;
    /**
     * Created in onCreateView, and loadPaymentCircle relies on it existing before any response
     * arrives.
     */
    private BeeCommerceHoneyBeeAdapter adapter;
    /**
     * Set in onCreateOptionsMenu, so it is null until the menu has been built; hideKeyboard checks
     * this.
     */
    private SearchView searchView;
    /**
     * Null until the menu is created, which is why collapseSearch checks it before use.
     */
    private MenuItem searchMenuItem;

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    @BindView(R.id.fast_scroller)
    VerticalRecyclerViewFastScroller fastScroller;
    @BindView(R.id.fast_scroller_section_title_indicator)
    PinnedSectionTitleIndicator fastScrollerSectionTitleIndicator;
    @BindView(R.id.rotate_header_list_view_frame)
    MultiSwipeRefreshLayout rotateHeaderListViewFrame;

    /*==============================================================================================
    **
    ** Private Methods
    **
    **============================================================================================*/
    private final MenuItemCompat.OnActionExpandListener actionExpandListener = new MenuItemCompat.OnActionExpandListener() {
        // Returning true lets the item expand; returning false would keep the search collapsed.
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            if (listener != null) {
                listener.onSearchExpanded();
            }
            return true;
        }

        // Returning true lets the item collapse as requested.
        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            if (listener != null) {
                listener.onSearchCollapsed();
            }
            return true;
        }
    };

    private void loadPaymentCircle() {
        // The request goes through APITranslate.withLoginRetry, and results are observed on the
        // main thread because both consumers touch views and show snackbars.
        APITranslate.withLoginRetry(ApiManager.getApiService().paymentHongliCircle())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<PaymentBeeCommerceCircleResponse>() {
                    @Override
                    public void accept(PaymentBeeCommerceCircleResponse response) throws Exception {
                        if (response.isOk()) {
                            // The empty-view text is set only after an ok response, so the empty
                            // view shows no records text only once a load has succeeded.
                            recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);
                            // A null contact list leaves the adapter and the host untouched, while
                            // an empty list replaces the items with nothing.
                            if (response.getContacts() != null) {
                                List<HoneyBee> honeyBees = new ArrayList<>();
                                for (ContactBusiness contactBusiness : response.getContacts()) {
                                    // Each contact is paired with HanyuToPinyin's conversion of
                                    // its display name, and one HoneyBee is created per returned
                                    // contact, in server order.
                                    honeyBees.add(new HoneyBee(contactBusiness, HanyuToPinyin.toPinyin(contactBusiness.getDisplayName())));
                                }
                                adapter.setItems(honeyBees);
                                listener.onBeesLoaded(honeyBees);
                            }
                        } else {
                            Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                        }
                        // The refresh spinner is stopped for both ok and failed responses; the
                        // error consumer does the same, so every finished request ends the
                        // spinner.
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(getActivity(), throwable.getMessage());
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onBeeClick(HoneyBee honeyBee) {
        ContactBusiness contactBusiness = honeyBee.getContact();
        // A positive QbId selects the chat route. The voice-helper contact, a match by QbId, is
        // skipped, and nothing opens when no private session is found.
        if (contactBusiness.getQbId() > 0) {

            ContactBusiness voiceHelperContact = ContactBusinessManager.getInstance().getVoiceHelperContact();
            if (voiceHelperContact == null || voiceHelperContact.getQbId() != contactBusiness.getQbId()) {
                NewsFeedChatSessionPrivate newsFeedChatSessionPrivate = NewsFeedChatSessionManager.getInstance().getPrivateSessionForContact(contactBusiness);
                if (newsFeedChatSessionPrivate != null) {
                    Navigator.openChatSession(getActivity(), newsFeedChatSessionPrivate);
                }
            }
        } else {
            // For contacts without a QbId, a business with a non-empty mid opens its detail page;
            // otherwise a user profile opens, with toBusiness() possibly null.
            Business business = contactBusiness.toBusiness();
            if (business != null && !TextUtils.isEmpty(business.getMid())) {
                Navigator.openBusinessDetailWithRefresh(getActivity(), contactBusiness.toBusiness(), true);
            } else {
                GTUser user = contactBusiness.toUser();
                Navigator.openUserProfile(getActivity(), user, contactBusiness.toBusiness());
            }
        }
    }

    /*==============================================================================================
    **
    ** Public Methods
    **
    **============================================================================================*/
    /** Collapse the search */
    public boolean collapseSearch() {
        // Returns true only when an expanded search was actually collapsed, so the caller can tell
        // whether anything was done.
        if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
            MenuItemCompat.collapseActionView(searchMenuItem);
            return true;
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView default; the submit button is
        // disabled below anyway.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (listener != null) {
            listener.onSearchQueryChanged(query);
        }
        // Returning false keeps the SearchView's default behavior for text changes.
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails fast when the host activity does not implement the interface.
            listener = (OnBeeCommerceHoneyBeeFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnBeeCommerceHoneyBeeFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragment supports the options menu
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clearing first means the menu holds only this fragment's inflated items, whatever was
        // added to it before.
        menu.clear();

        // Inflate menu
        inflater.inflate(R.menu.menu_gt_package, menu);

        // Register search
        searchMenuItem = menu.findItem(R.id.action_search);

        // Assumes action_search in menu_gt_package carries a SearchView action view, otherwise the
        // cast fails.
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint(getString(R.string.meta_text_search_keyword));

        // OnActionExpandListener for the search view
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, actionExpandListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bee_commerce_honey_bee, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The empty view is attached before the adapter is set, so it can show while the list has
        // no items.
        recyclerView.setEmptyView(recyclerViewEmptyView);
        // The scroller and the list are wired in both directions: the scroller knows the list, and
        // the list reports its scrolls to the scroller.
        fastScroller.setRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
        recyclerView.setFastScroller(fastScroller);
        fastScroller.setSectionIndicator(fastScrollerSectionTitleIndicator);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Create sticky headers item decoration
        adapter = new BeeCommerceHoneyBeeAdapter(getActivity(), this);

        // The adapter must exist before this decoration is built from the adapter, recyclerView
        // and adapter.getStickyHeadersAdapter().
        StickyHeadersItemDecoration headersDecor = new StickyHeadersBuilder().
                setAdapter(adapter).
                setRecyclerView(recyclerView).
                setStickyHeadersAdapter(adapter.getStickyHeadersAdapter()).
                build();

        recyclerView.addItemDecoration(headersDecor);

        // Set adapter
        recyclerView.setAdapter(adapter);

        // Add divider
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).visibilityProvider(adapter).drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable)).build());

        // Swipe-to-refresh can start from either the list or the empty view, so a refresh still
        // works when no items are shown.
        rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);

        rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This refresh reloads the circle after the initial load in onViewInitialized.
                loadPaymentCircle();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulling the unbinder keeps unbind from running twice, because a second unbind throws
        // IllegalStateException in the binding class.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes every item, including search, to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // The first load runs here, after onCreateView has bound the views and created the adapter
        // that the response handler uses.
        loadPaymentCircle();
    }

    public void hideKeyboard() {
        // The SearchView exists only once the options menu has been created.
        if (searchView != null) {
            Utils.hideKeyboard(getActivity(), searchView);
        }
    }

}
