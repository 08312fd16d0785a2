/*
 * Lets the user pick several business contacts from a searchable, sectioned list, then either
 * hands the picks back to the caller or creates a group chat from them. onServicesReady reads the
 * mode, any pre-selected contacts and a selection cap from the intent. It then builds the rows
 * through buildSelectList and wires up the adapter, sticky headers, dividers and fast scroller.
 * Row taps toggle entries in selectedContacts, which decides whether the finish item shows and
 * what the finish action uses. A contact-list update event rebuilds the rows and keeps the check
 * state already on screen.
 */
package com.teltalin.gtdollar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventContactBusinessListUpdate;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.contact.ContactBusinessSelect;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.ContactBusinessMultiSelectAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.PinnedSectionTitleIndicator;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class ContactBusinessMultiSelectActivity extends BaseActivity
    implements SearchView.OnQueryTextListener, ContactBusinessMultiSelectAdapter.OnContactBusinessMultiSelectAdapterListener {

  // Type
  public enum TSelectType {
    /**
     * Each constant carries the int that callers put in the select-type extra and that fromValue
     * maps back.
     */
    ERemoveContacts(0),
    EAddContact(1),
    ECreateGroup(2);

    private int value = 0;

    TSelectType(int value) {
      this.value = value;
    }

    /**
     * Finds the constant by comparing the int with each getValue; a null or an unmatched value
     * such as 5 falls back to ERemoveContacts.
     */
    public static TSelectType fromValue(Integer i) {
      if (i == null) {
        return ERemoveContacts;
      }
      for (TSelectType avatarType : TSelectType.values()) {
        if (avatarType.getValue() == i) {
          return avatarType;
        }
      }

      return ERemoveContacts;
    }

    public int getValue() {
      return value;
    }
  }


  // Variable
  private TSelectType                     selectType;
  private ContactBusinessMultiSelectAdapter adapter;
  @BindView(R.id.recycler_view)
  GTRecycleView                           recyclerView;
  @BindView(R.id.recycler_view_empty_view)
  EmptyView                               recyclerViewEmptyView;
  @BindView(R.id.fast_scroller)
  VerticalRecyclerViewFastScroller        fastScroller;
  @BindView(R.id.fast_scroller_section_title_indicator)
  PinnedSectionTitleIndicator             fastScrollerSectionTitleIndicator;

  private Menu                            optionsMenu;
  private SearchView                      searchView;
  /**
   * Contacts the user has picked, in pick order; onPrepareOptionsMenu reads its size, and the
   * finish action returns it or builds the group from it.
   */
  private final ArrayList<ContactBusiness> selectedContacts = new ArrayList<>();
  /**
   * Stays null when the intent has no selected-list extra; in remove mode this list is all the
   * rows shown.
   */
  private ArrayList<ContactBusiness>       preSelectedContacts = null;
  /**
   * Integer.MAX_VALUE, kept when the intent has no max-count extra, puts no practical cap on
   * picks.
   */
  private int maxSelectCount = Integer.MAX_VALUE;


  /**
   * Hides the soft keyboard on every scroll state change once the search view exists; onDestroy
   * detaches it.
   */
  private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      if (searchView != null) {
        Utils.hideKeyboard(ContactBusinessMultiSelectActivity.this, searchView);
      }
    }
  };

  /////////////////////////////////////////////////
  //
  //  Override
  //
  /////////////////////////////////////////////////
  @Override
  public void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.chat_group_select_contacts));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  /**
   * Only adding is refused at the cap: with maxSelectCount 3 and three picked, tapping an unpicked
   * row shows a snackbar, but tapping a picked row still unpicks it. The row flag and
   * selectedContacts change together. The whole list is then redrawn, and onPrepareOptionsMenu is
   * called directly so the finish item shows or hides at once.
   */
  @Override
  public void onItemClick(ContactBusinessSelect item) {
    if (!item.isSelected() && selectedContacts.size() >= maxSelectCount) {
      Utils.showSnackbarText(this, getString(R.string.contacts_business_max_select));
      return;
    }

    item.setSelected(!item.isSelected());
    if (item.isSelected()) {
      selectedContacts.add(item.getBusiness());
    } else {
      selectedContacts.remove(item.getBusiness());
    }

    adapter.notifyDataSetChanged();

    if (optionsMenu != null) {
      this.onPrepareOptionsMenu(optionsMenu);
    }
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    return false;
  }

  /**
   * TextUtils.isEmpty also catches null, so toLowerCase is never called on null and the filter
   * gets an empty string instead; other text is lowercased before filtering.
   */
  @Override
  public boolean onQueryTextChange(String newText) {
    if (!TextUtils.isEmpty(newText)) {
      adapter.getFilter().filter(newText.toLowerCase());
    } else {
      adapter.getFilter().filter("");
    }
    return true;
  }

  /**
   * The extras are read before the list is built because buildSelectList depends on selectType and
   * preSelectedContacts; a missing type extra gives 0, which is ERemoveContacts.
   */
  @Override
  protected void onServicesReady() {
    super.onServicesReady();
    selectType = TSelectType.fromValue(getIntent().getIntExtra("INTENT_EXTRA_SELECT_CONTACT_TYPE", 0));
    if (getIntent().hasExtra("INTENT_EXTRA_SELECTED_CONTACT_LIST")) {
      preSelectedContacts = getIntent().getParcelableArrayListExtra("INTENT_EXTRA_SELECTED_CONTACT_LIST");
    }
    if (getIntent().hasExtra("INTENT_EXTRA_SELECT_CONTACT_MAX_COUNT")) {
      maxSelectCount = getIntent().getIntExtra("INTENT_EXTRA_SELECT_CONTACT_MAX_COUNT", Integer.MAX_VALUE);
    }
    setContentView(R.layout.activity_business_contacts_multi_select);
    // Binding must follow setContentView so that the annotated views exist in the inflated layout.
    ButterKnife.bind(this);

    recyclerView.setEmptyView(recyclerViewEmptyView);
    recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);

    fastScroller.setRecyclerView(recyclerView);
    recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());

    recyclerView.setFastScroller(fastScroller);
    fastScroller.setSectionIndicator(fastScrollerSectionTitleIndicator);

    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    adapter = new ContactBusinessMultiSelectAdapter(this, this);
    adapter.setItems(buildSelectList());

    StickyHeadersItemDecoration headersDecoration = new StickyHeadersBuilder()
        .setAdapter(adapter)

        .setRecyclerView(recyclerView)

        .setStickyHeadersAdapter(adapter.getStickyHeadersAdapter())
        .build();
    recyclerView.addItemDecoration(headersDecoration);
    recyclerView.setAdapter(adapter);

    // The adapter, as visibility provider, decides for each row whether a divider is drawn.
    recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
        .visibilityProvider(adapter)
        .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
        .build());

    recyclerView.addOnScrollListener(scrollListener);
  }

  @Override
  public boolean usesEventBus() {
    return true;
  }

  /**
   * Keeps the menu so onItemClick can refresh it later, and routes every keystroke in the search
   * field to onQueryTextChange. The finish item starts hidden, and its icon and title come from
   * selectType; add mode and group mode use the same pair.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.clear();
    optionsMenu = menu;
    getMenuInflater().inflate(R.menu.menu_select_contacts, menu);

    MenuItem searchItem = menu.findItem(R.id.action_search);
    searchView = (SearchView) searchItem.getActionView();
    searchView.setIconifiedByDefault(true);
    searchView.setOnQueryTextListener(this);
    searchView.setSubmitButtonEnabled(false);
    searchView.setQueryHint(getString(R.string.meta_text_search_keyword));

    // Set icon and text
    MenuItem finishItem = menu.findItem(R.id.action_finish);
    finishItem.setVisible(false);
    switch (selectType) {
      case ERemoveContacts:
        finishItem.setIcon(R.drawable.nav_delete);
        finishItem.setTitle(R.string.chat_content_delete);
        break;
      case EAddContact: {
        finishItem.setIcon(R.drawable.nav_confirm);
        finishItem.setTitle(R.string.chat_group_add);
      }
        break;

      case ECreateGroup: {
        finishItem.setIcon(R.drawable.nav_confirm);
        finishItem.setTitle(R.string.chat_group_add);
      }
        break;
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (recyclerView != null) {
      recyclerView.removeOnScrollListener(scrollListener);
    }
  }

  ////////////////////////////////////////////////////
  //
  // Event
  //
  ////////////////////////////////////////////////////
  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(EventContactBusinessListUpdate event) {
    // Rows are rebuilt for the current select type as in buildSelectList. Selection carries over where owner
    // id and business id both match, and null or empty ids count as equal to each other. If
    // several rows match, the last one wins. selectedContacts is left as it is.
    int selectedCount = selectedContacts.size();
    List<ContactBusinessSelect> rows = buildSelectList();
    // buildSelectList adds the pre-selected contacts again in group mode; drop that repeat.
    selectedContacts.subList(selectedCount, selectedContacts.size()).clear();

    ArrayList<ContactBusinessSelect> newList = new ArrayList<>();
    for (ContactBusinessSelect row : rows) {
      ContactBusiness item = row.getBusiness();
      // Keep the selection state of a matching item already shown
      boolean hasSelected = false;
      // Compares against the rows the adapter currently holds rather than against
      // selectedContacts, so the check state on screen is what carries over.
      for (int j = 0; j < adapter.getDataCount(); j++) {
        ContactBusinessSelect selectItem = adapter.getItem(j);
        boolean sameOwner = TextUtils.isEmpty(item.getBusinessOwnerId()) ?
              TextUtils.isEmpty(selectItem.getBusiness().getBusinessOwnerId()) :
              item.getBusinessOwnerId().equals(selectItem.getBusiness().getBusinessOwnerId());
        boolean sameBusiness = TextUtils.isEmpty(item.getBusinessId()) ?
            TextUtils.isEmpty(selectItem.getBusiness().getBusinessId()) :
            item.getBusinessId().equals(selectItem.getBusiness().getBusinessId());

        if (sameOwner && sameBusiness) {
          hasSelected = selectItem.isSelected();
        }
      }

      ContactBusinessSelect addSelectItem = new ContactBusinessSelect(item, hasSelected);
      newList.add(addSelectItem);
    }
    adapter.setItems(newList);
  }

  /**
   * In remove and add modes, the caller's own intent is reused as the result, with the picks
   * written under the same key the pre-selected list arrived with. In group mode, the picks go to
   * createGroupChat. On success the new chat opens and this screen finishes; on failure the error
   * message is shown and the screen stays open.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_finish:
        if (selectType == TSelectType.ERemoveContacts || selectType == TSelectType.EAddContact) {
          Intent data = getIntent();
          data.putParcelableArrayListExtra("INTENT_EXTRA_SELECTED_CONTACT_LIST", selectedContacts);
          setResult(Activity.RESULT_OK, data);
          finish();
        } else if(selectType == TSelectType.ECreateGroup){
          NewsFeedChatSessionManager.getInstance()
              .createGroupChat(selectedContacts)
              .observeOn(AndroidSchedulers.mainThread())
              .compose(bindToLifecycle())
              .compose(Utils.singleWithProgress(this))
              .subscribe(new Consumer<NewsFeedChatSessionGroup>() {
                @Override
                public void accept(NewsFeedChatSessionGroup group) throws Exception {
                  Navigator.openChatSession(ContactBusinessMultiSelectActivity.this, group);
                  finish();
                }
              }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                  Utils.showSnackbarText(ContactBusinessMultiSelectActivity.this, throwable.getMessage());

                }
              });
        }
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Shows the finish item only while at least one contact is picked; onItemClick also calls this
   * directly after each toggle.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    if (selectedContacts.size() > 0) {
      menu.findItem(R.id.action_finish).setVisible(true);
    } else {
      menu.findItem(R.id.action_finish).setVisible(false);
    }

    return true;
  }

  ////////////////////////////////////////////////////
  //
  // Lifecycle
  //
  ////////////////////////////////////////////////////
  @Override
  protected void onResume() {
    super.onResume();
  }

  ////////////////////////////////////////////////////
  //
  // Private
  //
  ////////////////////////////////////////////////////
  private List<ContactBusinessSelect> buildSelectList() {
    // Remove mode lists only the pre-selected contacts, all unchecked. Add and group modes list
    // the manager's contacts that have a positive qbId and are neither robot nor voice helper,
    // minus any whose qbId equals a pre-selected one. For example, with contacts 10, 20 and 0 and
    // contact 20 pre-selected, only 10 is listed: 0 is not positive and 20 is pre-selected.
    List<ContactBusinessSelect> list = new ArrayList<>();
    switch (this.selectType) {
      case ERemoveContacts:
        if (preSelectedContacts != null) {
          for (ContactBusiness business : preSelectedContacts) {
            ContactBusinessSelect select = new ContactBusinessSelect(business, false);
            list.add(select);
          }
        }
        break;

      case EAddContact:
      case ECreateGroup:
        final List<ContactBusiness> allCBList = ContactBusinessManager.getInstance().getContacts();
        final List<ContactBusiness> filteredCBList = new ArrayList<>();

        for (ContactBusiness business : allCBList) {
            if (business.getQbId() > 0
                    && !ContactBusinessManager.getInstance().isRobotQbId(business.getQbId())
                    && !ContactBusinessManager.getInstance().isVoiceHelperQbId(business.getQbId())) {
                filteredCBList.add(business);
            }
        }

        for (ContactBusiness business : filteredCBList) {

          // Skip contacts that were passed in as already selected
          boolean alreadySelected = false;

          if (preSelectedContacts != null) {
            for (ContactBusiness item : preSelectedContacts) {
              if (business.getQbId() == item.getQbId()) {
                alreadySelected = true;
                break;
              }
            }
          }

          if (!alreadySelected) {
            ContactBusinessSelect select = new ContactBusinessSelect(business, false);
            list.add(select);
          }
        }

        // In group mode the pre-selected contacts are not listed but still join selectedContacts,
        // so they become group members and the finish item shows before any tap; every call
        // appends them again, which onEvent trims.
        if (selectType == TSelectType.ECreateGroup && preSelectedContacts != null) {
          selectedContacts.addAll(preSelectedContacts);
        }

        break;
    }
    return list;
  }
}
