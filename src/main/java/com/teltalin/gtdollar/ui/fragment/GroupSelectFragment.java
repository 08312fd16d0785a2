/*
 * Lets the user pick one group chat session: a RecyclerView lists the groups returned by
 * NewsFeedChatSessionManager, and a child GroupSelectSearchFragment placed in fragment_container
 * acts as a search overlay. The toolbar SearchView drives that child: expanding the action view
 * shows its overlay, collapsing hides it, and every query change goes to applyFilter. The child
 * calls back through OnGroupSelectSearchFragmentListener to collapse the search or hide the
 * keyboard, and a pick from either list goes to the host activity's onGroupSelected.
 * onViewInitialized relies on searchFragment, which setupSearchFragment assigns in onCreateView.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.ui.adapter.GroupSelectAdapter;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectFragment extends BaseFragment implements SearchView.OnQueryTextListener,
                                                                 GroupSelectAdapter.OnGroupSelectAdapterListener,
                                                                 GroupSelectSearchFragment.OnGroupSelectSearchFragmentListener {

    private Unbinder unbinder;

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * The search menu item and its SearchView are assigned in onCreateOptionsMenu and stay null
     * until the menu is built, which is why collapseSearchView and hideKeyboard check them.
     */
    private MenuItem menuItem;
    private SearchView searchView;

    /**
     * Child search overlay; query changes, expand/collapse and onViewInitialized all dereference
     * it and assume setupSearchFragment has already run.
     */
    private GroupSelectSearchFragment searchFragment;

    // Listener --------------------------------------------------------------------------------------------------------

    private OnGroupSelectFragmentListener listener;

    /**
     * Implemented by the host activity; onAttach enforces this.
     */
    public interface OnGroupSelectFragmentListener {
        void onGroupSelected(NewsFeedChatSessionGroup group);
    }

    /**
     * Returning true lets the expand or collapse proceed, and the overlay's visibility follows the
     * action view's state.
     */
    private final MenuItemCompat.OnActionExpandListener actionExpandListener = new MenuItemCompat
            .OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem menuItem) {
            searchFragment.showRootLayout();
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem menuItem) {
            searchFragment.hideRootLayout();
            return true;
        }
    };

    // Fragment Builder ------------------------------------------------------------------------------------------------

    public static GroupSelectFragment newInstance() {
        GroupSelectFragment fragment = new GroupSelectFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reuses a GroupSelectSearchFragment the child FragmentManager already holds, such as one
     * restored after recreation, instead of adding a second one; if several exist, the last one
     * found wins. replace then puts it in fragment_container, tagged with its class name.
     */
    private void setupSearchFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof GroupSelectSearchFragment) {
                    searchFragment = (GroupSelectSearchFragment) fragment;
                }
            }
        }
        if (searchFragment == null) {
            searchFragment = new GroupSelectSearchFragment();
            Bundle args = new Bundle();
            searchFragment.setArguments(args);
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, searchFragment, searchFragment.getClass().getName());
        fragmentTransaction.commit();
    }

    // GroupSelectAdapterListener --------------------------------------------------------------------------------------

    @Override
    public void onGroupClick(NewsFeedChatSessionGroup group) {
        // This one method also satisfies onGroupClick of OnGroupSelectSearchFragmentListener, so
        // picks from both the main list and the search results end here; without an attached
        // listener nothing happens.
        if (listener != null) {
            listener.onGroupSelected(group);
        }
    }

    // OnQueryTextListener ---------------------------------------------------------------------------------------------

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView default; the submit button is
        // disabled anyway.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Filtering runs on every keystroke; returning false does not stop it.
        searchFragment.applyFilter(s);
        return false;
    }

    // OnGroupSelectSearchFragmentListener -----------------------------------------------------------------------------

    @Override
    public boolean collapseSearchView() {
        // Returns true only when the search was expanded and has now been collapsed, which also
        // fires onMenuItemActionCollapse and hides the overlay.
        if (menuItem != null && menuItem.isActionViewExpanded()) {
            MenuItemCompat.collapseActionView(menuItem);
            return true;
        }
        return false;
    }

    @Override
    public void hideKeyboard() {
        if (searchView != null) {
            Utils.hideKeyboard(getActivity(), searchView);
        }
    }

    // Activity Lifecycles --------------------------------------------------------------------------------------------

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement the listener fails here, at attach time, with a
            // readable message instead of failing later at the first pick.
            this.listener = (OnGroupSelectFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement OnGroupSelectFragmentListener");
        }
    }

    // Fragment Lifecycles ---------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only this fragment's search item in the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_search_list, menu);
        menuItem = menu.findItem(R.id.action_search);

        // Assumes menu_search_list holds action_search with a SearchView as its action view.
        searchView = (SearchView) menuItem.getActionView();
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint(getString(R.string.meta_text_search_keyword));
        MenuItemCompat.setOnActionExpandListener(menuItem, actionExpandListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_select, container, false);
        unbinder = ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Runs on each view creation, so the overlay is put back after the view is recreated.
        setupSearchFragment();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls the bound view fields; clearing unbinder prevents a second unbind, which
        // the binding rejects.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onViewInitialized() {
        GroupSelectAdapter adapter = new GroupSelectAdapter(getActivity(), this);
        recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);
        recyclerView.setEmptyView(recyclerViewEmptyView);

        // The same list feeds both lists: the search fragment copies it into its own list, while
        // the main adapter receives it through a raw List cast.
        ArrayList<NewsFeedChatSessionGroup> groups = NewsFeedChatSessionManager.getInstance().getGroupSessions();
        searchFragment.setGroups(groups);
        adapter.setItems((List) groups);
        recyclerView.setAdapter(adapter);

        // visibilityProvider lets the adapter decide which rows get a divider.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                               .visibilityProvider(adapter)
                               .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                               .build());
    }
}
