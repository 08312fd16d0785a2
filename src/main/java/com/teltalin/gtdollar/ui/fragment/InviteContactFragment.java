/*
 * Lists device contacts from a phone query and an email query in a searchable list where several
 * can be picked, and sends the picked phone numbers and emails as one invite request. Once
 * READ_CONTACTS is granted, loaders 2 (phones) and 3 (emails) deliver to loaderCallbacks, which
 * merge both result sets and hand them to the adapter. The adapter reports taps back through
 * onContactSelected, which keeps selectedContacts and the finish menu item in step. The finish
 * item calls submitInvite, and typing in the search view filters the adapter.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.teltalin.gtdollar.core.model.contact.ContactSystem;
import com.teltalin.gtdollar.core.model.contact.ContactSystemCursorCreatorAll;
import com.teltalin.gtdollar.core.model.contact.ContactSystemCursorCreatorEmail;
import com.teltalin.gtdollar.core.model.contact.ContactSystemCursorCreatorPhone;
import com.teltalin.gtdollar.core.model.contact.ContactSystemQuery;
import com.teltalin.gtdollar.core.model.contact.ContactSystemSelect;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.adapter.ContactSystemMultiSelectAdapter;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.PinnedSectionTitleIndicator;
import com.teltalin.util.util.Utils;
import com.teltalin.util.util.objectcursor.ObjectCursor;
import com.teltalin.util.util.objectcursor.ObjectCursorLoader;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * Select several contacts from contact list
 *
 */

public class InviteContactFragment extends BaseFragment implements SearchView.OnQueryTextListener,
        ContactSystemMultiSelectAdapter.OnContactSystemMultiSelectAdapterListener {

    /**
     * Set in onCreateOptionsMenu and null until the menu is built, so each use checks it first.
     */
    private SearchView                                  searchView;

    @BindView(R.id.recycler_view)
    GTRecycleView                                       recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView                                           recyclerViewEmptyView;
    @BindView(R.id.fast_scroller)
    VerticalRecyclerViewFastScroller                    fastScroller;
    @BindView(R.id.fast_scroller_section_title_indicator)
    PinnedSectionTitleIndicator                         fastScrollerSectionTitleIndicator;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls it
     * so the views are unbound once.
     */
    private Unbinder                                    unbinder;

    /**
     * Menu kept from onCreateOptionsMenu so that onContactSelected can re-run onPrepareOptionsMenu
     * and toggle the finish item right after a tap.
     */
    private Menu                                        menu;

    private ContactSystemMultiSelectAdapter             adapter;

    /**
     * Handle returned by initLoader for id 2; onDestroyView stops it.
     */
    private Loader<ObjectCursor<ContactSystem>>         phoneLoader;
    private Loader<ObjectCursor<ContactSystem>>         emailLoader;

    /**
     * Contacts the user has ticked, in tap order. submitInvite reads it, and a non-empty list
     * makes the finish item visible. A reload replaces matching entries with the newly loaded
     * objects.
     */
    private ArrayList<ContactSystem>                    selectedContacts = new ArrayList<>();
    /**
     * Merge buffer: it is filled with phoneSelects and then emailSelects, handed to the adapter
     * and emptied straight after.
     */
    private ArrayList<ContactSystemSelect>              contactSelects   = new ArrayList<>();
    /**
     * Rows from the latest id 2 and id 3 deliveries; each list is cleared before its own loader's
     * rows are added again.
     */
    private ArrayList<ContactSystemSelect>              phoneSelects     = new ArrayList<>();
    private ArrayList<ContactSystemSelect>              emailSelects     = new ArrayList<>();

    /**
     * Set by the first delivery from loaders 2 and 3 and never reset, so after both have arrived,
     * every later delivery publishes at once.
     */
    private boolean phoneLoaded = false;
    private boolean emailLoaded = false;

    private final LoaderManager.LoaderCallbacks<ObjectCursor<ContactSystem>> loaderCallbacks =
            new LoaderManager.LoaderCallbacks<ObjectCursor<ContactSystem>>() {
                @Override
                public Loader<ObjectCursor<ContactSystem>> onCreateLoader(int id, Bundle args) {
                    // Each id chooses a content URI, a projection and a row creator. All three
                    // skip rows with an empty display_name or outside a visible group, and all
                    // sort by sort_key. Id 2 also requires has_phone_number=1.
                    if (id == 1) {
                        final Uri contentUri = ContactSystemQuery.contentUri;
                        return new ObjectCursorLoader<>(getActivity(), contentUri,
                                ContactSystemQuery.contactProjection,
                                "display_name<>'' AND in_visible_group=1", "sort_key",
                                new ContactSystemCursorCreatorAll());
                    } else if (id == 2) {
                        final Uri contentUri = ContactSystemQuery.phoneContentUri;
                        return new ObjectCursorLoader<>(getActivity(), contentUri,
                                ContactSystemQuery.phoneProjection,
                                "display_name<>'' AND in_visible_group=1 AND has_phone_number=1",
                                "sort_key",
                                new ContactSystemCursorCreatorPhone());
                    } else if (id == 3) {
                        final Uri contentUri = ContactSystemQuery.emailContentUri;
                        return new ObjectCursorLoader<>(getActivity(), contentUri,
                                ContactSystemQuery.emailProjection,
                                "display_name<>'' AND in_visible_group=1",
                                "sort_key",
                                new ContactSystemCursorCreatorEmail());
                    }
                    // Any other id gets no loader.
                    return null;
                }

                @Override
                public void onLoadFinished(Loader<ObjectCursor<ContactSystem>> loader, ObjectCursor<ContactSystem> data) {
                    // Id 1 appends into the shared contactSelects buffer and ids 2 and 3 refill their
                    // own lists. Only ids 2 and 3 set a completion flag, so rows from id 1 wait until
                    // those two have reported.
                    if (loader.getId() == 1 || loader.getId() == 2 || loader.getId() == 3) {
                        ArrayList<ContactSystemSelect> rows = loader.getId() == 2 ? phoneSelects
                                : loader.getId() == 3 ? emailSelects : contactSelects;
                        if (rows != contactSelects) {
                            rows.clear();
                        }
                        if (data != null && data.moveToFirst()) {
                            do {
                                ContactSystem contact = data.getCurrent();
                                if (contact != null) {
                                    // A row picked before this load stays picked; its entry in
                                    // selectedContacts becomes the reloaded contact.
                                    int picked = -1;
                                    // The loop does not break, so if several entries match, the
                                    // last one wins. A match needs the same id, first phone and
                                    // first email; TextUtils.equals treats two nulls as equal. For
                                    // example, a stored pick with id 7, phone "123" and no email
                                    // matches a reloaded row with id 7, phone "123" and no email.
                                    for (int i = 0; i < selectedContacts.size(); i++) {
                                        ContactSystem item = selectedContacts.get(i);
                                        if (item.getId() == contact.getId() && TextUtils.equals(item.getFirstPhone(), contact.getFirstPhone())
                                                && TextUtils.equals(item.getFirstEmail(), contact.getFirstEmail())) {
                                            picked = i;
                                        }
                                    }
                                    if (picked >= 0) {
                                        selectedContacts.set(picked, contact);
                                    }
                                    // Each row is wrapped with its pick flag so that the adapter
                                    // can draw its check state.
                                    rows.add(new ContactSystemSelect(contact, picked >= 0));
                                }
                            } while (data.moveToNext());
                        }
                        if (loader.getId() == 2) {
                            phoneLoaded = true;
                        }

                        if (loader.getId() == 3) {
                            emailLoaded = true;
                        }

                        // Items reach the adapter only after both the phone (id 2) and email (id
                        // 3) loaders have reported, so both sets appear together. The shared
                        // buffer is then cleared for the next round. A later delivery refills only
                        // its own list and is merged with the latest rows of the other loader.
                        if (phoneLoaded && emailLoaded) {
                            // Phone rows come before email rows in the adapter's order.
                            contactSelects.addAll(phoneSelects);
                            contactSelects.addAll(emailSelects);
                            adapter.setItems(contactSelects);
                            adapter.notifyDataSetChanged();
                            contactSelects.clear();
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<ObjectCursor<ContactSystem>> loader) {
                    // A reset of any of the three loaders empties the whole list, not only that
                    // loader's rows.
                    if (loader.getId() == 1 || loader.getId() == 2 || loader.getId() == 3) {
                        adapter.clearItems();
                    }
                }
            };

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public InviteContactFragment() {

    }

    /**
     * Each non-empty first phone is followed by the five-character separator "_;*;_", and each
     * non-empty first email is written as email;;displayName and followed by the same separator. A
     * contact with both adds to both strings. With nothing picked, both strings stay empty and are
     * still sent.
     */
    private void submitInvite() {
        String phones = "";
        String emails = "";

        for (ContactSystem item : selectedContacts) {
            if (!TextUtils.isEmpty(item.getFirstPhone())) {
                phones += item.getFirstPhone()+"_;*;_";
            }
            if (!TextUtils.isEmpty(item.getFirstEmail())) {
                emails += item.getFirstEmail()+";;"+item.getDisplayName()+"_;*;_";
            }
        }

        // Cutting 5 characters removes exactly the trailing separator. For example, phones "111"
        // and "222" give "111_;*;_222_;*;_", which becomes "111_;*;_222". The isEmpty check keeps
        // substring off an empty string.
        if (!TextUtils.isEmpty(phones)) {
            phones = phones.substring(0, phones.length() - 5);
        }

        if (!TextUtils.isEmpty(emails)) {
            emails = emails.substring(0, emails.length() - 5);
        }

        // The request is wrapped by withLoginRetry and results are handled on the main thread. The
        // subscription ends with the fragment's lifecycle, and a progress indicator is shown while
        // it runs.
        APITranslate.withLoginRetry(ApiManager.getApiService().userContactInvite(phones, emails))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.<BaseResponse>singleWithProgress((BaseActivity) getActivity()))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        // On success, a dialog confirms the invite and closes the host activity on
                        // any button. Otherwise the server's error message is shown in a snackbar.
                        if (response.isOk()) {
                            GenericAlertDialog.showInfoWithListener((BaseActivity)getActivity(),
                                    getString(R.string.contacts_invite_invite_successful),
                                    new GenericAlertDialog.AlertButtonClickListener() {

                                        @Override
                                        public void onDialogCancelled(DialogInterface dialog) {
                                            // Cancelling is routed through onButtonClick, so
                                            // dismissing the dialog also finishes the activity.
                                            this.onButtonClick(dialog, false);
                                        }

                                        @Override
                                        public void onButtonClick(DialogInterface dialog, boolean isOk) {
                                            getActivity().finish();
                                        }
                                    });
                        } else {
                            Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure of the request shows the throwable's message.
                        Utils.showSnackbarText(getActivity(), throwable.getMessage());
                    }
                });
    }

    @Override
    public void onContactSelected(ContactSystemSelect item) {
        // Toggles the tapped row and mirrors the change in selectedContacts. Picking appends the
        // contact, and unpicking removes the first entry equal to it. The whole list is redrawn
        // rather than the single row.
        boolean sel = !item.isSelected();
        item.setSelected(sel);
        adapter.notifyDataSetChanged();

        if (sel) {
            selectedContacts.add(item.getContact());
        } else {
            selectedContacts.remove(item.getContact());
        }

        // Calling onPrepareOptionsMenu directly shows or hides the finish item as soon as the
        // count of picks changes.
        if (menu != null) {
            this.onPrepareOptionsMenu(menu);
        }
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering happens
        // only on text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Non-empty text is lowercased before filtering, and cleared text filters with "".
        // Returning true marks the change as handled.
        if (!TextUtils.isEmpty(newText)) {
            adapter.getFilter().filter(newText.toLowerCase());
        } else {
            adapter.getFilter().filter("");
        }
        return true;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Request Permission required.
        RequestPermissionsObserver.requestPermissions(
                new String[]{Manifest.permission.READ_CONTACTS},
                getString(R.string.common_permission_access_contact_list))
                .compose(this.<Boolean>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            phoneLoader = getLoaderManager().initLoader(2, null, loaderCallbacks);
                            emailLoader = getLoaderManager().initLoader(3, null, loaderCallbacks);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework does not call this fragment's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clearing removes any items already in the menu, so only the entries from
        // menu_select_contacts remain.
        menu.clear();
        this.menu = menu;
        inflater.inflate(R.menu.menu_select_contacts, menu);

        final MenuItem _searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) _searchItem.getActionView();
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint(getString(R.string.meta_text_search_keyword));

        // The finish item starts hidden; onPrepareOptionsMenu shows it once selectedContacts has
        // an entry.
        MenuItem _doodIten = menu.findItem(R.id.action_finish);
        _doodIten.setVisible(false);
        _doodIten.setIcon(R.drawable.nav_confirm);
        _doodIten.setTitle(getString(R.string.contacts_invite_invite));

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_contact, container, false);
        unbinder = ButterKnife.bind(this, view);

        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);
        // The list and the fast scroller are linked both ways: the scroller moves the list, the
        // list's scroll events move the scroller, and the indicator shows section titles.
        fastScroller.setRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
        recyclerView.setFastScroller(fastScroller);
        fastScroller.setSectionIndicator(fastScrollerSectionTitleIndicator);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter = new ContactSystemMultiSelectAdapter(getActivity(), this);
        // Sticky section headers come from the adapter's own header adapter, and the divider asks
        // the adapter, as its visibilityProvider, which rows get a line.
        StickyHeadersItemDecoration itemDecorator = new StickyHeadersBuilder()
                .setAdapter(adapter)
                .setRecyclerView(recyclerView)
                .setStickyHeadersAdapter(adapter.getStickyHeadersAdapter())
                .build();
        recyclerView.addItemDecoration(itemDecorator);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                .build());

        // Any change of scroll state hides the keyboard and takes focus from the search field.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (searchView != null) {
                    Utils.hideKeyboard(getActivity(), searchView);
                    searchView.clearFocus();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the merge buffer, stops the phone loader and releases the view bindings.
        contactSelects.clear();

        if (phoneLoader != null) {
            phoneLoader.stopLoading();
        }

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The finish item hides the keyboard, drops focus from the search field and sends the
        // invite, and the event is marked as consumed.
        if (item.getItemId() == R.id.action_finish) {
            if (searchView != null) {
                Utils.hideKeyboard(getActivity(), searchView);
                searchView.clearFocus();
            }
            submitInvite();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The finish item is visible exactly when at least one contact is picked; super is not
        // called.
        if (selectedContacts.size() > 0) {
            menu.findItem(R.id.action_finish).setVisible(true);
        } else {
            menu.findItem(R.id.action_finish).setVisible(false);
        }
    }
}
