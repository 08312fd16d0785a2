/*
 * Keeps the user's function entries keyed by TFunctionType, loads them from a local table,
 * rewrites that table, and tells listeners which entries are shown. Reorders, visibility toggles,
 * reloads and login, business or user-info events all end in updateFunctionState. That method
 * rebuilds the map with TFunctionType.buildFunctionMap, rewrites the whole table on an io thread,
 * and posts EventFunctionUpdate with the shown entries sorted by order. Logout empties the map
 * only.
 */
package com.teltalin.gtdollar.core.logic;

import android.text.TextUtils;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.db.user.DBFunctionData;
import com.teltalin.gtdollar.core.db.user.DBFunctionDataDao;
import com.teltalin.gtdollar.core.event.EventBusinessUpdate;
import com.teltalin.gtdollar.core.event.EventFunctionUpdate;
import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.event.EventUserInfoUpdate;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.TFunctionType;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingFunctionManager {

  private static String TAG = LogUtil.getTag(SettingFunctionManager.class);

  private static SettingFunctionManager instance;

  public static synchronized SettingFunctionManager getInstance() {
    if (instance == null) {
      instance = new SettingFunctionManager();
    }
    return instance;
  }

  private SettingFunctionManager() {
    MemoryCheckUtil.track(this);
    EventBus.getDefault().register(this);
  }

  /**
   * Maps each function type to its entry. The getters and mutators hand out these same objects, so
   * setting order or visibility on them changes the cache before it is saved.
   */
  private final Map<TFunctionType, DBFunctionData> functionDataByType = Collections.synchronizedMap(new HashMap<TFunctionType, DBFunctionData>());

  /**
   * Last visibility computed by updateFunctionState; null until that method first runs.
   */
  private Boolean visibilityState = null;

  /**
   * Replaces the whole table on an io thread: it deletes all rows, then inserts the given entries
   * in one transaction.
   */
  private Single<Map<TFunctionType, DBFunctionData>> saveFunctionData(final Map<TFunctionType, DBFunctionData> functionMap) {
    return Single.create(new SingleOnSubscribe<Map<TFunctionType, DBFunctionData>>() {
      @Override
      public void subscribe(SingleEmitter<Map<TFunctionType, DBFunctionData>> e) throws Exception {
        DBFunctionDataDao functionDataDao = GTDollarCoreManager.getInstance().getUserDaoSession().getDBFunctionDataDao();
        functionDataDao.deleteAll();
        functionDataDao.insertInTx(functionMap.values());
        e.onSuccess(functionMap);
      }
    }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Visibility is true when no user is signed in, the user has a business id, or a business is
   * being created; otherwise it is false. With alwaysUpdate false, an unchanged visibility returns
   * early and nothing is rebuilt, saved or posted.
   */
  private void updateFunctionState(boolean alwaysUpdate) {
    GTUser user = GTAccountManager.getInstance().getCurrentUser();
    boolean updatedVisibility;
    if (user == null || !TextUtils.isEmpty(user.getBusinessId()) || BusinessManager.getInstance().isCreating()) {
      if (!alwaysUpdate && visibilityState != null && visibilityState) {
        return;
      }
      updatedVisibility = true;
    } else {
      if (!alwaysUpdate && visibilityState != null && !visibilityState) {
        return;
      }
      updatedVisibility = false;
    }

    visibilityState = updatedVisibility;

    // The rebuilt map replaces the cache contents. A copy of the map is saved, so the io thread
    // does not iterate the live map, but the entry objects themselves are shared.
    Map<TFunctionType, DBFunctionData> updatedFunctionData = TFunctionType.buildFunctionMap(functionDataByType);

    functionDataByType.clear();
    functionDataByType.putAll(updatedFunctionData);

    saveFunctionData(new HashMap<TFunctionType, DBFunctionData>(functionDataByType))
      .subscribe(new Consumer<Map<TFunctionType, DBFunctionData>>() {
        @Override
        public void accept(Map<TFunctionType, DBFunctionData> functionMap) throws Exception {
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          throwable.printStackTrace();
        }
      });

    // The event is posted right after the save is started, without waiting for the write to
    // finish.
    if (alwaysUpdate) {
      postFunctionUpdate();
    }
  }

  /**
   * Posts only entries with isShown, in ascending order. Collections.sort is stable, so entries
   * with equal orders keep the map's unspecified iteration order.
   */
  private void postFunctionUpdate() {
    List<DBFunctionData> functions = new ArrayList<>();
    Collection<DBFunctionData> allFunctions = functionDataByType.values();

    for (DBFunctionData func : allFunctions) {
      if (func.getIsShown()) {
        functions.add(func);
      }
    }

    Collections.sort(functions, new Comparator<DBFunctionData>() {
      public int compareByOrder(DBFunctionData a, DBFunctionData b) {
        int va = a.getOrder();
        int vb = b.getOrder();

        if (va < vb) {
          return -1;
        } else if (va == vb) {
          return 0;
        } else {
          return 1;
        }
      }

      @Override
      public int compare(DBFunctionData a, DBFunctionData b) {
        return compareByOrder(a, b);
      }
    });

    EventBus.getDefault().post(new EventFunctionUpdate(functions));
  }

  /**
   * Reads every row on an io thread into a map keyed by function type. A repeated type keeps the
   * last row read, and a null list gives an empty map.
   */
  private Single<Map<TFunctionType, DBFunctionData>> loadFunctionData() {
    return Single.create(new SingleOnSubscribe<Map<TFunctionType, DBFunctionData>>() {
      @Override
      public void subscribe(SingleEmitter<Map<TFunctionType, DBFunctionData>> e) throws Exception {
        DBFunctionDataDao functionDataDao = GTDollarCoreManager.getInstance().getUserDaoSession().getDBFunctionDataDao();
        List<DBFunctionData> functionDataList = functionDataDao.loadAll();
        Map<TFunctionType, DBFunctionData> functionDatas = new HashMap<>();
        if (functionDataList != null) {
          for (DBFunctionData functionData : functionDataList) {
            functionDatas.put(functionData.getFunctionType(), functionData);
          }
        }
        e.onSuccess(functionDatas);
      }
    }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Moves one entry within the list from getSelectedFunctions, then renumbers that list
   * consecutively from its smallest order. Example: A, B, C with orders 3, 5, 9, moved from index
   * 0 to 2, become B=3, C=4, A=5. The list must be non-empty and both indices in range, or get,
   * remove or add throws.
   */
  public void reorderFunctions(int fromIndex, int toIndex) {
    if (fromIndex == toIndex) return;

    List<DBFunctionData> functions = getSelectedFunctions();

    int newOrders = functions.get(0).getOrder();
    DBFunctionData movingItem = functions.remove(fromIndex);
    functions.add(toIndex, movingItem);

    for (DBFunctionData func : functions) {
      // setOrder changes the cached objects directly, so updateFunctionState saves the new orders.
      func.setOrder(newOrders++);
    }

    updateFunctionState(true);
  }

  /**
   * Sets the flag on the cached entry for the argument's type, not on the argument itself. A type
   * not in the cache is ignored, and nothing is saved.
   */
  public void setFunctionVisible(DBFunctionData function, boolean isVisible) {
    if (functionDataByType.containsKey(function.getFunctionType())) {
      functionDataByType.get(function.getFunctionType()).setIsShown(isVisible);
      updateFunctionState(true);
    }
  }

  /**
   * Updates each known type and skips unknown ones, then saves and posts once, even if nothing
   * matched.
   */
  public void setFunctionsVisible(List<DBFunctionData> functions, boolean isVisible) {
    for (DBFunctionData func : functions) {
      if (functionDataByType.containsKey(func.getFunctionType())) {
        functionDataByType.get(func.getFunctionType()).setIsShown(isVisible);
      }
    }
    updateFunctionState(true);
  }

  /**
   * Replaces the cache with the stored rows, then runs updateFunctionState(true), which rebuilds,
   * rewrites the table and posts, before emitting true.
   */
  public Single<Boolean> reloadFunctionData() {
    return Single.create(new SingleOnSubscribe<Boolean>() {
      @Override
      public void subscribe(final SingleEmitter<Boolean> e) throws Exception {
        loadFunctionData()
          .subscribe(new Consumer<Map<TFunctionType, DBFunctionData>>() {
            @Override
            public void accept(Map<TFunctionType, DBFunctionData> functionData) throws Exception {
              functionDataByType.clear();
              functionDataByType.putAll(functionData);
              updateFunctionState(true);
              e.onSuccess(true);
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
              e.onError(throwable);
            }
          });
      }
    });
  }

  /**
   * Returns entries with isSupportSetting, in ascending order. The list is new, but its elements
   * are the cached objects.
   */
  public List<DBFunctionData> getSelectedFunctions() {
    List<DBFunctionData> functions = new ArrayList<>();

    Collection<DBFunctionData> allFunctions = functionDataByType.values();

    for (DBFunctionData func : allFunctions) {
      if (func.getIsSupportSetting()) {
        functions.add(func);
      }
    }

    Collections.sort(functions, new Comparator<DBFunctionData>() {
      public int compareByOrder(DBFunctionData a, DBFunctionData b) {
        int va = a.getOrder();
        int vb = b.getOrder();

        if (va < vb) {
          return -1;
        } else if (va == vb) {
          return 0;
        } else {
          return 1;
        }
      }

      @Override
      public int compare(DBFunctionData a, DBFunctionData b) {
        return compareByOrder(a, b);
      }
    });

    return functions;
  }

  /**
   * Uses the same filter and order as the EventFunctionUpdate payload, but returns the list
   * instead of posting it.
   */
  public List<DBFunctionData> getDisplayFunctions() {
    List<DBFunctionData> functions = new ArrayList<>();
    Collection<DBFunctionData> allFunctions = functionDataByType.values();
    for (DBFunctionData func : allFunctions) {
      if (func.getIsShown()) {
        functions.add(func);
      }
    }
    Collections.sort(functions, new Comparator<DBFunctionData>() {
      public int compareByOrder(DBFunctionData a, DBFunctionData b) {
        int va = a.getOrder();
        int vb = b.getOrder();

        if (va < vb) {
          return -1;
        } else if (va == vb) {
          return 0;
        } else {
          return 1;
        }
      }

      @Override
      public int compare(DBFunctionData a, DBFunctionData b) {
        return compareByOrder(a, b);
      }
    });

    return functions;
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(EventBusinessUpdate event) {
    GTUser user = GTAccountManager.getInstance().getCurrentUser();
    // Reacts only when the updated business belongs to the signed-in user; Utils.objectsEqual
    // compares the owner id with the user id.
    if (user != null && Utils.objectsEqual(event.getValue().getOwnerId(), user.getUserId())) {
      updateFunctionState(true);
    }
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(EventLoginSuccess event) {
    updateFunctionState(true);
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(EventLogoutSuccess event) {
    // Clears the entries, but not visibilityState or the stored table.
    functionDataByType.clear();
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(EventUserInfoUpdate event) {
    GTUser curUser = GTAccountManager.getInstance().getCurrentUser();
    HashMap<String, GTUser> updatedUsers = event.getUsersById();
    // Reacts only when the signed-in user is among the updated users, because that user's business
    // id feeds updateFunctionState.
    if (curUser != null && updatedUsers.containsKey(curUser.getUserId())) {
      updateFunctionState(true);
    }
  }
}
