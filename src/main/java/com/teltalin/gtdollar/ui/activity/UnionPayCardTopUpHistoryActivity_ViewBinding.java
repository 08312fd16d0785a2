/*
 * Wires the header views of UnionPayCardTopUpHistoryActivity. The constructor looks up
 * spinner_date into spinnerDate and routes clicks on rl_calendar to onClickCalendar, and unbind
 * reverses both. Each lookup throws if source lacks the view.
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

public class UnionPayCardTopUpHistoryActivity_ViewBinding implements Unbinder {
  private UnionPayCardTopUpHistoryActivity target;

  private View viewRlCalendar;

  @UiThread
  public UnionPayCardTopUpHistoryActivity_ViewBinding(final UnionPayCardTopUpHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.spinnerDate = Utils.findRequiredViewAsType(source, R.id.spinner_date, "field 'spinnerDate'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.rl_calendar, "method 'onClickCalendar'");
    viewRlCalendar = view;
    // The debouncing listener drops a further click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCalendar(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnionPayCardTopUpHistoryActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerDate = null;

    viewRlCalendar.setOnClickListener(null);
    viewRlCalendar = null;
  }
}
