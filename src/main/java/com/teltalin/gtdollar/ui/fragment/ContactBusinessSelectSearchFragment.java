/*
 * Shows a searchable list of ContactBusiness entries as an overlay and reports user actions to the
 * parent fragment through OnContactBusinessSelectSearchFragmentListener. The parent pushes data
 * with setBusinesses, search text with applySearchFilter and visibility with showRootLayout and
 * hideRootLayout. The fragment keeps its own copy of the entries in businesses, so data sent
 * before the adapter exists is handed over when onViewInitialized builds the adapter. Adapter
 * selections, taps on the root layout and list scroll-state changes are all forwarded to the
 * listener.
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
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.ui.adapter.ContactBusinessSelectSearchAdapter;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ContactBusinessSelectSearchFragment extends BaseFragment implements
        ContactBusinessSelectSearchAdapter.OnContactBusinessSelectSearchAdapterListener {
    //region Variables

    private OnContactBusinessSelectSearchFragmentListener listener;
    // Refilled in place by setBusinesses, so the field is never reassigned and never null.
    private List<ContactBusiness> businesses = new ArrayList<>();
    // Null until onViewInitialized runs; setBusinesses and applySearchFilter both check it, so
    // calls made earlier only update businesses.
    private ContactBusinessSelectSearchAdapter adapter;

    //endregion Variables

    //region Bind UI

    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.gt_recycler_view)
    GTRecycleView gtRecyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;

    // Set in onCreateView and released in onDestroyView; after unbinding, the bound view fields
    // are null, which is why the public methods null-check rlContent and rootLayout.
    private Unbinder unbinder;

    // A tap on root_layout asks the parent to go back; the boolean returned by onBackRequested is
    // not used here.
    @OnClick(R.id.root_layout)
    public void onClick() {
        if (listener != null) {
            listener.onBackRequested();
        }
    }

    //endregion Bind UI

    //region Interfaces

    public interface OnContactBusinessSelectSearchFragmentListener {
        /**
         * Called when root_layout is tapped.
         */
        boolean onBackRequested();

        /**
         * Called with the business the adapter reports as selected.
         */
        void onItemClick(ContactBusiness business);

        /**
         * Called on each scroll-state change of the list, not on each scroll offset.
         */
        void onListScrolled();
    }

    //endregion Interfaces


    //region Fragment Overrides

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_business_select_search, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Both layouts start hidden: the parent reveals the overlay with showRootLayout, and the
        // result area appears only once applySearchFilter receives non-empty text.
        rootLayout.setVisibility(View.GONE);
        rlContent.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check keeps a repeated onDestroyView from unbinding twice, which the binding
        // rejects with an exception.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The listener is taken from the parent fragment, not from the activity, so a parent
            // of another type makes the cast fail and the exception is rethrown; with no parent
            // fragment the cast yields null, and the null checks make every callback a no-op.
            listener = (OnContactBusinessSelectSearchFragmentListener) getParentFragment();
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnContactBusinessSelectSearchFragmentListener");
        }
    }

    //endregion Fragment Overrides

    //region Functions

    public void applySearchFilter(String filter) {
        if (adapter != null) {
            // Matching is left to the adapter's Filter, which runs through Android's Filter API,
            // so the filtered rows can reach the list after this method returns.
            adapter.getFilter().filter(filter);
        }

        if (rlContent != null) {
            // Example: null or "" hides rlContent and "caf" shows it, because TextUtils.isEmpty
            // treats null as empty.
            rlContent.setVisibility(TextUtils.isEmpty(filter) ? View.GONE : View.VISIBLE);
        }
    }

    public void hideRootLayout() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    // The argument must be non-null, since addAll throws on null; if the adapter already exists it
    // gets the refreshed list at once, otherwise onViewInitialized passes it later.
    public void setBusinesses(List<ContactBusiness> businesses) {
        this.businesses.clear();
        this.businesses.addAll(businesses);
        if (adapter != null) {
            adapter.setItems(this.businesses);
        }
    }

    public void showRootLayout() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    //endregion Functions

    //region BaseFragment Overrides

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();

        gtRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        gtRecyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);

        // The adapter is created with this fragment as its listener, so its selections come back
        // through onBusinessSelected.
        adapter = new ContactBusinessSelectSearchAdapter(getContext(), this);
        adapter.setItems(businesses);
        gtRecyclerView.setAdapter(adapter);
        // The adapter doubles as the divider's visibility provider, so it decides row by row
        // whether a divider is drawn.
        gtRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                .build());
        gtRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // This fires on every state change, including the return to idle, so a single drag
                // that settles can call the listener several times.
                if (listener != null) {
                    listener.onListScrolled();
                }
            }
        });
    }

    //endregion BaseFragment Overrides

    //region ContactBusinessSelectSearchAdapter.OnContactBusinessSelectSearchAdapterListener Overrides

    @Override
    public void onBusinessSelected(ContactBusiness business) {
        if (listener != null) {
            listener.onItemClick(business);
        }
    }

    //endregion ContactBusinessSelectSearchAdapter.OnContactBusinessSelectSearchAdapterListener Overrides

}
