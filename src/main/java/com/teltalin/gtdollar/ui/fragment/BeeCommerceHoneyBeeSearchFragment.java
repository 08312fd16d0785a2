/*
 * Shows the filtered search results for honey bees, driven by the host activity. The host passes
 * the full list through setBees, the query through filterByQuery, and shows or hides the panel
 * with showResults and hideResults. The list is kept in the fragment's own field, so bees set
 * before the view exists are passed to the adapter when onViewInitialized creates it. Clicks on
 * results use the same routing as the main list: a chat session, a business page or a user
 * profile. The cancel button and scroll-state changes are reported to the host, which must
 * implement the listener interface.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.model.HoneyBee;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.GTPackageGroupSearchAdapter;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BeeCommerceHoneyBeeSearchFragment extends BaseFragment implements GTPackageGroupSearchAdapter.OnGTPackageGroupSearchAdapterListener {

    /*==============================================================================================
    **
    ** Public Interfaces
    **
    **============================================================================================*/
    public interface OnBeeCommerceHoneyBeeSearchFragmentListener {

        /**
         * The returned boolean is ignored by this fragment.
         */
        boolean onSearchCancelled();

        /**
         * Called on every scroll-state change of the results list, whether dragging, settling or
         * idle.
         */
        void onListScrolled();

    }

    /*==============================================================================================
    **
    ** Private Members
    **
    **============================================================================================*/
    private Unbinder unbinder;
    private OnBeeCommerceHoneyBeeSearchFragmentListener listener;
    private GTPackageGroupSearchAdapter adapter;
    /**
     * Owned by the fragment and separate from the adapter, so it survives until the adapter exists
     * and then becomes the adapter's items.
     */
    private List<HoneyBee> honeyBees = new ArrayList<>();

    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    @BindView(R.id.gt_recycler_view)
    GTRecycleView gtRecyclerView;

    @BindView(R.id.root_layout)
    LinearLayout rootLayout;

    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    /*==============================================================================================
    **
    ** Public Methods
    **
    **============================================================================================*/
    public void showResults() {
        // Null before onCreateView binds the views and after onDestroyView unbinds them.
        if (rootLayout != null) {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBeeClick(HoneyBee honeyBee) {

        ContactBusiness contactBusiness = honeyBee.getContact();
        // A positive QbId opens the private chat, except for the voice-helper contact; other
        // contacts open the business detail when mid is non-empty, and a user profile otherwise.
        if (contactBusiness.getQbId() > 0) {

            ContactBusiness voiceHelperContact = ContactBusinessManager.getInstance().getVoiceHelperContact();
            if (voiceHelperContact == null || voiceHelperContact.getQbId() != contactBusiness.getQbId()) {
                NewsFeedChatSessionPrivate newsFeedChatSessionPrivate = NewsFeedChatSessionManager.getInstance().getPrivateSessionForContact(contactBusiness);
                if (newsFeedChatSessionPrivate != null) {
                    Navigator.openChatSession(getActivity(), newsFeedChatSessionPrivate);
                }
            }
        } else {
            Business business = contactBusiness.toBusiness();
            if (business != null && !TextUtils.isEmpty(business.getMid())) {
                Navigator.openBusinessDetailWithRefresh(getActivity(), contactBusiness.toBusiness(), true);
            } else {
                GTUser user = contactBusiness.toUser();
                Navigator.openUserProfile(getActivity(), user, contactBusiness.toBusiness());
            }
        }
    }

    public void filterByQuery(String query) {
        if (adapter != null) {
            // The adapter's Filter applies the query; Android's Filter publishes its results
            // asynchronously.
            adapter.getFilter().filter(query);
        }

        if (rlContent != null) {
            // TextUtils.isEmpty treats null like "", so a query of null or "" hides the content
            // and "a" shows it.
            rlContent.setVisibility(TextUtils.isEmpty(query) ? View.GONE : View.VISIBLE);
        }

    }

    public void setBees(List<HoneyBee> honeyBees) {

        // The list is cleared and then refilled, so each call replaces the previous bees; passing
        // null makes addAll throw NullPointerException.
        this.honeyBees.clear();
        this.honeyBees.addAll(honeyBees);
        if (adapter != null) {
            // The adapter gets the fragment's own list object, not the caller's list.
            adapter.setItems(this.honeyBees);
        }
    }

    public void hideResults() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails fast when the host activity does not implement the interface.
            listener = (OnBeeCommerceHoneyBeeSearchFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnBeeCommerceHoneyBeeSearchFragmentListener");
        }
    }

    /**
     * Bound to the cancel button, and it only reports the cancellation to the host.
     */
    @OnClick(R.id.btn_cancel)
    public void onClick() {

        if (listener != null) {
            listener.onSearchCancelled();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bee_commerce_honey_bee_search, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Both containers start hidden; showResults reveals the root, and a non-empty query
        // reveals the content.
        rootLayout.setVisibility(View.GONE);
        rlContent.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so that a second onDestroyView does not call unbind again, which would throw.
            unbinder = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();

        // The adapter is created only here, so filterByQuery and setBees called earlier store the
        // bees but skip the adapter.
        gtRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        gtRecyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);
        adapter = new GTPackageGroupSearchAdapter(getContext(), this);
        // Bees passed in earlier through setBees are handed to the new adapter here.
        adapter.setItems(honeyBees);
        gtRecyclerView.setAdapter(adapter);
        gtRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).visibilityProvider(adapter).
                drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable)).build());

        // Every scroll-state change is reported to the host; plain scroll offsets are not.
        gtRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (listener != null) {
                    listener.onListScrolled();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }


}
