/*
 * Shows one of two block lists for debugging and lets the user open a blocked user's profile or
 * flip block flags. The intent extra INTENT_EXTRA_TYPE picks the source: 0 reads the local
 * BlockManager records, and any other value reads QuickBlox privacy-list items. refreshBlockList
 * rebuilds the adapter items and userIds from that source. A pull to refresh passes userIds to
 * loadUsers, whose result becomes userCache, and the adapter reads that cache back through
 * getUser. Views exist only after onServicesReady inflates and binds the layout.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.user.DBBlockData;
import com.teltalin.gtdollar.core.logic.BlockManager;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.quickblox.QBPrivacyListsManager;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.DebugInfoBlockListAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.Utils;
import com.quickblox.chat.model.QBPrivacyListItem;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's OnActionListener: row taps and switch changes arrive in onBlockItemClick
 * and onBlockSwitchChanged, and the adapter can query getUser and getViewType.
 */
public class DebugInfoBlockListActivity extends BaseActivity implements DebugInfoBlockListAdapter.OnActionListener {

  @BindView(R.id.recycler_view)
  GTRecycleView recyclerView;

  @BindView(R.id.recycler_view_empty_view)
  EmptyView recyclerViewEmptyView;
  @BindView(R.id.rotate_header_list_view_frame)
  MultiSwipeRefreshLayout rotateHeaderListViewFrame;

  ///////////////////////////////////////////////////////////////////////////
  // Data
  ///////////////////////////////////////////////////////////////////////////

  private DebugInfoBlockListAdapter adapter;
  /**
   * User ids of the current rows, rebuilt by each refreshBlockList and sent to loadUsers on
   * refresh; rows whose id can't be parsed add no entry, so it can be shorter than the item list.
   */
  private final List<Integer> userIds = new ArrayList<>();

  /**
   * The in-flight user fetch, kept so that a new load can cancel the previous one.
   */
  private Disposable userLoadDisposable = null;
  /**
   * Replaced wholesale by each successful load, not merged, so it holds only users from the latest
   * fetch; it stays empty until the first pull to refresh, because nothing else fills it.
   */
  private SparseArray<GTUser> userCache = new SparseArray<>();

  private void loadUsers(List<Integer> users) {
    // Disposing an unfinished earlier fetch keeps an older result from overwriting userCache after
    // a newer one.
    if (userLoadDisposable != null) {
      if (!userLoadDisposable.isDisposed()) {
        userLoadDisposable.dispose();
      }
      userLoadDisposable = null;
    }
    userLoadDisposable = GTUserManager.getInstance()
                                      .fetchUsers(users)
                                      .compose(bindToLifecycle())
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .subscribe(new Consumer<SparseArray<GTUser>>() {
                                        @Override
                                        public void accept(SparseArray<GTUser> usersMap)
                                            throws Exception {
                                          userCache = usersMap;
                                          rotateHeaderListViewFrame.setRefreshing(false);
                                          adapter.notifyDataSetChanged();
                                        }
                                      }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                          rotateHeaderListViewFrame.setRefreshing(false);
                                          Utils.showToast(DebugInfoBlockListActivity.this, "Failed to get user info: " + throwable.getMessage());
                                        }
                                      });
  }

  /**
   * Opens the profile straight from userCache on a hit. On a miss it fetches that one user under a
   * progress indicator, opens the profile when the user arrives, and toasts the error message on
   * failure.
   */
  private void openUser(int user_id) {
    GTUser gtUser = userCache.get(user_id);
    if(gtUser != null) {
      Navigator.openUserProfile(this, gtUser, null);
    } else {
      GTUserManager.getInstance().fetchUserById(user_id)
                   .compose(bindToLifecycle())
                   .compose(Utils.singleWithProgress(this))
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new Consumer<GTUser>() {
            @Override
            public void accept(GTUser gtUser) throws Exception {
              Navigator.openUserProfile(DebugInfoBlockListActivity.this, gtUser, null);
            }
          }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          Utils.showToast(DebugInfoBlockListActivity.this, throwable.getMessage());
        }
      });
    }
  }

  /**
   * Rebuilds the rows from the current block source without fetching users. For type 0, each
   * DBBlockData contributes its QbId. For other types, the id is the text before the first hyphen
   * of getValueForType, so for example "123-xyz" gives 123, while text that doesn't parse or gives
   * zero or less leaves the row without an id.
   */
  private void refreshBlockList() {
    // Cleared first so that ids from an earlier refresh don't pile up.
    userIds.clear();
    List<DebugInfoBlockListAdapter.BlockDataWrapper> items =
        new ArrayList<>();
    if (blockListType == 0) {
      for (DBBlockData dbBlockData : BlockManager.getInstance().getBlockList()) {
        items.add(
            new DebugInfoBlockListAdapter.BlockDataWrapper(blockListType).setBlockData(dbBlockData));
        userIds.add(dbBlockData.getQbId());
      }
    } else {
      for (QBPrivacyListItem blockListItem : QBPrivacyListsManager.getInstance().getBlockedItems()) {
        items.add(
            new DebugInfoBlockListAdapter.BlockDataWrapper(blockListType).setPrivacyListItem(blockListItem));
        int userId = -1;
        try {
          // Any failure here, including a null value or a non-numeric prefix, is swallowed and
          // leaves userId at -1, which the check below drops.
          userId = Integer.parseInt(blockListItem.getValueForType().split("-")[0]);
        } catch (Exception e) {
          // Do nothing
        }
        if (userId > 0) {
          userIds.add(userId);
        }
      }
    }
    adapter.setItems(items);
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("Block list");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

  }

  /**
   * A type 0 row passes DBBlockData, and its QbId is used directly. A privacy-list row passes only
   * the item, whose id is parsed as in refreshBlockList. A row with no usable id, or a call with
   * both arguments null, is ignored.
   */
  @Override
  public void onBlockItemClick(DBBlockData data, QBPrivacyListItem item) {
    int userId;
    if (data == null) {
      if (item == null) {
        return;
      }
      userId = -1;
      try {
        userId = Integer.parseInt(item.getValueForType().split("-")[0]);
      } catch (Exception e) {
        // Do nothing
      }
      if (userId <= 0) {
        return;
      }
    } else {
      userId = data.getQbId();
    }
    openUser(userId);
  }

  /**
   * Expects non-null data. A checked switch toggles the user block: unblockUser if the record is
   * on the block list, blockUser otherwise. An unchecked switch toggles the chat block the same
   * way, with unblockChat or blockChat. Whatever the outcome, refreshBlockList runs afterwards so
   * the switches show BlockManager's state again, and a failure also toasts its message.
   */
  @Override
  public void onBlockSwitchChanged(DBBlockData data, boolean checked) {
    Single<Boolean> process;
    Consumer<Boolean> successConsumer;
    Consumer<Throwable> failConsumer;
    if (checked) {
      if (data.getIsBlockList()) {
        // Runs on the io scheduler under a progress indicator and is tied to the lifecycle;
        // results come back on the main thread because the consumers touch the adapter.
        process = BlockManager.getInstance().unblockUser(data.getUserId())
                              .compose(Utils.singleWithProgress(this))
                              .compose(bindToLifecycle())
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread());
        successConsumer = new Consumer<Boolean>() {
          @Override
          public void accept(Boolean b) throws Exception {
            refreshBlockList();
          }
        };

        failConsumer = new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Utils.showToast(DebugInfoBlockListActivity.this, throwable.getMessage());
            refreshBlockList();
          }
        };
      } else {
        process = BlockManager.getInstance().blockUser(data.getUserId(), data.getQbId())
                              .compose(Utils.singleWithProgress(this))
                              .compose(bindToLifecycle())
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread());
        successConsumer = new Consumer<Boolean>() {
          @Override
          public void accept(Boolean b) throws Exception {
            refreshBlockList();
          }
        };

        failConsumer = new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Utils.showToast(DebugInfoBlockListActivity.this, throwable.getMessage());
            refreshBlockList();
          }
        };
      }
    } else {
      if (data.getIsBlockMessage()) {
        process = BlockManager.getInstance().unblockChat(data.getUserId())
                              .compose(Utils.singleWithProgress(this))
                              .compose(bindToLifecycle())
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread());
        successConsumer = new Consumer<Boolean>() {
          @Override
          public void accept(Boolean b) throws Exception {
            refreshBlockList();
          }
        };

        failConsumer = new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Utils.showToast(DebugInfoBlockListActivity.this, throwable.getMessage());
            refreshBlockList();
          }
        };
      } else {
        process = BlockManager.getInstance().blockChat(data.getUserId(), data.getQbId())
                              .compose(Utils.singleWithProgress(this))
                              .compose(bindToLifecycle())
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread());
        successConsumer = new Consumer<Boolean>() {
          @Override
          public void accept(Boolean b) throws Exception {
            refreshBlockList();
          }
        };

        failConsumer = new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Utils.showToast(DebugInfoBlockListActivity.this, throwable.getMessage());
            refreshBlockList();
          }
        };
      }
    }
    // Nothing runs until this subscribe; the four branches above only build the chain and its
    // consumers.
    process.subscribe(successConsumer, failConsumer);
  }

  /**
   * Returns null for any id the last load didn't include, which means every id before the first
   * pull to refresh.
   */
  @Override
  public GTUser getUser(int id) {
    return userCache.get(id);
  }

  @Override
  protected void onServicesReady() {
    super.onServicesReady();

    // Must be read before refreshBlockList below branches on it; a missing extra gives type 0, the
    // local block list.
    blockListType =
        getIntent().getIntExtra("INTENT_EXTRA_TYPE", 0);
    // The layout is inflated and bound only here, so the bound view fields are null until services
    // are ready.
    setContentView(R.layout.activity_debug_info_block_list);
    ButterKnife.bind(this);

    recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);
    recyclerView.setEmptyView(recyclerViewEmptyView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new DebugInfoBlockListAdapter(this, this);
    recyclerView.setAdapter(adapter);
    // The adapter doubles as the divider visibility provider.
    recyclerView.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(this).visibilityProvider(adapter)
                                                         .drawable(ContextCompat.getDrawable(this,
                                                             R.drawable.divider_padding_common_drawable))
                                                         .build());
    // Fills the rows at once, while user details wait for a pull to refresh.
    refreshBlockList();
    // Both the list and its empty view are registered as swipeable children, so the pull gesture
    // works whether or not there are rows.
    rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
    rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // With no ids there is nothing to fetch, so the indicator is stopped here. Otherwise
        // loadUsers stops it when the load succeeds or fails.
        if (userIds.isEmpty()) {
          rotateHeaderListViewFrame.setRefreshing(false);
        } else {
          loadUsers(userIds);
        }
      }
    });
  }

  /**
   * Returns the list type read from the intent; it is 0 until onServicesReady reads the extra.
   */
  @Override
  public int getViewType() {
    return blockListType;
  }

  private int blockListType;
}
