/*
 * Lets the user build and send a QuickBlox presence for debugging. Two spinners list every
 * QBPresence.Type and QBPresence.Mode name, and their selection listeners store the chosen enum
 * values in presenceType and presenceMode. The status text comes from an edit field. onClickUpdate
 * checks that both values are set, passes them with the status text to
 * QBRosterManager.updatePresence, and closes the screen on success.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.quickblox.QBRosterManager;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.quickblox.chat.model.QBPresence;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DebugInfoQBPresenceActivity extends BaseActivity {

  private static final String TAG = LogUtil.getTag(DebugInfoQBPrivacyListsActivity.class);
  @BindView(R.id.spin_qb_presence_type)
  GTSpinner spinQbPresenceType;

  @BindView(R.id.et_qb_presence_status)
  EditText etQbPresenceStatus;

  @BindView(R.id.spin_qb_presence_mode)
  GTSpinner spinQbPresenceMode;

  @BindView(R.id.btn_update)
  GTButton btnUpdate;

  /**
   * Both stay null until the matching spinner reports a selection, and onClickUpdate refuses to
   * send while either is null.
   */
  private QBPresence.Type presenceType;
  private QBPresence.Mode presenceMode;

  /**
   * Entries are added in the order values() returns, so a spinner position equals the constant's
   * ordinal; the listeners below rely on that to map a position back to a value.
   */
  private void setupSpinners() {
    List<String> spinnerArrayList = new ArrayList<>();

    QBPresence.Type[] presenceTypes = QBPresence.Type.values();
    for (QBPresence.Type type : presenceTypes) {
      spinnerArrayList.add(type.toString());
    }

    ArrayAdapter<String> typeAdapter;
    typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
        spinnerArrayList);
    typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinQbPresenceType.setAdapter(typeAdapter);

    // A new list for the mode adapter, because the type adapter keeps using the first list.
    spinnerArrayList = new ArrayList<>();
    QBPresence.Mode[] presenceModes = QBPresence.Mode.values();
    for (QBPresence.Mode mode : presenceModes) {
      spinnerArrayList.add(mode.toString());
    }
    ArrayAdapter<String> modeAdapter;
    modeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
        spinnerArrayList);
    modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinQbPresenceMode.setAdapter(modeAdapter);

    spinQbPresenceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Scans for the constant whose ordinal equals the position, so position 1 selects the
        // second declared type; a position with no match leaves the previous value.
        QBPresence.Type[] presenceTypes = QBPresence.Type.values();
        for (QBPresence.Type type : presenceTypes) {
          if (type.ordinal() == position) {
            presenceType = type;
            return;
          }
        }
      }

      // Losing the selection keeps the last chosen value.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    spinQbPresenceMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        QBPresence.Mode[] presenceModes = QBPresence.Mode.values();
        for (QBPresence.Mode mode : presenceModes) {
          if (mode.ordinal() == position) {
            presenceMode = mode;
            return;
          }
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

  }

  @Override
  protected void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("QB Presence Manager");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

  }

  @Override
  protected void onServicesReady() {
    super.onServicesReady();

    setContentView(R.layout.activity_debug_info_qb_presence);
    ButterKnife.bind(this);

    setupSpinners();
  }

  /**
   * Checks type before mode, so with both unset only the type message appears; the status text is
   * sent as typed, even if empty.
   */
  @OnClick(R.id.btn_update)
  public void onClickUpdate(View view) {
    if (presenceType == null) {
      Utils.showToast(this, "Please select the QB Presence Type!");
      return;
    }

    if (presenceMode == null) {
      Utils.showToast(this, "Please select the QB Presence Mode!");
      return;
    }

    // Hides the keyboard attached to the status field before the progress indicator appears.
    Utils.hideKeyboard(this, etQbPresenceStatus);

    QBRosterManager.getInstance()
                   .updatePresence(presenceType, etQbPresenceStatus.getText()
                                                      .toString(), presenceMode)
                   .compose(bindToLifecycle())
                   .compose(Utils.singleWithProgress(this))
                   .subscribe(new Consumer<Boolean>() {
                     @Override
                     public void accept(Boolean aBoolean) throws Exception {
                       // A successful update closes the screen; a failure keeps it open with the
                       // entered values and toasts the error.
                       finish();
                     }
                   }, new Consumer<Throwable>() {
                     @Override
                     public void accept(Throwable throwable) throws Exception {
                       Utils.showToast(DebugInfoQBPresenceActivity.this, throwable.getMessage());
                     }
                   });
  }

}
