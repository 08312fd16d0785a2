/*
 * Lists business contacts from ContactBusinessManager with sticky section headers, a fast scroller
 * and dividers, and each row can be ticked on or off. The starting ticks come from the fragment
 * arguments: a list of contacts matched by owner id, and a list of emails matched ignoring case. A
 * row tap toggles that row and reports it to the parent fragment through
 * OnSelectBusinessContactListener. The parent can also tick rows by a system contact's email, or
 * read back the ticked businesses. When the contact list changes on the event bus, the rows are
 * rebuilt and existing ticks are carried over.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventContactBusinessListUpdate;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.contact.ContactBusinessSelect;
import com.teltalin.gtdollar.core.model.contact.ContactSystem;
import com.teltalin.gtdollar.ui.adapter.ContactBusinessMultiSelectAdapter;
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
 * Contact business multi-select fragment
 */
public class ContactBusinessMultiSelectFragment extends BaseFragment
        implements ContactBusinessMultiSelectAdapter.OnContactBusinessMultiSelectAdapterListener {

    private static final String TAG = LogUtil.getTag(ContactBusinessMultiSelectFragment.class);

    private Unbinder unbinder;

    /**
     * Widgets.
     */
    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    @BindView(R.id.fast_scroller)
    VerticalRecyclerViewFastScroller fastScroller;
    @BindView(R.id.fast_scroller_section_title_indicator)
    PinnedSectionTitleIndicator fastScrollerSectionTitleIndicator;

    /**
     * Members
     */
    private ContactBusinessMultiSelectAdapter adapter;
    /**
     * The parent fragment that receives select and deselect calls; it is assigned in onAttach.
     */
    private OnSelectBusinessContactListener listener = null;
    /**
     * Emails from the arguments whose matching contacts start ticked. It may be null, which the
     * loop in onCreateView checks before iterating.
     */
    private ArrayList<String> selectedEmails;
    /**
     * Contacts from the arguments that start ticked when their owner id matches. onCreateView
     * iterates it directly, so callers pass this list.
     */
    private ArrayList<ContactBusiness> selectedBusinesses;

    // lifecycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedEmails = getArguments().getStringArrayList("INTENT_EXTRA_SELECT_EMAIL");
        selectedBusinesses = getArguments().getParcelableArrayList("INTENT_EXT_SELECT_CONTACT_BUSINESS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_business_multy_select, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The recycler view shows this empty view, with the multi-select empty text, when there
        // are no rows.
        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerViewEmptyView.setText(R.string.me_my_wallet_choose_multi_empty);
        fastScroller.setRecyclerView(recyclerView);

        // Forwarding scroll events keeps the fast scroller's handle in step with the list; the
        // section indicator is attached to that scroller.
        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
        recyclerView.setFastScroller(fastScroller);
        fastScroller.setSectionIndicator(fastScrollerSectionTitleIndicator);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter = new ContactBusinessMultiSelectAdapter(getActivity(), this);
        // The sticky headers take their titles from the adapter's own header adapter, so they
        // follow the same items set below.
        StickyHeadersItemDecoration headersDecor = new StickyHeadersBuilder()
                .setAdapter(adapter)
                .setRecyclerView(recyclerView)
                .setStickyHeadersAdapter(adapter.getStickyHeadersAdapter())
                .build();
        recyclerView.addItemDecoration(headersDecor);

        List<ContactBusinessSelect> contactBusinessSelectList = new ArrayList<>();
        // Robot and voice helper contacts are skipped. The rest are ticked if they match either
        // argument list, and only those with a positive qbId become rows. Example: a contact with
        // qbId 0 and a matching email is dropped even though isSelected became true.
        for (ContactBusiness business : ContactBusinessManager.getInstance().getContacts()) {
            if (ContactBusinessManager.getInstance().isRobotQbId(business.getQbId()) || ContactBusinessManager.getInstance().isVoiceHelperQbId(business.getQbId()))
                continue;
            boolean isSelected = false;
            for (ContactBusiness itemBusiness : selectedBusinesses) {
                // A listed contact with a null owner id never matches by owner id.
                if (business.getBusinessOwnerId() != null && business.getBusinessOwnerId().equals(itemBusiness.getBusinessOwnerId())) {
                    isSelected = true;
                    break;
                }
            }
            if (selectedEmails != null) {
                // Any matching email leaves isSelected true; later non-matches never reset it.
                for (String email : selectedEmails) {
                    if (Utils.stringsEqualIgnoreCase(business.getEmail(), email)) {
                        isSelected = true;
                    }
                }
            }
            if (business.getQbId() > 0)
                contactBusinessSelectList.add(new ContactBusinessSelect(business, isSelected));
        }

        // Items are set before the adapter is attached, so the first layout already shows the
        // initial ticks.
        adapter.setItems(contactBusinessSelectList);
        recyclerView.setAdapter(adapter);

        // The adapter acts as the visibility provider, so it decides for each row whether a
        // divider is drawn.
        HorizontalDividerItemDecoration itemDecoration =
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .visibilityProvider(adapter)
                        .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                        .build();
        recyclerView.addItemDecoration(itemDecoration);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls the bound views. unbinder is then cleared so a later call does not
        // unbind twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The listener is the parent fragment, not the activity. This fragment must therefore
            // be nested in a fragment that implements OnSelectBusinessContactListener, or
            // attaching throws ClassCastException.
            listener = (OnSelectBusinessContactListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectBusinessContactListener");
        }

    }

    // custom methods

    private void setSystemSelected(ContactSystem system, boolean selected) {
        // Ticks or unticks every row whose email equals the system contact's first email, ignoring
        // case, then redraws the whole list. For example, a row whose email differs only in letter
        // case is still affected. The listener is not told of these changes.
        for (int position = 0; position < adapter.getAllItemCount(); position++) {
            ContactBusinessSelect contactBusiness = (ContactBusinessSelect) adapter.getItem(position);
            if (Utils.stringsEqualIgnoreCase(contactBusiness.getBusiness().getEmail(), system.getFirstEmail()))
                contactBusiness.setSelected(selected);
        }
        adapter.notifyDataSetChanged();
    }

    public List<ContactBusiness> getSelectedBusinesses() {
        // Collects the ticked contacts in adapter order; the list is empty when nothing is ticked.
        List<ContactBusiness> selectedItems = new ArrayList<>();
        for (int position = 0; position < adapter.getAllItemCount(); position++) {
            ContactBusinessSelect contactBusiness = (ContactBusinessSelect) adapter.getItem(position);
            if (contactBusiness.isSelected())
                selectedItems.add(contactBusiness.getBusiness());
        }
        return selectedItems;
    }

    /**
     * Custom methods
     */
    public void selectSystemContacts(ContactSystem system) {
        setSystemSelected(system, true);
    }

    public void deselectSystemContacts(ContactSystem system) {
        setSystemSelected(system, false);
    }

    // implement interface methods

    /**
     * OnContactBusinessMultiSelectAdapterListener
     */
    @Override
    public void onItemClick(ContactBusinessSelect contactBusinessSelect) {
        // The flag is flipped first, so the listener call matches the new state. A row that was
        // off produces onContactSelected, and a row that was on produces onContactDeselected.
        contactBusinessSelect.setSelected(!contactBusinessSelect.isSelected());
        if (contactBusinessSelect.isSelected())
            listener.onContactSelected(contactBusinessSelect.getBusiness());
        else listener.onContactDeselected(contactBusinessSelect.getBusiness());
        // Refreshes the list after the listener call so the changed tick is redrawn.
        adapter.notifyDataSetChanged();
    }

    // overwrite parent methods

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
    }

    // event bus methods

    /**
     * - Event bus handlers
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventContactBusinessListUpdate eventContactBusinessListUpdate) {
        // carry over the selection state of the items already shown
        List<ContactBusiness> businesses = ContactBusinessManager.getInstance().getContacts();
        // Rebuilds the rows from the manager's current list, dropping robot, voice helper and
        // non-positive qbId contacts. A row stays ticked when a shown item has the same owner id
        // and business id.
        ArrayList<ContactBusinessSelect> localBusinesses = new ArrayList<>();
        for (ContactBusiness business : businesses) {
            if (ContactBusinessManager.getInstance().isRobotQbId(business.getQbId()) || ContactBusinessManager.getInstance().isVoiceHelperQbId(business.getQbId()) || business.getQbId() <= 0)
                continue;
            boolean isSelected = false;
            for (int position = 0; position < adapter.getAllItemCount(); position++) {
                ContactBusinessSelect contactBusiness = (ContactBusinessSelect) adapter.getItem(position);
                // Two empty values count as equal, and null and "" both count as empty. Example:
                // owner id null with business id "b1" matches a shown item with owner id "" and
                // business id "b1".
                boolean isSameOwnerId = TextUtils.isEmpty(business.getBusinessOwnerId())
                        ? TextUtils.isEmpty(contactBusiness.getBusiness().getBusinessOwnerId())
                        : business.getBusinessOwnerId().equals(contactBusiness.getBusiness().getBusinessOwnerId());
                boolean isSameBusinessId = TextUtils.isEmpty(business.getBusinessId())
                        ? TextUtils.isEmpty(contactBusiness.getBusiness().getBusinessId())
                        : business.getBusinessId().equals(contactBusiness.getBusiness().getBusinessId());
                // With no break, the last matching shown item decides the tick.
                if (isSameOwnerId && isSameBusinessId) {
                    isSelected = contactBusiness.isSelected();
                }
            }
            // Contacts that were not in the old list start unticked.
            localBusinesses.add(new ContactBusinessSelect(business, isSelected));
        }

        adapter.setItems(localBusinesses);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean usesEventBus() {
        // Tells BaseFragment that this fragment uses the event bus, which the @Subscribe handler
        // above relies on.
        return true;
    }

    /**
     * Implemented by the parent fragment. Each row tap produces exactly one of these calls,
     * matching the row's new state.
     */
    public interface OnSelectBusinessContactListener {
        void onContactSelected(ContactBusiness business);

        void onContactDeselected(ContactBusiness business);
    }

}
