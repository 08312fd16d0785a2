/*
 * Lists the device's contacts from the Android contacts provider and lets the user open one or
 * send a share text by SMS. Once READ_CONTACTS is granted, onActivityCreated starts a phone loader
 * and an email loader. loaderCallbacks turns each cursor into ContactSystem entries and holds them
 * in phoneContacts and emailContacts until both loaders have reported. The merged list then goes
 * to the adapter, and its size goes to the optional parent listener. Adapter clicks come back
 * through adapterListener, and the invite text view opens the invite screen.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.ContactSystemAdapter;
import com.teltalin.util.observable.LoaderManagerObserver;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.PinnedSectionTitleIndicator;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.SendUtil;
import com.teltalin.util.util.Utils;
import com.teltalin.util.util.objectcursor.ObjectCursor;
import com.teltalin.util.util.objectcursor.ObjectCursorLoader;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ContactSystemFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = LogUtil.getTag(ContactSystemFragment.class);

    //region Variables

    private final ContactSystemAdapter.OnContactSystemAdapterListener adapterListener = new ContactSystemAdapter.OnContactSystemAdapterListener() {
        @Override
        public void onShareContact(final ContactSystem contact) {
            if (!TextUtils.isEmpty(contact.getFirstPhone())) {
                SendUtil.sendSms(getActivity(), contact.getFirstPhone(), getContext().getString(R.string.contacts_share_email_body));
            } else {
                RequestPermissionsObserver.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, getString(R.string.common_permission_access_contact_list))
                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (!aBoolean) {
                                    return;
                                }
                                Uri phoneUri = ContactSystemQuery.phoneContentUri;
                                // The query selects phone data rows whose CONTACT_ID column equals
                                // this contact's id, sorted by the same primary sort key as the
                                // main list.
                                ObjectCursorLoader loader = new ObjectCursorLoader<>(getActivity(), phoneUri, ContactSystemQuery.phoneProjection, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contact.getId(), ContactsContract.Contacts.SORT_KEY_PRIMARY, new ContactSystemCursorCreatorPhone());
                                // Loader id 4 lies outside the ids 1 to 3 that loaderCallbacks
                                // handles, so this result never passes through onLoadFinished. The
                                // subscription ends at DESTROY, and the cast to BaseActivity
                                // requires the hosting activity to be one.
                                LoaderManagerObserver.observeFragmentLoader(new WeakReference<>(ContactSystemFragment.this), 4, loader).compose(bindUntilEvent(FragmentEvent.DESTROY)).compose(Utils.singleWithProgress((BaseActivity) getActivity())).subscribe(new Consumer<ArrayList<ContactSystem>>() {
                                    @Override
                                    public void accept(ArrayList<ContactSystem> contactSystems) throws Exception {
                                        // The first phone of each loaded row becomes one entry of
                                        // the contact's phone list, and the SMS then goes to
                                        // whatever getFirstPhone returns after the update.
                                        ArrayList<String> phones = new ArrayList<>();
                                        for (ContactSystem phone : contactSystems) {
                                            phones.add(phone.getFirstPhone());
                                        }
                                        contact.setPhones(phones);
                                        SendUtil.sendSms(getActivity(), contact.getFirstPhone(), getContext().getString(R.string.contacts_share_email_body));
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Utils.showSnackbarText(getActivity(), throwable.getMessage());
                                    }
                                });
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Utils.showSnackbarText(getActivity(), throwable.getMessage());
                            }
                        });
            }
        }

        @Override
        public void onContactClicked(ContactSystem contact) {
            Navigator.openContactSystemDetail(getActivity(), contact);
        }
    };

    private OnContactSystemFragmentListener listener;
    private ContactSystemAdapter adapter;
    // A staging list: rows from loader 1 are appended to it, and the merged phone and email
    // entries are added just before it is handed to the adapter. It is emptied right after that
    // hand-off and again in onDestroyView.
    private ArrayList<ContactSystem> pendingContacts = new ArrayList<>();
    // The latest entries of the phone and of the email loader; each delivery refills its own list.
    private ArrayList<ContactSystem> phoneContacts = new ArrayList<>(), emailContacts = new ArrayList<>();
    // Each flag is set on its loader's first delivery and never set back to false in this class,
    // so once both are true every later delivery from either loader triggers a merge.
    private boolean phoneLoaded = false, emailLoaded = false;
    // Shared callbacks for loader ids 1, 2 and 3; any other id gets a null loader from
    // onCreateLoader and is ignored by the other two callbacks.
    private final LoaderManager.LoaderCallbacks<ObjectCursor<ContactSystem>> loaderCallbacks = new LoaderManager.LoaderCallbacks<ObjectCursor<ContactSystem>>() {
        @Override
        public Loader<ObjectCursor<ContactSystem>> onCreateLoader(int id, Bundle args) {
            try {
                // Id 1 queries contacts, id 2 phone data rows and id 3 email data rows. Every
                // query drops rows with an empty display name or outside the visible groups, id 2
                // also drops contacts without a phone number, and all sort by the primary sort
                // key.
                if (id == 1) {
                    Uri contactUri = ContactSystemQuery.contentUri;

                    return new ObjectCursorLoader<>(getActivity(), contactUri, ContactSystemQuery.contactProjection,
                            "display_name<>'' AND in_visible_group=1", ContactsContract.Contacts.SORT_KEY_PRIMARY, new ContactSystemCursorCreatorAll());
                } else if (id == 2) {
                    Uri uri = ContactSystemQuery.phoneContentUri;
                    String selection = "display_name<>'' AND in_visible_group=1 AND has_phone_number=1";
                    return new ObjectCursorLoader<>(getActivity(), uri, ContactSystemQuery.phoneProjection, selection,
                            ContactsContract.Contacts.SORT_KEY_PRIMARY, new ContactSystemCursorCreatorPhone());
                } else if (id == 3) {
                    Uri uri = ContactSystemQuery.emailContentUri;
                    return new ObjectCursorLoader<>(getActivity(), uri, ContactSystemQuery.emailProjection,
                            "display_name<>'' AND in_visible_group=1", ContactsContract.Contacts.SORT_KEY_PRIMARY, new ContactSystemCursorCreatorEmail());
                }
            } catch (Exception e) {
                // A failure while building a loader is only printed, and the method falls through
                // to return null.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onLoaderReset(Loader<ObjectCursor<ContactSystem>> loader) {
            // On reset of any of the three loaders the adapter is emptied, while the cached lists
            // and the loaded flags are kept.
            if (loader.getId() == 1 || loader.getId() == 2 || loader.getId() == 3) {
                adapter.clearItems();
            }
        }

        @Override
        public void onLoadFinished(Loader<ObjectCursor<ContactSystem>> loader, ObjectCursor<ContactSystem> data) {
            if (loader.getId() == 1 || loader.getId() == 2 || loader.getId() == 3) {
                // Picks the target list: 2 writes phoneContacts, 3 writes emailContacts and 1
                // writes pendingContacts. Phone and email lists are cleared first so that a reload
                // replaces that loader's entries, while loader 1 rows are appended to whatever
                // pendingContacts already holds.
                ArrayList<ContactSystem> rows = loader.getId() == 2 ? phoneContacts
                        : loader.getId() == 3 ? emailContacts : pendingContacts;
                if (rows != pendingContacts) {
                    rows.clear();
                }
                // A null or closed cursor adds nothing but still counts as a delivery for the
                // flags below.
                if (data != null && !data.isClosed()) {
                    if (data.moveToFirst()) {
                        do {
                            ContactSystem contact = data.getCurrent();
                            if (contact != null) {
                                // Phone and email rows add the whole list returned by splitByPhone
                                // or splitByEmail for each contact, while loader 1 adds each
                                // contact unchanged.
                                if (loader.getId() == 2) {
                                    rows.addAll(contact.splitByPhone());
                                } else if (loader.getId() == 3) {
                                    rows.addAll(contact.splitByEmail());
                                } else {
                                    rows.add(contact);
                                }
                            }
                        } while (data.moveToNext());
                    }
                }

                // Example: if email finishes first, only emailLoaded is set and nothing is shown;
                // when phone then finishes, both flags hold and the merge below runs.
                if (loader.getId() == 2) {
                    phoneLoaded = true;
                }
                if (loader.getId() == 3) {
                    emailLoaded = true;
                }

                // Deliver only once both the phone and the email loaders have finished. A later
                // delivery of one loader is merged with the latest entries of the other.
                if (phoneLoaded && emailLoaded) {
                    // Phone entries come before email entries in the merged list, and each part
                    // keeps the order in which its rows were read.
                    pendingContacts.addAll(phoneContacts);
                    pendingContacts.addAll(emailContacts);
                    // Example: 5 phone entries and 3 email entries give one list of 8, and the
                    // listener is told 8.
                    adapter.setItems(pendingContacts);
                    if (listener != null) {
                        listener.onContactCountChanged(pendingContacts.size());
                    }
                    // Emptying the staging list readies it for the next merge.
                    pendingContacts.clear();
                }
            }
        }
    };
    // Kept so onDestroyView can stop both loads; both stay null until the permission is granted.
    private Loader<ObjectCursor<ContactSystem>> phoneLoader, emailLoader;

    //endregion Variables

    //region Bind UI

    @BindView(R.id.content_layout)
    RelativeLayout contentLayout;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.tv_invite_user)
    TextView tvInviteUser;
    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    @BindView(R.id.fast_scroller)
    VerticalRecyclerViewFastScroller fastScroller;
    @BindView(R.id.fast_scroller_section_title_indicator)
    PinnedSectionTitleIndicator fastScrollerSectionTitleIndicator;

    private Unbinder unbinder;

    //endregion Bind UI

    //region Interfaces

    public interface OnContactSystemFragmentListener {
        /**
         * Receives the size of each merged list handed to the adapter.
         */
        void onContactCountChanged(int count);
    }

    //endregion Interfaces

    //region Life Cycle

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loaders start only after READ_CONTACTS is granted, and the subscription ends at DESTROY.
        // initLoader reuses an existing loader with the same id, so a recreated view gets that
        // loader's data again instead of a fresh loader.
        RequestPermissionsObserver.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, getString(R.string.common_permission_access_contact_list))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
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
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // The listener is optional: it is set only when the parent fragment implements the
        // interface, and the count callback checks it for null.
        if (getParentFragment() instanceof OnContactSystemFragmentListener) {
            listener = (OnContactSystemFragmentListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_contacts_system, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);

        // The fast scroller and the list are linked both ways: the scroller drives the list, the
        // list reports its scrolls to the scroller, and the pinned indicator shows the current
        // section title.
        fastScroller.setRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
        recyclerView.setFastScroller(fastScroller);
        fastScroller.setSectionIndicator(fastScrollerSectionTitleIndicator);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // A new adapter is built for each view, while the loaders and cached lists outlive the
        // view, so the next delivery fills this adapter.
        adapter = new ContactSystemAdapter(getActivity(), adapterListener);
        // Sticky section headers come from the adapter's own header adapter and are drawn as an
        // item decoration on the same list.
        StickyHeadersItemDecoration headersItem = new StickyHeadersBuilder()
                .setAdapter(adapter)
                .setRecyclerView(recyclerView)
                .setStickyHeadersAdapter(adapter.getStickyHeadersAdapter())
                .build();
        recyclerView.addItemDecoration(headersItem);
        recyclerView.setAdapter(adapter);

        // Dividers are drawn only where the adapter, acting as visibility provider, allows them.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_common_drawable))
                .build());

        tvInviteUser.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Staged rows are dropped with the view, and both loaders are told to stop loading before
        // the bound fields are nulled by unbinding.
        pendingContacts.clear();

        if (phoneLoader != null)
            phoneLoader.stopLoading();
        if (emailLoader != null)
            emailLoader.stopLoading();

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    //endregion Life Cycle


    //region View.OnClickListener Overrides

    @Override
    public void onClick(View view) {
        // Only the invite text view registers this listener, so every click here opens the invite
        // screen.
        Navigator.openInviteContact(getActivity());
    }

    //endregion View.OnClickListener Overrides

}
