/*
 * Binds spinner_date from the given source view into UnionPayCardHistoryActivity.spinnerDate.
 * Debounced clicks on rl_calendar go to onClickCalendar, which opens that spinner. The activity
 * binds against its header view, so both ids must exist in the header layout. unbind clears the
 * field and the listener and can run only once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class UnionPayCardHistoryActivity_ViewBinding implements Unbinder {
  private UnionPayCardHistoryActivity target;

  private View viewCalendar;

  @UiThread
  public UnionPayCardHistoryActivity_ViewBinding(UnionPayCardHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.spinnerDate = Utils.findRequiredViewAsType(source, R.id.spinner_date, "field 'spinnerDate'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.rl_calendar, "method 'onClickCalendar'");
    viewCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCalendar(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnionPayCardHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerDate = null;

    // The listener is removed after the field is cleared; viewCalendar is the only remaining
    // handle on the rl_calendar view.
    viewCalendar.setOnClickListener(null);
    viewCalendar = null;
  }
}
