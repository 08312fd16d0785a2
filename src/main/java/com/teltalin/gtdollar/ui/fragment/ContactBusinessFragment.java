/*
 * Lists business contacts with sticky section headers, a fast scroller and dividers, and reports
 * the contact count to a parent fragment that implements the listener. The list is filled from
 * ContactBusinessManager when the view is initialized and again on each list-update event, which
 * arrives because usesEventBus returns true. Tapping a contact opens a chat, a business detail or
 * a user profile. Editing a contact deletes it through the manager.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daimajia.swipe.util.Attributes;
import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventContactBusinessListUpdate;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.ContactBusinessAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.PinnedSectionTitleIndicator;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class ContactBusinessFragment extends BaseFragment
        implements ContactBusinessAdapter.OnContactBusinessAdapterListener {
    private static final String TAG = LogUtil.getTag(ContactBusinessFragment.class);

    private Unbinder unbinder;

    @BindView(R.id.recycler_view) GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view) EmptyView recyclerViewEmptyView;
    @BindView(R.id.fast_scroller) VerticalRecyclerViewFastScroller fastScroller;
    @BindView(R.id.fast_scroller_section_title_indicator) PinnedSectionTitleIndicator fastScrollerSectionTitleIndicator;
    private ContactBusinessAdapter adapter;
    /**
     * Set only when the parent fragment implements the interface; when it is null, count reports
     * are skipped.
     */
    private OnContactBusinessFragmentListener listener;

    @Override
    public void onEdit(ContactBusiness contactBusiness) {
        // Editing is handled as deleting the contact by owner id and business id.
        updateContact(contactBusiness.getBusinessOwnerId(), contactBusiness.getBusinessId());
    }

    private void updateContact(String editedBusinessOwnerId, String editedBusinessId) {
        // The deletion runs behind a progress indicator, and its success callback does nothing.
        // The list changes only when a list-update event arrives or the view is initialized again;
        // failures show the error text.
        ContactBusinessManager.getInstance().deleteContact(editedBusinessOwnerId, editedBusinessId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress((BaseActivity) getActivity()))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Utils.showSnackbarText(getActivity(), e.getMessage());
                    }
                });
    }

    @Override
    public void onItemClick(ContactBusiness contact) {
        // Contacts with a positive qbId go to chat; a qbId of 0 or below takes the business or
        // profile path.
        if(contact.getQbId() > 0) {
            ContactBusiness voiceBot = ContactBusinessManager.getInstance().getVoiceHelperContact();
            // A tap on the voice helper contact (same qbId) does nothing. When no private session
            // exists, nothing opens either, and the return below keeps the activity open in both
            // cases.
            if(voiceBot == null || voiceBot.getQbId() != contact.getQbId()) {
                NewsFeedChatSessionPrivate privateChatSession = NewsFeedChatSessionManager.getInstance().getPrivateSessionForContact(contact);

                if(privateChatSession != null) {
                    Navigator.openChatSession(getActivity(), privateChatSession);
                    // The host activity is closed only after a chat has actually been opened.
                    getActivity().finish();
                }
            }
            return;
        } else {
            Business business = contact.toBusiness();
            // A business with a non-empty mid opens the business detail screen; otherwise the
            // contact opens as a user profile, with its business view passed along.
            if (business != null && !TextUtils.isEmpty(business.getMid())) {
                Navigator.openBusinessDetailWithRefresh(getActivity(), contact.toBusiness(), true);
            } else {
                GTUser user = contact.toUser();
                Navigator.openUserProfile(getActivity(), user, contact.toBusiness());
            }
        }
        // Runs after the business detail or user profile is opened.
        getActivity().finish();
    }

    public interface OnContactBusinessFragmentListener {
        void onBusinessContactCountChanged(int contactCount);
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only the parent fragment is checked; a host activity implementing the interface is not
        // picked up.
        if (getParentFragment() instanceof OnContactBusinessFragmentListener) {
            this.listener = (OnContactBusinessFragmentListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_business_select, container, false);
        unbinder = ButterKnife.bind(this, view);

        recyclerView.setEmptyView(recyclerViewEmptyView);
        // The empty text is set up front because this list is not loaded from the network.
        recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);

        // The scroller needs the RecyclerView and its scroll listener to follow the position, and
        // the section indicator shows the current section title while dragging.
        fastScroller.setRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
        recyclerView.setFastScroller(fastScroller);
        fastScroller.setSectionIndicator(fastScrollerSectionTitleIndicator);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter = new ContactBusinessAdapter(getActivity(), true, this);
        // Single mode lets only one row's swipe layout be open at a time.
        adapter.setMode(Attributes.Mode.Single);
        // Section headers are drawn from the adapter's sticky-headers adapter over the same
        // RecyclerView.
        StickyHeadersItemDecoration sectionDecoration = new StickyHeadersBuilder()
                .setAdapter(adapter)
                .setRecyclerView(recyclerView)
                .setStickyHeadersAdapter(adapter.getStickyHeadersAdapter())
                .build();
        recyclerView.addItemDecoration(sectionDecoration);
        recyclerView.setAdapter(adapter);

        RecyclerView.ItemDecoration contactDividerDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                .build();
        recyclerView.addItemDecoration(contactDividerDecoration);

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

    /**
     * Delivered on the main thread so the adapter can be updated directly; it reloads the whole
     * contact list instead of applying a change.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventContactBusinessListUpdate event) {
        List<ContactBusiness> contacts = ContactBusinessManager.getInstance().getContacts();
        adapter.setItems(contacts);

        if (listener != null) {
            listener.onBusinessContactCountChanged(contacts.size());
        }
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // The initial fill uses the same steps as onEvent, so the parent gets a count even before
        // any update event arrives.
        List<ContactBusiness> contacts = ContactBusinessManager.getInstance().getContacts();
        adapter.setItems(contacts);
        if (listener != null) {
            listener.onBusinessContactCountChanged(contacts.size());
        }
    }

}
