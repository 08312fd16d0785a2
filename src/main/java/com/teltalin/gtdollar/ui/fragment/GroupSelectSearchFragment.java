/*
 * Search overlay shown over the group list: rootLayout is the overlay container and rlContent
 * holds the filtered results. The parent fragment shows and hides rootLayout as its search view
 * expands and collapses, pushes groups with setGroups and the query with applyFilter, and receives
 * picks, collapse requests and keyboard hiding through OnGroupSelectSearchFragmentListener. Groups
 * are kept in groupList, which may be filled before the adapter exists and is handed to it in
 * onViewInitialized.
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
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.ui.adapter.GroupSelectSearchAdapter;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectSearchFragment extends BaseFragment implements GroupSelectSearchAdapter.OnGroupSelectSearchAdapterListener {

    private Unbinder unbinder;

    @BindView(R.id.gt_recycler_view)
    GTRecycleView gtRecyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;

    private GroupSelectSearchAdapter adapter;

    /**
     * Outlives view recreation and is shared by reference with the adapter; setGroups refills it
     * in place.
     */
    private List<NewsFeedChatSessionGroup> groupList = new ArrayList<>();

    /**
     * The parent fragment, set in onAttach; it can be null, so every use checks it.
     */
    private OnGroupSelectSearchFragmentListener listener;

    public interface OnGroupSelectSearchFragmentListener {
        void onGroupClick(NewsFeedChatSessionGroup group);

        boolean collapseSearchView();

        void hideKeyboard();
    }

    /**
     * Null-checked because the parent may call this before the view is bound or after it is
     * unbound.
     */
    public void hideRootLayout() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    // GroupSelectSearchAdapterListener --------------------------------------------------------------------------------

    @Override
    public void onGroupSelected(NewsFeedChatSessionGroup group) {
        if (listener != null) {
            listener.onGroupClick(group);
        }
    }

    // Events ----------------------------------------------------------------------------------------------------------

    public void applyFilter(String keyword) {
        if (adapter != null) {
            adapter.getFilter().filter(keyword);
        }
        if (rlContent != null) {
            // Results stay hidden while the keyword is empty: "" or null gives GONE and "ab" gives
            // VISIBLE, so only the bare overlay shows until the user types.
            rlContent.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
        }
    }

    // Methods ---------------------------------------------------------------------------------------------------------

    public void setGroups(List<NewsFeedChatSessionGroup> groups) {
        // Copies into groupList, so later changes to the caller's list do not reach the adapter;
        // an adapter that already exists is given the refreshed list.
        groupList.clear();
        groupList.addAll(groups);
        if (adapter != null) {
            adapter.setItems(groupList);
        }
    }

    public void showRootLayout() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    // Activity LifeCycle ----------------------------------------------------------------------------------------------

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The listener is the parent fragment, not the activity; with no parent, the cast of
            // null succeeds and listener stays null.
            this.listener = (OnGroupSelectSearchFragmentListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement OnGroupSelectSearchFragmentListener");
        }
    }

    // Fragment LifeCycle ----------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_select_search, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Both start hidden, so nothing shows until the search view expands and a keyword is
        // typed.
        rootLayout.setVisibility(View.GONE);
        rlContent.setVisibility(View.GONE);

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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        gtRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        gtRecyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);

        // Built from groupList, so groups passed earlier through setGroups appear at once.
        adapter = new GroupSelectSearchAdapter(getContext(), this);
        adapter.setItems(groupList);
        gtRecyclerView.setAdapter(adapter);
        gtRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                                 .visibilityProvider(adapter)
                                 .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                                 .build());

        // Every scroll state change, including the start of a drag, asks the parent to hide the
        // keyboard.
        gtRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (listener != null) {
                    listener.hideKeyboard();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * A tap on the overlay itself asks the parent to collapse the search, and the parent's
     * collapse listener then hides this overlay.
     */
    @OnClick(R.id.root_layout)
    public void onClick() {
        if (listener != null) {
            listener.collapseSearchView();
        }
    }
}
