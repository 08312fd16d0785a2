/*
 * Connects ChatInfoActivity's footer fields and click handlers to views under a given root. The
 * constructor looks up each required view by id, stores the typed view in the activity's field
 * where one exists, and sets a debounced click listener that calls the matching handler. unbind
 * reverses this exactly once, clearing the fields and listeners.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class ChatInfoActivity_ViewBinding implements Unbinder {
  private ChatInfoActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners, even for views the
   * activity has no field for.
   */
  private View viewMeetManager;

  private View viewDelete;

  private View viewClearHistory;

  private View viewReport;

  @UiThread
  public ChatInfoActivity_ViewBinding(ChatInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is missing from the source.
    // The quoted description names the field or method in that error.
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_meet_manager_container, "field 'llMeetManagerContainer' and method 'meetingManagement'");
    target.llMeetManagerContainer = Utils.castView(view, R.id.ll_meet_manager_container, "field 'llMeetManagerContainer'", LinearLayout.class);
    viewMeetManager = view;
    // The debouncing listener filters out rapid repeat clicks before forwarding to the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.meetingManagement(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onDelete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", GTButton.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete(v);
      }
    });
    // The clear-history and report rows have no field on the activity, only a click handler.
    view = Utils.findRequiredView(source, R.id.ll_meet_clear_history, "method 'onClickClear'");
    viewClearHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClear(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_meet_report, "method 'onClickReport'");
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReport(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatInfoActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding the footer views after unbinding.
    target.tvGroupName = null;
    target.llMeetManagerContainer = null;
    target.btnDelete = null;

    // Removing each listener drops the view's reference back to the activity.
    viewMeetManager.setOnClickListener(null);
    viewMeetManager = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewClearHistory.setOnClickListener(null);
    viewClearHistory = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
  }
}
