/*
 * Shows the device's contacts that have an email address as a multi-select list, marking a row as
 * chosen when its first email matches, ignoring case, one of the emails or business contacts
 * passed in the arguments, and leaving out the signed-in user's own address. onAttach takes the
 * parent fragment as listener and onCreate reads the preselected lists. onActivityCreated asks for
 * the contacts permission and only then starts loader 1, whose results fill the adapter built in
 * onCreateView. A tap toggles every row sharing the tapped email and reports the change to the
 * parent, while selections made on the business-contact page are mirrored here without being
 * reported back.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.contact.ContactSystem;
import com.teltalin.gtdollar.core.model.contact.ContactSystemCursorCreatorEmail;
import com.teltalin.gtdollar.core.model.contact.ContactSystemQuery;
import com.teltalin.gtdollar.core.model.contact.ContactSystemSelect;
import com.teltalin.gtdollar.ui.adapter.ContactSystemMultiSelectAdapter;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.PinnedSectionTitleIndicator;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.teltalin.util.util.objectcursor.ObjectCursor;
import com.teltalin.util.util.objectcursor.ObjectCursorLoader;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class ContactSystemMultiSelectFragment extends BaseFragment implements ContactSystemMultiSelectAdapter.OnContactSystemMultiSelectAdapterListener,
        ContactBusinessMultiSelectFragment.OnSelectBusinessContactListener {
    private static final String logTag = LogUtil.getTag(ContactSystemMultiSelectFragment.class);

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;

    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    @BindView(R.id.fast_scroller)
    VerticalRecyclerViewFastScroller fastScroller;
    @BindView(R.id.fast_scroller_section_title_indicator)
    PinnedSectionTitleIndicator fastScrollerSectionTitleIndicator;
    /**
     * Holds the loader only once the permission was granted and loading began; onDestroyView uses
     * it to decide whether loader 1 needs destroying.
     */
    private Loader<ObjectCursor<ContactSystem>> contactLoader;
    private Unbinder unbinder;

    private ContactSystemMultiSelectAdapter adapter;

    /**
     * Preselected addresses and business contacts from the arguments; onLoadFinished iterates
     * both, so they must be non-null by the time the first load completes.
     */
    private ArrayList<String> selectedEmails;
    private ArrayList<ContactBusiness> selectedBusinesses;

    /**
     * These callbacks serve only id 1, the id used by initLoader and destroyLoader below; any
     * other id gets no loader and is ignored on reset and finish.
     */
    private final LoaderManager.LoaderCallbacks<ObjectCursor<ContactSystem>> loaderCallbacks =
            new LoaderManager.LoaderCallbacks<ObjectCursor<ContactSystem>>() {
                @Override
                public Loader<ObjectCursor<ContactSystem>> onCreateLoader(int id, Bundle args) {
                    // Queries the email content URI with the email projection, keeps only rows
                    // passing the display-name and visible-group filter, orders them by sort_key
                    // and converts each row to a ContactSystem through the email cursor creator.
                    if (id == 1) {
                        Uri uri = ContactSystemQuery.emailContentUri;
                        return new ObjectCursorLoader<>(getActivity(),
                                uri,
                                ContactSystemQuery.emailProjection,
                                "display_name<>'' AND in_visible_group=1",
                                "sort_key",
                                new ContactSystemCursorCreatorEmail());
                    } else {
                        return null;
                    }
                }

                // Empties the list once the loader's data is reset, so the adapter keeps no rows
                // built from a cursor that is no longer valid.
                @Override
                public void onLoaderReset(Loader<ObjectCursor<ContactSystem>> loader) {
                    if (loader.getId() == 1) {
                        adapter.clearItems();
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onLoadFinished(Loader<ObjectCursor<ContactSystem>> loader, ObjectCursor<ContactSystem> data) {
                    if (loader.getId() == 1) {
                        List<ContactSystemSelect> list = new ArrayList<>();

                        // A null or empty cursor leaves the list empty, so the adapter is cleared
                        // and the empty view takes over.
                        if (data != null && data.moveToFirst()) {
                            do {
                                if (data.getCurrent() != null && !Utils.stringsEqualIgnoreCase(data.getCurrent().getFirstEmail(), GTAccountManager.getInstance().getCurrentUser().getEmail())) {
                                    boolean selected = false;
                                    for (String address : selectedEmails) {
                                        if (Utils.stringsEqualIgnoreCase(data.getCurrent().getFirstEmail(), address)) {
                                            selected = true;
                                            break;
                                        }
                                    }
                                    // Business contacts are checked only when no passed email
                                    // matched, since one match is enough.
                                    if (!selected) {
                                        for (ContactBusiness business : selectedBusinesses) {
                                            if (Utils.stringsEqualIgnoreCase(data.getCurrent().getFirstEmail(), business.getEmail())) {
                                                selected = true;
                                                break;
                                            }
                                        }
                                    }
                                    list.add(new ContactSystemSelect(data.getCurrent(), selected));
                                }
                            } while (data.moveToNext());
                        }
                        // The empty-view text is set once a load has finished, so it applies when
                        // the result turns out empty.
                        recyclerViewEmptyView.setText(R.string.me_my_wallet_choose_multi_empty);
                        adapter.setItems(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            };

    /**
     * Applies a selection change from the business page to every row whose first email equals the
     * business email, ignoring case, so duplicate contacts for one address stay in step. It does
     * not call the listener, so the change is not echoed back to the parent.
     */
    private void setBusinessSelected(ContactBusiness business, boolean selected) {
        for (int i = 0; i < adapter.getAllItemCount(); i++) {
            ContactSystemSelect item = (ContactSystemSelect) adapter.getItem(i);
            if (Utils.stringsEqualIgnoreCase(item.getContact().getFirstEmail(), business.getEmail())) {
                item.setSelected(selected);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects the contacts of all selected rows, in adapter order, into a new list; before the
     * first load finishes the adapter has no rows and the list is empty.
     */
    public List<ContactSystem> getSelectedContacts() {
        List<ContactSystem> list = new ArrayList<>();
        for (int i = 0; i < adapter.getAllItemCount(); i++) {
            ContactSystemSelect item = (ContactSystemSelect) adapter.getItem(i);
            if (item.isSelected()) {
                list.add(item.getContact());
            }
        }
        return list;
    }

    /**
     * Set in onAttach from the parent fragment; notified only from
     * onContactSelected(ContactSystemSelect).
     */
    private OnSelectSystemContactListener listener = null;

    // ContactBusinessMultiSelectFragment.OnSelectBusinessContactListener

    @Override
    public void onContactSelected(ContactBusiness business) {
        // Selections made on the business page mark the matching device rows; see
        // setBusinessSelected.
        setBusinessSelected(business, true);
    }

    @Override
    public void onContactDeselected(ContactBusiness business) {
        setBusinessSelected(business, false);
    }

    @Override
    public void onContactSelected(ContactSystemSelect contact) {
        // The new state is read before the loop because the loop may change this same item, after
        // which negating it would give the old state again. Example: an unselected row is tapped,
        // flag becomes true, every row sharing its email is selected and the listener gets one
        // onContactSelected call for the tapped contact.
        boolean flag = !contact.isSelected();
        for (int i = 0; i < adapter.getAllItemCount(); i++) {
            ContactSystemSelect item = (ContactSystemSelect) adapter.getItem(i);
            if (Utils.stringsEqualIgnoreCase(item.getContact().getFirstEmail(), contact.getContact().getFirstEmail())) {
                item.setSelected(flag);
            }
        }
        if (flag) {
            listener.onContactSelected(contact.getContact());
        } else {
            listener.onContactDeselected(contact.getContact());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for READ_CONTACTS with the given rationale text and drops the subscription when the
        // fragment is destroyed; only a granted result starts the loader, so a refusal or an error
        // leaves the list empty.
        RequestPermissionsObserver.requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, getString(R.string.common_permission_access_contact_list))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // initLoader reuses a loader already registered under id 1 instead of
                            // creating a second one.
                            contactLoader = getLoaderManager().initLoader(1, null, loaderCallbacks);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The parent fragment, not the activity, must implement OnSelectSystemContactListener;
            // otherwise the cast fails and a ClassCastException is rethrown.
            listener = (OnSelectSystemContactListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectSystemContactListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists come from the arguments, so the fragment must be created with a Bundle
        // carrying these two keys.
        selectedEmails = getArguments().getStringArrayList("INTENT_EXTRA_SELECT_EMAIL");
        selectedBusinesses = getArguments().getParcelableArrayList("INTENT_EXT_SELECT_CONTACT_BUSINESS");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_system_multy_select, container, false);

        // Binds the annotated view fields; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setEmptyView(recyclerViewEmptyView);

        // The scroller is wired both ways: it scrolls the recycler view when dragged, and the
        // recycler view's scroll events move the scroller, whose section indicator shows the
        // current title.
        fastScroller.setRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
        recyclerView.setFastScroller(fastScroller);
        fastScroller.setSectionIndicator(fastScrollerSectionTitleIndicator);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter reports row taps to this fragment and also supplies the sticky-header views
        // and the divider visibility for each row.
        adapter = new ContactSystemMultiSelectAdapter(getActivity(), this);
        StickyHeadersItemDecoration headersDecor = new StickyHeadersBuilder()
                .setAdapter(adapter)
                .setRecyclerView(recyclerView)
                .setStickyHeadersAdapter(adapter.getStickyHeadersAdapter())
                .build();
        recyclerView.addItemDecoration(headersDecor);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_common_drawable))
                .build());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Loader 1 is destroyed only if it was started, and the field is cleared so a later call
        // does not repeat it.
        if (contactLoader != null) {
            getLoaderManager().destroyLoader(1);
            contactLoader = null;
        }
        // Unbinding twice would throw IllegalStateException, so the Unbinder is cleared after use.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    /**
     * Implemented by the parent fragment to learn about selections the user makes in this list;
     * business-page mirroring does not go through it.
     */
    public interface OnSelectSystemContactListener {
        void onContactSelected(ContactSystem contact);

        void onContactDeselected(ContactSystem contact);
    }
}
